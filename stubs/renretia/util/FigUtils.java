// Stand-in for the product's configuration helpers: the application's loader.
package renretia.util;

import renretia.fig.loader.Loader;

public class FigUtils {

    public static Loader getApplicationLoader() {
        return new Loader();
    }
}
