// Stand-in for the product's configuration service: gives the Config that its Loader finds at a path.
package renretia.fig;

import com.google.inject.Inject;

import renretia.fig.loader.Loader;

public class Fig {

    private final Loader loader;

    @Inject
    public Fig(Loader loader) {
        this.loader = loader;
    }

    public static Fig getInstance(Loader loader) {
        return new Fig(loader);
    }

    public Config get(String... path) {
        return loader.load(path);
    }
}
