// Stand-in for the product's configuration loader: reads conf/<path>.properties from the classpath.
package renretia.fig.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import renretia.fig.Config;

public class Loader {

    public Config load(String... path) {
        String name = "conf/" + String.join("/", path) + ".properties";
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            Properties properties = new Properties();
            properties.load(in);
            return new Config(properties);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
