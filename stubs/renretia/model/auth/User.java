// Stand-in for the product's user.
package renretia.model.auth;

import java.util.Map;

public class User {

    private final String id;
    private final String domain;
    private final Map details;

    public User(String id, String domain, Map details) {
        this.id = id;
        this.domain = domain;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public Map getDetails() {
        return details;
    }
}
