// Stand-in for the product's application event: carries the context attributes of the request behind it.
package renretia.event;

import java.util.HashMap;

public class Event extends HashMap<String, Object> {

    public String getAsString(String key) {
        Object value = get(key);
        return value != null ? value.toString() : null;
    }
}
