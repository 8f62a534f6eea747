package renretia.activity.signals;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one activity message. Context properties, such as the event
 * that caused the signal, are kept apart from the fields.
 */
public class Signal extends HashMap<String, Object> {

    private final Map<String, Object> contextProperties = new HashMap<>();

    public Signal(String type) {
        put("type", type);
    }

    public void setContextProperty(String key, Object value) {
        contextProperties.put(key, value);
    }
}
