// Stand-in for the product's request context provider: one context a request, kept on the request.
package renretia.http.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import renretia.http.model.RenretiaContext;

public class RenretiaContextProvider {

    private static final String ATTRIBUTE = RenretiaContext.class.getName();

    public RenretiaContext getContext(HttpServletRequest request, HttpServletResponse response) {
        RenretiaContext context = (RenretiaContext) request.getAttribute(ATTRIBUTE);
        if (context == null) {
            context = new RenretiaContext();
            request.setAttribute(ATTRIBUTE, context);
        }
        return context;
    }
}
