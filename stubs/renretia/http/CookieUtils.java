// Stand-in for the product's cookie helpers.
package renretia.http;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class CookieUtils {

    /** The cookie's value, or "" when the request has no such cookie. */
    public static String getCookie(String name, HttpServletRequest request) {
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return "";
    }

    public static Cookie newCookie(String name, String value, int minutes) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        cookie.setMaxAge(minutes * 60);
        return cookie;
    }
}
