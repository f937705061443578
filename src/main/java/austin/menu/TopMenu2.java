package austin.menu;

import austin.context.AustinContext;

/**
 * A menu of the page data: its name, parent menu, main page and colour scheme.
 */
public class TopMenu2 {

    private final AustinContext ctx;
    private final String key;

    public TopMenu2(AustinContext ctx, String key) {
        this.ctx = ctx;
        this.key = key;
    }

    /** The parent menu, or null for a topmost menu. */
    public TopMenu2 getParentMenu() {
        // Walking up through parents ends at a menu with no parent entry.
        String parent = ctx.getResource("menu." + key + ".parent");
        return (parent == null) ? null : new TopMenu2(ctx, parent);
    }

    public String getName() {
        return ctx.getResource("menu." + key + ".name");
    }

    public int getMainPageId() {
        // Throws NumberFormatException when main_page is missing or not a number.
        return Integer.parseInt(ctx.getResource("menu." + key + ".main_page"));
    }

    /**
     * The title is read through the ctx passed in, not the menu's own.
     */
    public String getMainPageName(AustinContext ctx) {
        return ctx.getPageTitle(getMainPageId());
    }

    public String getColorSchemeName() {
        return ctx.getResource("menu." + key + ".color_scheme");
    }
}
