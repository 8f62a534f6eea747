package renretia.activity.signals;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Query;

/**
 * Turns a query into the fields of a signal.
 */
public class QuerySignalEncoder {

    public static Map<String, Object> encode(Query query) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("query", query.getValue());
        return fields;
    }
}
