/*
 * Each test fetches the spec cache page over HTTP in a fresh signed-in browser. It checks the
 * markup or database rows the page's frame produces, with a few direct calls to the StringUtils
 * helpers the frame relies on.
 */
package austin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.util.StringUtils;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/**
 * The frame around the spec cache page: path, bookmark, look, time-out warning, timings, error
 * page and forward.
 */
public class FrameTest extends PageTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn("admin", "admin");
    }

    @Test
    public void showsThePathOfTheActivePageOutermostFirst() throws Exception {
        String separator = "<td valign='middle'><img src='/locales/en_US/images/blue/path_separator.gif' border=0></td>";
        // The path runs outermost first, each menu linked and followed by the separator; only the
        // active page is unlinked and takes the remaining width.
        assertTrue(get(SPEC_CACHE).contains("innerHTML = \"<table cellspacing=0 cellpadding=1 border=0> <tr> "
            + "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='/trigo_admin/jsp/administration.jsp'>"
            + "<b><font color='#111111'>Administration</font></b></a></td>" + separator
            + "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='/trigo_admin/jsp/system_settings.jsp'>"
            + "<b><font color='#111111'>System Settings</font></b></a></td>" + separator
            + "<td valign='middle' nowrap style='font-size:7pt' width='100%'><b><font color='#111111'>Spec Cache</font></b></td>"
            + "</tr></table>\";"));
    }

    @Test
    public void handsTheBookmarkLinkEscaped() throws Exception {
        // 8 is the spec cache page's number. Quotes inside the link arrive as backslash-quote so
        // they survive the single-quoted JavaScript argument.
        assertTrue(get(SPEC_CACHE).contains("addLink('8', '<a class=popupMenu target=rightframe "
            + "href=\\\"/trigo_element/jsp/spec_cache.jsp\\\"><td onMouseOver=this.style.backgroundColor=\\\"e4e4e4\\\""));
        assertEquals("it\\'s \\\"a\\\" \\\\ \\n", StringUtils.escapeForJS("it's \"a\" \\ \n"));
    }

    @Test
    public void theDisplayLookSwitchesTheSessionsLook() throws Exception {
        // The first view uses the configured look, the parameter switches it, and the third view
        // keeps it because the look is held in the session.
        assertTrue(get(SPEC_CACHE).contains("href=\"/css/classic.css\""));
        assertTrue(get(SPEC_CACHE + "?display_look=modern").contains("href=\"/css/modern.css\""));
        assertTrue(get(SPEC_CACHE).contains("href=\"/css/modern.css\""));
    }

    @Test
    public void warnsBeforeTheSessionTimesOut() throws Exception {
        String page = get(SPEC_CACHE);
        // 1500000 ms is 1500 s: the 1800 s checked below, less the five minutes the warning names.
        assertTrue(page.contains("window.setTimeout(\"resetTrigoSessionIE4()\", 1500000);"));
        assertTrue(page.contains("Your Trigo session will time-out in 5 minutes."));
        assertEquals(1800, StringUtils.checkInt(null, 1800));
        assertEquals(1800, StringUtils.checkInt("half an hour", 1800));
    }

    @Test
    public void timesTheViewAndLogsItsSections() throws Exception {
        String sections = "SELECT COUNT(*) FROM perf_log WHERE section IN (?, ?, ?)";
        // Counts before and after, so rows left from earlier runs don't matter; one view adds one
        // row per section.
        int before = count(sections, "Page::" + SPEC_CACHE, "Page::Header::" + SPEC_CACHE, "Page::Body::" + SPEC_CACHE);
        assertTrue(get(SPEC_CACHE).contains("sPerformance += \"[Server (ms): "));
        assertEquals(before + 3, count(sections, "Page::" + SPEC_CACHE, "Page::Header::" + SPEC_CACHE, "Page::Body::" + SPEC_CACHE));
    }

    @Test
    public void anErrorSendsTheBrowserToTheErrorPage() throws Exception {
        // An unknown look makes buildLook throw AustinException, and the page then sends the top
        // window to the error page without its body.
        String page = get(SPEC_CACHE + "?display_look=unknown");
        assertTrue(page.contains("top.document.location.href = \"/error.html\""));
        assertFalse(page.contains("Cached Specs"));
        assertTrue(get("/error.html").contains("An error occurred."));
    }

    @Test
    public void forwardsOnceWhenAForwardIsSet() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("catalog_id", "7");
        // Set on the live session object, so the next view serves the forward's target instead;
        // reading the forward clears it, so the view after shows the spec cache again.
        sessionContext().getGUIContext().setJSPForward("/utils/renderingutils.jsp", params);
        String page = get(SPEC_CACHE);
        assertTrue(page.contains("function AttrOptions()"));
        assertFalse(page.contains("<html>"));
        assertTrue(get(SPEC_CACHE).contains("Cached Specs"));
    }
}
