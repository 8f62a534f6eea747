/*
 * Starts an embedded Jetty server whose single servlet context sends every request through Guice's
 * filter to PageServlet. The injector is built from the given activity module plus a servlet
 * module, so PageServlet receives the EventBus and context provider bound there. For each GET,
 * PageServlet posts a RequestEvent or QueryEvent carrying the request's context, then writes a
 * plain-text page. main blocks until the server stops.
 */
package renretia.activity.example;

import com.google.common.eventbus.EventBus;
import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Singleton;
import com.google.inject.servlet.GuiceFilter;
import com.google.inject.servlet.GuiceServletContextListener;
import com.google.inject.servlet.ServletModule;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import renretia.activity.ActivityTrackerModule;
import renretia.event.QueryEvent;
import renretia.event.RequestEvent;
import renretia.http.filter.RenretiaContextProvider;
import renretia.model.Query;

/**
 * An example host: runs the activity tracker module in an embedded Jetty, sends
 * every request through {@link GuiceFilter} and posts a page view event for each
 * request, as the application does.
 */
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        // The port comes from the "port" system property and falls back to 8080; join keeps the
        // main thread alive until the server stops.
        start(Integer.getInteger("port", 8080), new ActivityTrackerModule()).join();
    }

    public static Server start(int port, Module activityModule) throws Exception {
        // The server binds to the loopback address, so other hosts cannot reach it.
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        // Only REQUEST dispatches pass the filter; forwards, includes and error dispatches bypass
        // Guice.
        context.addFilter(GuiceFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addEventListener(new GuiceServletContextListener() {
            @Override
            protected Injector getInjector() {
                // Jetty calls this listener while the context starts, so the injector is created
                // inside server.start().
                return Guice.createInjector(activityModule, new ServletModule() {
                    @Override
                    protected void configureServlets() {
                        // Guice Servlet requires servlets to be bound as singletons, which is why
                        // PageServlet carries @Singleton.
                        serve("/*").with(PageServlet.class);
                    }
                });
            }
        });
        server.setHandler(context);
        server.start();
        return server;
    }

    /**
     * Answers any path with a short page and posts a {@link RequestEvent}, or a
     * {@link QueryEvent} for a request with a q parameter, holding the request's context.
     */
    @Singleton
    public static class PageServlet extends HttpServlet {

        /**
         * Because the servlet is a singleton, these injected fields are shared by all concurrent
         * requests.
         */
        @Inject
        private EventBus eventBus;

        @Inject
        private RenretiaContextProvider renretiaContextProvider;

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            final String path = request.getRequestURI();
            final String query = request.getParameter("q");
            // A present but empty q, as in "?q=", is not null, so it still yields a QueryEvent;
            // "/about" yields a RequestEvent and "/find?q=shoes" a QueryEvent holding "shoes".
            final RequestEvent event = query == null
                    ? new RequestEvent(path, "Example page")
                    : new QueryEvent(path, "Example page", new Query(query));
            // The context is added before posting, so subscribers see it when they receive the
            // event.
            event.putAll(renretiaContextProvider.getContext(request, response));
            eventBus.post(event);

            response.setContentType("text/plain");
            response.getWriter().println("Example page " + path);
        }
    }
}
