// Stand-in for the product's event for a user signing in.
package renretia.security.event;

import renretia.event.Event;
import renretia.model.auth.User;

public class LoginEvent extends Event {

    private final User user;

    public LoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
