// Stand-in for the product's configuration: the keys and values of one configuration file.
package renretia.fig;

import java.util.Properties;

public class Config {

    private final Properties properties;

    public Config(Properties properties) {
        this.properties = properties;
    }

    public boolean has(String key) {
        return properties.containsKey(key);
    }

    public Value value(String key) {
        return new Value(properties.getProperty(key));
    }

    public static class Value {

        private final String value;

        Value(String value) {
            this.value = value;
        }

        public String as_string() {
            return value;
        }
    }
}
