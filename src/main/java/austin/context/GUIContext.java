package austin.context;

import austin.error.AustinException;
import austin.gui.Look;
import austin.locale.ResourceList;
import austin.menu.ColorScheme;
import austin.menu.interfaces.IColorScheme;
import austin.util.Configuration;

import java.util.HashMap;

/**
 * What the session shows: the goto URL after sign-in, the current sub menu, the look and a pending
 * JSP forward.
 */
public class GUIContext {

    /**
     * Used for page data lookups in the session's locale.
     */
    private final AustinContext ctx;
    private String gotoURL;
    private int currentSubMenu;
    private Look look;
    private String jspForwardURL;
    private HashMap<String, String> jspForwardParams;

    public GUIContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Keeps a path of this application; anything else gives the spec cache page. */
    public String validateGotoURL(String url) {
        // One leading slash keeps the path on this host; "//" would begin a protocol-relative URL
        // to another host. Null and absolute URLs fall back.
        if (url != null && url.startsWith("/") && !url.startsWith("//")) {
            return url;
        }
        return ctx.getPageURL(ResourceList.PAGE_OBJ_SPEC_CACHE);
    }

    public String getGotoURL() {
        return gotoURL;
    }

    public void setGotoURL(String gotoURL) {
        this.gotoURL = gotoURL;
    }

    public void setCurrentSubMenu(int currentSubMenu) {
        this.currentSubMenu = currentSubMenu;
    }

    /** Switches to the look the page data names; an unknown name is an AustinException. */
    public void buildLook(String name) throws AustinException {
        String styleSheet = ctx.getResource("look." + name + ".stylesheet");
        // Checked before look is replaced, so an unknown name leaves the current look in place.
        if (styleSheet == null) {
            throw new AustinException("Unknown look: " + name);
        }
        look = new Look(styleSheet);
    }

    /** The session's look, at first the configured display_look. */
    public Look getLook() {
        if (look == null) {
            // Read only when no look has been built yet; buildLook replaces it for the rest of the
            // session.
            look = new Look(ctx.getResource("look." + Configuration.getValue("display_look") + ".stylesheet"));
        }
        return look;
    }

    public IColorScheme getColorScheme(String name) {
        return new ColorScheme(name);
    }

    /** Makes the next page forward once to url with params as its query string. */
    public void setJSPForward(String url, HashMap<String, String> params) {
        // Both stay set until getJSPForwardURL reads them.
        jspForwardURL = url;
        jspForwardParams = params;
    }

    public boolean isJSPForwardSet() {
        return jspForwardURL != null;
    }

    /**
     * Call this before getJSPForwardURL, which clears the params.
     */
    public HashMap<String, String> getJSPForwardParams() {
        return jspForwardParams;
    }

    /** Gives the forward's URL and clears the forward, which is used once. */
    public String getJSPForwardURL() {
        // After this read isJSPForwardSet turns false, and a second call gives null.
        String url = jspForwardURL;
        jspForwardURL = null;
        jspForwardParams = null;
        return url;
    }
}
