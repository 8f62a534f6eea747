/*
 * Records where each HTTP request came from. It lower-cases the Referer header, derives the
 * previous path and the path plus query from it, reads a per-user query cookie, and stores all
 * four values in the request's activity context before passing the request on. Non-HTTP requests
 * go through untouched.
 */
package renretia.activity.filter;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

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

import renretia.fig.Fig;
import renretia.http.CookieUtils;
import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;

/**
 * Gets the name of the previous page that handled the incoming request.
 */
@Singleton
public class TransitionFilter implements Filter {

    private static Logger logger = LoggerFactory.getLogger(TransitionFilter.class);

    @Inject
    private SecurityProvider securityProvider;

    @Inject
    private Fig fig;

    @Inject
    private RenretiaContextProvider renretiaContextProvider;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        if (servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse) {
            final HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
            final HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;

            final RenretiaContext context = renretiaContextProvider.getContext(
                    httpServletRequest, httpServletResponse);

            // Servlet header lookup ignores case, so this finds Referer however it is capitalised.
            // A missing header becomes the empty string.
            final String referrer = normalise(httpServletRequest.getHeader("referer"));
            final String previousPath = normalise(getPath(referrer));
            final String previousURI = normalise(getRelativeUrl(referrer));

            // The cookie name is keyed by the context's user_id value, so each user's last query
            // is read from a separate cookie.
            final String previousQuery = CookieUtils.getCookie("tk.query.ctx_" + context.get("user_id"), httpServletRequest).toLowerCase();

            context.put("referrer", referrer);
            context.put("ctx_prev_uri", previousURI);
            context.put("ctx_prev_path", previousPath);
            context.put("ctx_prev_query", previousQuery);

            logger.trace("Adding query and request transitions to the activity context");
        }

        // The chain always continues, whether or not transition data was added.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }

    private static String getPath(String url) {
        try {
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
        }

        return "/";
    }

    private static String getRelativeUrl(String url) {
        try {
            URL u = new URL(url);

            String relUrl = u.getPath();
            if (u.getQuery() != null) {
                relUrl = relUrl + "?" + u.getQuery();
            }

            return relUrl;
        } catch (MalformedURLException e) {
        }

        return "/";
    }

    private String normalise(String s) {
        return s != null ? s.toLowerCase() : "";
    }
}
