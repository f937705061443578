package austin.gui;

import austin.util.ButtonList;

/**
 * The look of the pages: its stylesheet, and the parts of a page that the stylesheet styles.
 */
public class Look {

    private final String styleSheet;

    public Look(String styleSheet) {
        this.styleSheet = styleSheet;
    }

    public String getStyleSheet() {
        // Gives the whole link tag, not only the path.
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + styleSheet + "\">";
    }

    /** Starts a titled paragraph; a width of -1 leaves it to the page. */
    public String startParagraph(int page, String title, int width) {
        // Any negative width leaves out the attribute, so the page decides; 500 gives width=500.
        return "<table class=paragraph cellspacing=0 cellpadding=4 border=0" + (width < 0 ? "" : " width=" + width) + ">"
            + "<tr><th align=left>" + title + "</th></tr><tr><td>";
    }

    public String endParagraph() {
        return "</td></tr></table>";
    }

    public String getScroller(int page, ButtonList buttonList) {
        return "<div class=scroller></div>";
    }

    public String displayBottomRow(int page) {
        return "<div class=bottomRow></div>";
    }
}
