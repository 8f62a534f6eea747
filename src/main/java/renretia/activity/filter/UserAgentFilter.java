/*
 * Enriches the activity context of each HTTP request with the client's IP address and with browser
 * and operating-system details parsed from its User-Agent header, then continues the filter chain.
 * In the tracker module it runs after the session filter and before the transition filter.
 * Non-HTTP requests pass through unchanged.
 */
package renretia.activity.filter;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import eu.bitwalker.useragentutils.Browser;
import eu.bitwalker.useragentutils.OperatingSystem;
import eu.bitwalker.useragentutils.UserAgent;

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

import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;

/**
 * Adds user-agent information to the request context.
 */
@Singleton
public class UserAgentFilter implements Filter {

    private static Logger logger = LoggerFactory.getLogger(UserAgentFilter.class);

    /**
     * Header name for the proxy-supplied client address; servlet header lookup ignores case.
     */
    private static final String X_FORWARDED_FOR = "X-FORWARDED-FOR";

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

            String ipAddress = httpServletRequest.getHeader(X_FORWARDED_FOR);

            // A missing or blank header falls back to the socket peer address, which behind a
            // proxy is the proxy's own address.
            if (ipAddress == null || ipAddress.trim().isEmpty()) {
                ipAddress = servletRequest.getRemoteAddr();
                logger.trace("Retrieving client IP address from the CGI variable REMOTE_ADDR: {}", ipAddress);
            } else {
                logger.trace("Retrieving client IP address from the HTTP header {}: {}", X_FORWARDED_FOR, ipAddress);
            }

            context.put("ip_address", ipAddress);

            // Parsing is left to the user-agent library, and every part it returns is null-checked
            // before use.
            final UserAgent userAgent = UserAgent.parseUserAgentString(httpServletRequest.getHeader("User-Agent"));

            // Each key is written only when the library supplies that part, so code reading the
            // context must allow any browser_ or os_ key to be absent.
            if (userAgent != null) {
                if (userAgent.getBrowser() != null) {
                    Browser browser = userAgent.getBrowser();
                    context.put("browser_name", browser.getName());
                    if (browser.getBrowserType() != null) {
                        context.put("browser_type", browser.getBrowserType().getName());
                    }
                }

                if (userAgent.getBrowserVersion() != null) {
                    context.put("browser_version", userAgent.getBrowserVersion().getVersion());
                }

                if (userAgent.getOperatingSystem() != null) {
                    final OperatingSystem operatingSystem = userAgent.getOperatingSystem();
                    context.put("os_name", operatingSystem.getName());
                    // os_id holds the library's numeric identifier, not a name.
                    context.put("os_id", operatingSystem.getId());

                    if (operatingSystem.getGroup() != null) {
                        context.put("os_group", operatingSystem.getGroup().getName());
                    }

                    if (operatingSystem.getManufacturer() != null) {
                        context.put("os_manufacturer", operatingSystem.getManufacturer().getName());
                    }

                    if (operatingSystem.getDeviceType() != null) {
                        context.put("os_device", operatingSystem.getDeviceType().getName());
                    }
                }
            }

            logger.trace("Adding user-agent information to the activity context");
        }

        // This call sits outside the HTTP check, so every request reaches the rest of the chain.
        filterChain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }
}
