// Stand-in for the product's request context: the attributes gathered for one request.
package renretia.http.model;

import java.util.HashMap;

public class RenretiaContext extends HashMap<String, Object> {
}
