/*
 * Starts the example host with the tracker module and overrides two of its bindings. The message
 * producer collects every signal into the shared list, and the security provider answers with
 * whichever user the current test has set. Some tests send real HTTP requests so that the request
 * filters send signals. Others post events straight onto the module's event bus. Both the list and
 * the signed-in user are static and shared with the server's threads, so they are cleared before
 * each test, and assertions index the list by the order in which requests were made.
 */
package renretia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.util.Modules;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import renretia.activity.example.ExampleHost;
import renretia.activity.signals.Signal;
import renretia.event.QueryEvent;
import renretia.event.ResponseEvent;
import renretia.fig.Config;
import renretia.http.event.ClickEvent;
import renretia.message.MessageProducer;
import renretia.model.Query;
import renretia.model.Response;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;
import renretia.security.event.LoginEvent;
import renretia.social.event.AnnotationEvent;
import renretia.social.event.BookmarkCreated;
import renretia.social.event.BookmarkDeleted;
import renretia.social.event.CommentCreated;
import renretia.social.event.CommentDeleted;
import renretia.social.event.LinkCreated;
import renretia.social.event.LinkDeleted;
import renretia.social.event.TagCreated;
import renretia.social.event.TagDeleted;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Tag;

/**
 * Runs the module in the example host, with the message producer and the
 * signed-in user replaced, and checks the signals that it sends.
 */
public class ActivityTrackerModuleTest {

    /**
     * Sent as the User-Agent on every request. An anonymous visitor's token is built from the
     * remote address and this header, so it stays the same across a test's requests.
     */
    private static final String CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36";

    /**
     * Synchronized because the server's request threads add signals while the test thread reads
     * and clears the list.
     */
    private static final List<Signal> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept as a field so tests can reach its event bus and its event list directly; both are
     * visible here because the test shares the module's package.
     */
    private static final ActivityTrackerModule module = new ActivityTrackerModule();
    /**
     * Volatile because the test thread writes it and the server's request threads read it in
     * getUser.
     */
    private static volatile User signedIn;
    private static Server server;

    @BeforeClass
    public static void startHost() throws Exception {
        // Bindings given in with() replace the module's own bindings for the same types.
        // Everything else the module binds stays as it is.
        server = ExampleHost.start(0, Modules.override(module).with(binder -> {
            binder.bind(MessageProducer.class).toInstance(new MessageProducer() {
                @Override
                public void send(Object message) {
                    // Every message is expected to be a Signal; any other type throws
                    // ClassCastException in the thread that sent it.
                    sent.add((Signal) message);
                }
            });
            binder.bind(SecurityProvider.class).toInstance(new SecurityProvider() {
                @Override
                public User getUser() {
                    // Null stands for a visitor who has not signed in.
                    return signedIn;
                }
            });
        }));
    }

    @AfterClass
    public static void stopHost() throws Exception {
        server.stop();
    }

    @Before
    public void reset() {
        // Without this, signals and the signed-in user from an earlier test would leak into the
        // next one.
        sent.clear();
        signedIn = null;
    }

