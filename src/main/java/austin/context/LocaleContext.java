/*
 * Holds the locale AustinContext.getResource looks page data up in; Locale.US until setLocale.
 */
package austin.context;

import java.util.Locale;

/**
 * The session's locale.
 */
public class LocaleContext {

    private Locale locale = Locale.US;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
