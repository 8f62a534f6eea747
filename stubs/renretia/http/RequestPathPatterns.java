// Stand-in for the product's request path patterns: the servlet pattern that every request matches.
package renretia.http;

import renretia.fig.Fig;

public class RequestPathPatterns {

    public RequestPathPatterns(Fig fig) {
    }

    public String getAllRequestsPattern() {
        return "/*";
    }
}
