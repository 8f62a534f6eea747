package renretia.activity.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gives the session that a request belongs to.
 */
public interface SessionService {

    /**
     * The tests expect a signed-in user to keep one session across requests without its cookie.
     */
    Session get(HttpServletRequest request, HttpServletResponse response, String userId);
}
