package austin.jspTools;

import austin.context.AustinContext;

/**
 * Fonts, toolbar position, buttons and error display of the pages.
 */
public class UtilBean {

    public static String getHeadFont() {
        return "<style type=\"text/css\">th {font-family: Verdana, Arial, sans-serif; font-size: 9pt;}</style>";
    }

    public static String getAppFont(AustinContext ctx) {
        return "<style type=\"text/css\">body, td {font-family: Verdana, Arial, sans-serif; font-size: 8pt;}</style>";
    }

    /** Where dockbar.js docks the toolbar. */
    public static String getToolbarPos(AustinContext ctx) {
        // The value is 'bottom' for every context.
        return "<script>var toolbarPos = 'bottom';</script>";
    }

    /** A button that runs onclick, with an image before its label when image is not null. */
    public static String getSubmitButtonJS(AustinContext ctx, String image, String label, String onclick, boolean enabled) {
        // onclick goes into the tag as given, so the caller passes the whole attribute, such as
        // onclick="go()".
        return "<button type=submit " + onclick + (enabled ? "" : " disabled") + ">"
            + (image == null ? "" : "<img src='" + image + "' border=0 align=absmiddle>&nbsp;") + label + "</button>";
    }

    public static String getSubmitButtonJS(AustinContext ctx, String label, String onclick, boolean enabled) {
        return getSubmitButtonJS(ctx, null, label, onclick, enabled);
    }

    /** The error text, a stack trace, as a page shows it. */
    public static String showError(AustinContext ctx, String error) {
        // & is replaced first so the entities added after it are not escaped twice. For example,
        // a<b&c becomes a&lt;b&amp;c.
        return "<pre>" + error.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>";
    }
}
