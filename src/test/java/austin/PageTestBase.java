/*
 * Starts the web application once per JVM and gives each test a fresh cookie store, so no session
 * carries over between tests. The helpers send requests relative to the server, sign in through
 * the form, reach into the session's AustinContext and run SQL on separate connections.
 */
package austin;

import austin.context.AustinContext;
import austin.context.DBContext;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;

import javax.servlet.jsp.JspFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Serves src/main/webapp through its web.xml in an embedded Jetty on loopback, once for all tests,
 * and gives each test a browser of its own with a session.
 */
public abstract class PageTestBase {

    public static final String SPEC_CACHE = "/trigo_element/jsp/spec_cache.jsp";

    private static WebAppContext webapp;
    private static String base;

    protected CookieManager cookies;
    protected HttpClient client;

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        // webapp is static, so the guard and synchronized stop a second test class from starting
        // another server.
        if (webapp != null) {
            return;
        }
        JspFactory.setDefaultFactory(new TestJspFactory());
        // Port 0 lets the system pick a free port; base is read back from the connector after
        // start.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading gives the pages the test class path's classes, so the AustinContext
        // stored in a session is the same class sessionContext casts to.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @Before
    public void newBrowser() {
        cookies = new CookieManager();
        // Redirects are followed, so a sign-in POST returns the page it redirects to.
        client = HttpClient.newBuilder().cookieHandler(cookies).followRedirects(HttpClient.Redirect.NORMAL).build();
    }

    protected HttpResponse<String> send(String method, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
        // The form content type is sent only with a body; a null body sends no body.
        if (body != null) {
            request.header("Content-Type", "application/x-www-form-urlencoded");
        }
        request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    protected String get(String path) throws Exception {
        return send("GET", path, null).body();
    }

    /** Signs in on the sign-in page and gives the page it redirects to. */
    protected String signIn(String userName, String password) throws Exception {
        return send("POST", "/enter_login.jsp", "user_name=" + URLEncoder.encode(userName, StandardCharsets.UTF_8)
            + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)).body();
    }

    /** The context of this browser's session, as the pages see it. */
    protected AustinContext sessionContext() {
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if (cookie.getName().equals("JSESSIONID")) {
                // The cookie value is turned into the id the session handler keys on before the
                // session is looked up.
                String id = webapp.getSessionHandler().getSessionIdManager().getId(cookie.getValue());
                return (AustinContext) webapp.getSessionHandler().getSession(id).getAttribute("ctx");
            }
        }
        // Reached when no page has yet set a session cookie.
        throw new IllegalStateException("no session");
    }

    protected static void execute(String sql, Object... values) throws Exception {
        // Each call opens and closes its own connection, separate from any page's DBContext.
        try (Connection connection = DBContext.connect(); PreparedStatement ps = prepare(connection, sql, values)) {
            ps.execute();
        }
    }

    protected static int count(String sql, Object... values) throws Exception {
        try (Connection connection = DBContext.connect(); PreparedStatement ps = prepare(connection, sql, values);
             ResultSet rs = ps.executeQuery()) {
            // The query must return a row; only the first column of the first row is read.
            rs.next();
            return rs.getInt(1);
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws Exception {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // Values bind in order to the 1-based parameters, so values[0] goes to the first ?.
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }
}