    /**
     * Extra headers come as name and value pairs, so ("Cookie", "a=b", "Referer", "x") adds two
     * headers. The fixed User-Agent header is always added first.
     */
    private static HttpResponse<String> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(server.getURI().resolve(path)).header("User-Agent", CHROME);
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // A fresh client keeps no cookies between calls, so a test that wants to keep its session
        // must send the cookie itself.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Guava's EventBus calls subscribers on the posting thread, so any signal is already in the
     * list when post returns. The result is the last signal sent, or null when the event produced
     * none.
     */
    private static Signal post(Object event) {
        sent.clear();
        module.eventBus.post(event);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /**
     * Only reads the first Set-Cookie header. The value is cut between the 11 characters of
     * "tk.session=" and the first ';', so "tk.session=abc; Path=/" gives "abc". Null means the
     * response set no session cookie.
     */
    private static String sessionCookie(HttpResponse<String> response) {
        String cookie = response.headers().firstValue("Set-Cookie").orElse("");
        return cookie.startsWith("tk.session=") ? cookie.substring(11, cookie.indexOf(';')) : null;
    }

    @Test
    public void filtersPutTheRequestContextIntoTheSignal() throws Exception {
        // A first request without a cookie makes the server set a new session. This assertion
        // relies on the request's signal already being sent when the response arrives.
        String sessionId = sessionCookie(get("/page"));
        assertEquals(sessionId, sent.get(0).get("session"));

        // Sends the session cookie back together with a context cookie and a Referer. The
        // assertions below show that the server lowercases the referrer and the query it takes
        // from the cookie.
        HttpResponse<String> again = get("/page?q=Shoes", "Cookie", "tk.session=" + sessionId
                + "; tk.query.ctx_anonymous=Boots", "Referer", "http://localhost/From?x=1");
        assertEquals(200, again.statusCode());
        // A request that already carries its session cookie gets no new one.
        assertNull(sessionCookie(again));
        Signal signal = sent.get(1);
        assertEquals(sessionId, signal.get("session"));
        assertFalse(signal.get("user_token").toString().isEmpty());
        // The client and the server run on the same machine, so the remote address is the loopback
        // address.
        assertEquals("127.0.0.1", signal.get("ip_address"));
        assertEquals("Chrome 12", signal.get("browser_name"));
        assertEquals("Windows 10", signal.get("os_name"));
        assertEquals("http://localhost/from?x=1", signal.get("referrer"));
        assertEquals("/from", signal.get("ctx_prev_path"));
        assertEquals("/from?x=1", signal.get("ctx_prev_uri"));
        assertEquals("boots", signal.get("ctx_prev_query"));

        get("/page", "X-FORWARDED-FOR", "203.0.113.7");
        assertEquals("203.0.113.7", sent.get(2).get("ip_address"));
    }

    @Test
    public void signedInUserKeepsTheSessionWithoutTheCookie() throws Exception {
        // A signed-in user gets the same session on the second request even though the test never
        // sends the cookie back.
        signedIn = new User("alice", null, Map.of());
        String sessionId = sessionCookie(get("/a"));
        assertEquals(sessionId, sessionCookie(get("/b")));
        // A signed-in user's token is the user's ID, not the value derived from the address and
        // browser.
        assertEquals("alice", sent.get(1).get("user_token"));

        signedIn = new User("bob", null, Map.of());
        // A different signed-in user gets a different session.
        assertNotEquals(sessionId, sessionCookie(get("/c")));
    }

    @Test
    public void choosesTheEventsToTrack() {
        // Without a configuration, the default list of five events is registered.
        assertEquals(5, module.getEventsToRegister(null).size());
        Properties properties = new Properties();
        // The value is split on commas and trimmed, and the order is kept.
        properties.setProperty("events", "login, click");
        assertEquals(Arrays.asList("login", "click"), module.getEventsToRegister(new Config(properties)));
    }

    @Test
    public void loginSignalHasTheUsersDetails() {
        // Each entry of the user's details map comes out under a "user." prefix.
        Signal signal = post(new LoginEvent(new User("ann", null, Map.of("name", "Ann"))));
        assertEquals("login", signal.get("type"));
        assertEquals("Ann", signal.get("user.name"));
    }

    @Test
    public void requestSignalHasThePageTheContextAndTheQuery() {
        QueryEvent event = new QueryEvent("/search", "Search", new Query("shoes"));
        event.put("user", new User("Carol", null, Map.of()));
        event.put("session", "s1");
        Signal signal = post(event);
        assertEquals("request", signal.get("type"));
        assertEquals("/search", signal.get("path"));
        assertEquals("Search", signal.get("page_title"));
        // The user's ID is lowercased, so "Carol" gives "carol".
        assertEquals("carol", signal.get("user_id"));
        assertEquals("s1", signal.get("session"));
        assertEquals("shoes", signal.get("query"));
        // Only checks that the memory fields are present, because their values change from run to
        // run.
        assertTrue(signal.containsKey("used_memory") && signal.containsKey("max_memory"));
    }

    @Test
    public void responseSignalIsSentForTrackedPlatformsOnly() {
        Query query = new Query("shoes");
        // Hits and time are longs in Response, so they are compared with 42L and 7L; a boxed
        // Integer would not equal a Long. The page stays an int.
        Signal signal = post(new ResponseEvent(query, new Response(new Response.Platform("web", Map.of()), 42, 7, 2)));
        assertEquals("response", signal.get("type"));
        assertEquals(42L, signal.get("hits"));
        assertEquals(7L, signal.get("time"));
        assertEquals(2, signal.get("page"));
        assertEquals("web", signal.get("platform"));
        assertEquals("shoes", signal.get("query"));

        // A platform whose "tracked" parameter is false sends no signal, while "web", which has no
        // such parameter, is tracked.
        Response.Platform untracked = new Response.Platform("intranet", Map.of("tracked", "false"));
        assertNull(post(new ResponseEvent(query, new Response(untracked, 1, 1, 1))));
    }

    @Test
    public void clickSignalHasTheUrlItsHostAndThePositions() {
        // The whole URL is lowercased, path included. An offset of -1 leaves out res_offset.
        Signal signal = post(new ClickEvent("HTTP://Example.COM/Doc", null, -1, 3, "web", "result", "d1", null));
        assertEquals("click", signal.get("type"));
        assertEquals("http://example.com/doc", signal.get("url"));
        assertEquals("example.com", signal.get("host"));
        assertEquals(3, signal.get("res_pos"));
        assertFalse(signal.containsKey("res_offset"));

        // A relative URL takes "localhost" as its host. An offset of 0 is kept while a position of
        // -1 is dropped, so only negative values are left out.
        signal = post(new ClickEvent("/doc", null, 0, -1, "web", "result", "d1", null));
        assertEquals("localhost", signal.get("host"));
        assertEquals(0, signal.get("res_offset"));
        assertFalse(signal.containsKey("res_pos"));
    }

    @Test
    public void annotationSignalHasItsTypeAndAction() {
        Bookmark bookmark = new Bookmark("1", "doc", null, null, null, "Title", "http://example.com", null);
        Comment comment = new Comment("2", "doc", null, null, null, "Nice");
        Annotation like = new Annotation("3", "doc", null, null, null);
        Tag tag = new Tag("4", "doc", null, null, null);
        // Each annotation type comes as a create and delete pair. Index i / 2 therefore picks the
        // type and i % 2 picks the action: i = 5, LinkDeleted, gives "like" and "delete".
        AnnotationEvent[] events = {
                new BookmarkCreated(bookmark, null), new BookmarkDeleted(bookmark),
                new CommentCreated(comment, null), new CommentDeleted(comment),
                new LinkCreated(like, null), new LinkDeleted(like),
                new TagCreated(tag, null), new TagDeleted(tag)};
        String[] types = {"bookmark", "comment", "like", "tag"};
        for (int i = 0; i < events.length; i++) {
            Signal signal = post(events[i]);
            assertEquals("annotation", signal.get("type"));
            assertEquals(types[i / 2], signal.get("annotation_type"));
            assertEquals(i % 2 == 0 ? "create" : "delete", signal.get("action"));
        }
        // An event without an annotation sends no signal.
        assertNull(post(new TagCreated(null, null)));
    }
}
