/*
 * Drives the spec cache page as different users through the sign-in form and the shared browser
 * helpers. The tests cover the redirect back to the requested page, the rejection of bad input,
 * the denial of users without the view grant or the Austin flag, the activity log for logged
 * users, and a locale that persists in the session. The extra users are written once per class
 * with MERGE keyed on user_id, so repeated runs update the rows instead of duplicating them.
 */
package austin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The spec cache page's sign-in, access check, activity log and locale.
 */
public class SignInAndAccessTest extends PageTestBase {

    private static final String DENIED = "You do not have privilege to access this page.";

    @BeforeClass
    public static void users() throws Exception {
        // viewer: Austin, no view right; outsider: view right, no Austin flag; neither is logged
        execute("MERGE INTO sec_user KEY (user_id) VALUES (?, ?, HASH('SHA-256', ?), ?, ?, ?)", 2, "viewer", "viewer", 2, 0, true);
        execute("MERGE INTO sec_user KEY (user_id) VALUES (?, ?, HASH('SHA-256', ?), ?, ?, ?)", 3, "outsider", "outsider", 3, 0, false);
        // Object action 1 is the view right here. Only outsider gets it; viewer has no grant row.
        execute("MERGE INTO sec_user_object_action KEY (user_id, object_action_id) VALUES (?, ?)", 3, 1);
    }

    @Test
    public void signInLeadsBackToTheRequestedPage() throws Exception {
        // A signed-out request gets the login form. The assertion shows that the stored goto URL
        // is the bare page path, without the query string.
        String login = get(SPEC_CACHE + "?doit=");
        assertTrue(login.contains("<form method=post action='/enter_login.jsp'>"));
        assertEquals(SPEC_CACHE, sessionContext().getGUIContext().getGotoURL());

        // The page after sign-in is the spec cache page itself, so the redirect followed the
        // stored goto URL.
        String page = signIn("admin", "admin");
        assertTrue(page.contains("Cached Specs"));
        assertFalse(page.contains(DENIED));
    }

    @Test
    public void aMissingFieldOrAWrongPasswordShowsTheFormAgain() throws Exception {
        assertTrue(signIn("admin", "").contains("Please enter your user name and password."));
        assertTrue(signIn("admin", "wrong").contains("Wrong user name or password."));
        // Neither failed attempt left the session signed in, because the protected page still
        // answers with the login form.
        assertTrue(get(SPEC_CACHE).contains("<form method=post action='/enter_login.jsp'>"));
    }

    @Test
    public void theGotoURLKeepsOnlyPathsOfThisApplication() {
        AustinContext ctx = new AustinContext();
        // A path inside the application is kept as given. The protocol-relative "//" form and the
        // absolute http URL are both replaced by SPEC_CACHE.
        assertEquals("/utils/renderingutils.jsp", ctx.getGUIContext().validateGotoURL("/utils/renderingutils.jsp"));
        assertEquals(SPEC_CACHE, ctx.getGUIContext().validateGotoURL("//elsewhere.example/page"));
        assertEquals(SPEC_CACHE, ctx.getGUIContext().validateGotoURL("http://elsewhere.example/page"));
    }

    @Test
    public void aUserWithoutTheViewRightOrTheAustinFlagIsDenied() throws Exception {
        String page = signIn("viewer", "viewer");
        assertTrue(page.contains(DENIED));
        assertFalse(page.contains("Cached Specs"));

        // A fresh browser gives outsider a new session, so viewer's sign-in state can't carry
        // over.
        newBrowser();
        page = signIn("outsider", "outsider");
        assertTrue(page.contains(DENIED));
        assertFalse(page.contains("Cached Specs"));
    }

    @Test
    public void eachViewOfALoggedUserIsLogged() throws Exception {
        String logged = "SELECT COUNT(*) FROM sec_log_useractivity WHERE user_id = ? AND company_id = ? AND page = ?";
        // Counts admin's rows (user 1, company 1, page 8) before acting. The page load after
        // sign-in and the explicit get are two views, hence before + 2.
        int before = count(logged, 1, 1, 8);
        signIn("admin", "admin");
        get(SPEC_CACHE);
        assertEquals(before + 2, count(logged, 1, 1, 8));

        newBrowser();
        signIn("viewer", "viewer");
        // Viewer is not logged and is denied, so no row exists for user 2.
        assertEquals(0, count("SELECT COUNT(*) FROM sec_log_useractivity WHERE user_id = ?", 2));
    }

    @Test
    public void theLocaleParameterSetsTheSessionsLocale() throws Exception {
        signIn("admin", "admin");
        assertTrue(get(SPEC_CACHE + "?locale=de_CH").contains("<title>Spezifikations-Cache</title>"));
        // The second request has no locale parameter yet is still German, which shows the locale
        // was stored in the session.
        assertTrue(get(SPEC_CACHE).contains("<title>Spezifikations-Cache</title>"));
        assertEquals("CH", sessionContext().getLocaleContext().getLocale().getCountry());
    }
}
