/*
 * Collects buttons' HTML in order and lays them out as one table row with one cell per button;
 * with no buttons it gives an empty row.
 */
package austin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons, each given as its HTML.
 */
public class ButtonList {

    private final List<String> buttons = new ArrayList<String>();

    public void addButton(String button) {
        buttons.add(button);
    }

    public String display() {
        StringBuffer sb = new StringBuffer("<table cellspacing=0 cellpadding=2 border=0><tr>");
        for (String button : buttons) {
            sb.append("<td>").append(button).append("</td>");
        }
        return sb.append("</tr></table>").toString();
    }
}
