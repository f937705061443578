/*
 * Builds the HTML of a titled table. The constructor fixes the title, column count, header and
 * widths, addRow collects copies of the rows, and displayTable writes them out in the order they
 * were added.
 */
package austin.jspTools;

import austin.context.AustinContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

/**
 * An HTML table with a title and a header. The page may hand in the same array again, so the header
 * and each row are copied.
 */
public class TableBean {

    private final String title;
    /**
     * Only the first columns entries of the header, the widths and each row are written, so each
     * of them needs at least that many entries.
     */
    private final int columns;
    private final String[] header;
    private final String[] columnWidths;
    private final List<String[]> rows = new ArrayList<String[]>();

    public TableBean(PageContext pageContext, AustinContext ctx, int page, String title, int columns,
                     String[] header, String[] columnWidths, String upDownCommand) {
        this.title = title;
        this.columns = columns;
        this.header = header.clone();
        this.columnWidths = columnWidths;
    }

    public void addRow(String[] row) {
        rows.add(row.clone());
    }

    public String displayTable() {
        StringBuffer sb = new StringBuffer("<table cellspacing=0 cellpadding=2 border=1><caption><b>" + title + "</b></caption><tr>");
        for (int i = 0; i < columns; i++) {
            // A null width gives a plain th; for example, widths {"40", null} give <th width=40>
            // and then <th>.
            sb.append(columnWidths[i] == null ? "<th>" : "<th width=" + columnWidths[i] + ">").append(header[i]).append("</th>");
        }
        sb.append("</tr>");
        for (String[] row : rows) {
            sb.append("<tr>");
            for (int i = 0; i < columns; i++) {
                sb.append("<td>").append(row[i]).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }
}
