// Stand-in for the product's processing framework: the sequence whose processor classes are listed
// under "processors" in the configuration at a dotted path.
package renretia.processor;

import com.google.inject.Inject;
import com.google.inject.Injector;

import renretia.fig.Config;
import renretia.fig.Fig;

public class ConfiguredSequenceProvider {

    @Inject
    private Fig fig;

    @Inject
    private Injector injector;

    /** The sequence configured for that name, or null when none is. */
    @SuppressWarnings("unchecked")
    public <T> Sequence<T> get(String name) {
        Config config = fig.get(name.split("\\."));
        if (config == null || !config.has("processors")) {
            return null;
        }
        Sequence<T> sequence = new Sequence<>(name);
        for (String className : config.value("processors").as_string().split(",")) {
            try {
                sequence.add((Processor<T>) injector.getInstance(Class.forName(className.trim())));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No processor " + className, e);
            }
        }
        return sequence;
    }
}
