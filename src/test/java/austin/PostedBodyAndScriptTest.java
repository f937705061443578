/*
 * Checks two pages through the PageTestBase helpers. A POST to the test JSP is checked by what it
 * prints to standard output. The context-menu script page is checked for the fixed page paths its
 * text must hold.
 */
package austin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The posted-body page and the context-menu script.
 */
public class PostedBodyAndScriptTest extends PageTestBase {

    /**
     * Swaps System.out for an autoflushing UTF-8 stream over a byte buffer and sends the body. The
     * finally block restores the real console even when send fails, so later tests don't print
     * into a dead buffer. CRLF is turned into LF so the expected text is the same on every
     * platform.
     */
    private String console(String body) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            send("POST", "/trigo_orders/jsp/test.jsp", body);
        }
        finally {
            System.setOut(console);
        }
        return printed.toString("UTF-8").replace("\r\n", "\n");
    }

    @Test
    public void printsThePostedBodyOnTheConsole() throws Exception {
        // "first\r\nsecond\n" is 5+2+6+1 = 14 characters, hence "size: 14". The body's CRLF comes
        // back as a plain "\n" because console normalizes the whole capture.
        assertEquals("<br>size: 14<br>\n<br>------beginning of data-----<br>\n<br>size: 14<br>\n"
            + "first\nsecond\n\n<br>------end of data-----<br>\n", console("first\r\nsecond\n"));
    }

    @Test
    public void anEmptyBodyIsNothingReceived() throws Exception {
        assertEquals("<br>size: 0<br>\nNothing received\n", console(""));
    }

    @Test
    public void servesTheContextMenuScriptWithThePageURLs() throws Exception {
        String script = get("/utils/renderingutils.jsp");
        assertTrue(script.contains("function AttrOptions()"));
        assertTrue(script.contains("var base = \"/trigo_element/jsp/show_inheritance_paths.jsp\";"));
        assertTrue(script.contains("base = \"/trigo_element/jsp/item_data_entry.jsp\";"));
        assertTrue(script.contains("base = \"/trigo_element/jsp/category_data_entry.jsp\";"));
        // This path is matched up to a newline rather than a semicolon, following the script's
        // exact text at that point.
        assertTrue(script.contains("base = \"/trigo_element/jsp/show_inheritance_entries.jsp\"\n"));
    }
}
