package austin.context;

import austin.menu.TopMenu2;
import austin.security.SecurityContext;

import java.util.ResourceBundle;

import trigo_perf.common.PerfLog;

/**
 * The session's context: the user's security, GUI, locale, page and database contexts, and the
 * page data read through the session's locale.
 */
public class AustinContext {

    private final SecurityContext securityContext = new SecurityContext();
    /**
     * Built with this so the GUI context can read page data in the session's locale.
     */
    private final GUIContext guiContext = new GUIContext(this);
    private final LocaleContext localeContext = new LocaleContext();
    private final LocalContext localContext = new LocalContext();
    private final DBContext dbContext = new DBContext();
    /**
     * PerfLog gets this to reach the session's database connection when it dumps.
     */
    private final PerfLog perfLog = new PerfLog(this);
    private boolean valid = true;

    public AustinContext() {
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public GUIContext getGUIContext() {
        return guiContext;
    }

    public LocaleContext getLocaleContext() {
        return localeContext;
    }

    public LocalContext getLocalContext() {
        return localContext;
    }

    public DBContext getDBContext() {
        return dbContext;
    }

    public PerfLog getPerfLog() {
        return perfLog;
    }

    public boolean isAustin() {
        return securityContext.isAustin();
    }

    /** The signed-in user's company. */
    public int getCompanyId() {
        return securityContext.getCompanyId();
    }

    /** Whether the current page may be shown. */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Gives the page data under key in the session's locale, or null when it has none. */
    public String getResource(String key) {
        // The no-fallback control tries only this locale's bundles and the base bundle, never the
        // JVM default locale's.
        ResourceBundle data = ResourceBundle.getBundle("austin.locale.PageData", localeContext.getLocale(),
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
        // containsKey also searches parent bundles, so a key kept only in the base bundle is
        // found.
        return data.containsKey(key) ? data.getString(key) : null;
    }

    public String getPageId(int page) {
        // Page 8 looks up page.8.id; url and title below follow the same pattern.
        return getResource("page." + page + ".id");
    }

    public String getPageURL(int page) {
        return getResource("page." + page + ".url");
    }

    public String getPageTitle(int page) {
        return getResource("page." + page + ".title");
    }

    /** Whether the page may be bookmarked. */
    public boolean getPageAddFlag(int page) {
        // Any value other than exactly "true", including a missing entry, reads as false.
        return "true".equals(getResource("page." + page + ".add"));
    }

    public boolean getPageAustinOnlyFlag(int page) {
        return "true".equals(getResource("page." + page + ".austin_only"));
    }

    public TopMenu2 getMenu(int page) {
        return new TopMenu2(this, getResource("page." + page + ".menu"));
    }

    public String getImage(int image) {
        return getResource("image." + image);
    }
}
