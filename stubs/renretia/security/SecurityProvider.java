// Stand-in for the product's sign-in service: the signed-in user is the servlet request's remote user.
package renretia.security;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import renretia.model.auth.User;

public class SecurityProvider {

    @Inject
    private Provider<HttpServletRequest> request;

    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        String name = request.get().getRemoteUser();
        return name != null ? new User(name, null, new HashMap<>()) : null;
    }
}
