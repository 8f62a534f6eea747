/*
 * Resolves the session for a request from the tk.session cookie, falling back to a per-user cache
 * when the cookie is absent or blank and writing a cookie that carries the resolved session id.
 */
package renretia.activity.session;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.inject.Singleton;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.annotation.Configure;
import renretia.http.CookieUtils;

/**
 * Manages cookie based sessions.
 */
@Singleton
public class CookieBasedSessionService implements SessionService {

    private static Logger logger = LoggerFactory.getLogger(CookieBasedSessionService.class);

    public static final String COOKIE_SESSION_ID = "tk.session";

    @Configure.Value(with = "activity", name = "max-session-event-interval")
    private static int maxSessionEventInterval = 5;

    /**
     * Keyed by user id, not session id; an entry is dropped after the interval passes without a
     * read or write, using the interval's value when this instance is built.
     */
    private final Cache<String, Session> sessionCache =
            CacheBuilder.newBuilder().expireAfterAccess(maxSessionEventInterval, TimeUnit.MINUTES).build();

    @Override
    public Session get(
            final HttpServletRequest request,
            final HttpServletResponse response,
            final String userId) {

        String cookieId = COOKIE_SESSION_ID;
        String sessionId = CookieUtils.getCookie(cookieId, request);
        Session session = new Session(sessionId);

        logger.trace("Got back cookie {} = {}", cookieId, sessionId);

        // Only cookieless requests touch the cache; a request carrying the cookie gets a Session
        // wrapping its value that is never stored.
        if (StringUtils.isBlank(sessionId)) {


            // Makes check-then-put atomic, so concurrent cookieless requests for one user share
            // one session.
            synchronized (this) {
                if (sessionCache.getIfPresent(userId) != null) {
                    session = sessionCache.getIfPresent(userId);
                } else {
                    session = Session.create();
                    sessionId = session.getId();

                    logger.trace("Starting new session {} at {}", sessionId, request.getRequestURL());
                    sessionCache.put(userId, session);
                }


                // Sent for both reused and new sessions.
                response.addCookie(CookieUtils.newCookie(cookieId, session.getId(), maxSessionEventInterval));
            }
        }


        return session;

    }


}
