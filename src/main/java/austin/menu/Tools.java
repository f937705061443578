/*
 * Static shortcuts to a page's URL and title in the context's page data.
 */
package austin.menu;

import austin.context.AustinContext;

public class Tools {

    public static String getURL(AustinContext ctx, int page) {
        return ctx.getPageURL(page);
    }

    public static String displayTitle(AustinContext ctx, int page) {
        return ctx.getPageTitle(page);
    }
}
