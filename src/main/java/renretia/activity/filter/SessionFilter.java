package renretia.activity.filter;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.activity.session.SessionService;
import renretia.activity.util.UserTokenService;
import renretia.fig.Fig;
import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;
import renretia.model.auth.AnonymousUser;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;

/**
 * Inserts a unique session ID against every request.
 */
@Singleton
public class SessionFilter implements Filter {

    private static Logger logger = LoggerFactory.getLogger(SessionFilter.class);

    @Inject
    private SecurityProvider securityProvider;

    @Inject
    private Fig fig;

    @Inject
    private SessionService sessionService;

    @Inject
    private RenretiaContextProvider renretiaContextProvider;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        // Non-HTTP requests get no context entries but still pass down the chain.
        if (servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse) {
            final HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
            final HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;

            final RenretiaContext context = renretiaContextProvider.getContext(
                    httpServletRequest, httpServletResponse);

            // Without a security provider or a signed-in user, user stays null, user_id is the
            // anonymous ID, and no "user" key is put.
            User user = null;
            String userId = new AnonymousUser().getId();

            if (securityProvider != null && securityProvider.getUser() != null) {
                user = securityProvider.getUser();
                userId = user.getId();
                context.put("user", user);
            }
            context.put("user_id", userId);

            // For anonymous requests this receives a null user.
            String userToken = UserTokenService.getToken(user, httpServletRequest);

            context.put("user_token", userToken);

            // Only store a session ID if it has not been set
            // This prevents the ID being overridden
            if (context.get("session") == null) {

                // The user ID passed here is the anonymous one when no user is signed in, so
                // anonymous and signed-in requests can resolve to different sessions.
                String sessionId = sessionService.get(httpServletRequest, httpServletResponse, userId).getId();
                context.put("session", sessionId);
                logger.trace("Adding session ID {} for user token {} to request for {}",
                        sessionId, userToken, httpServletRequest.getRequestURL());
            }
        }

        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }
}
