// Stand-in for the product's user for a visitor who has not signed in.
package renretia.model.auth;

import java.util.HashMap;

public class AnonymousUser extends User {

    public AnonymousUser() {
        super("anonymous", null, new HashMap<>());
    }
}
