package renretia.activity.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import renretia.model.auth.User;

/**
 * Gives a token that stands for the user behind a request.
 */
public class UserTokenService {

    /**
     * The signed-in user's ID, or for an anonymous visitor a token derived from
     * the remote address and the User-Agent, so that one browser keeps one token.
     */
    public static String getToken(User user, HttpServletRequest request) {
        if (user != null) {
            return user.getId();
        }
        String browser = request.getRemoteAddr() + " " + request.getHeader("User-Agent");
        return UUID.nameUUIDFromBytes(browser.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
