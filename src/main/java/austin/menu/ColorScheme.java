/*
 * Keeps only a scheme name and reads the separator image from the key
 * color_scheme.<name>.separator on each call, so the context's current locale applies.
 */
package austin.menu;

import austin.context.AustinContext;
import austin.menu.interfaces.IColorScheme;

/**
 * A colour scheme that the page data names.
 */
public class ColorScheme implements IColorScheme {

    private final String name;

    public ColorScheme(String name) {
        this.name = name;
    }

    public String getSeparatorImgTag(AustinContext ctx) {
        return "<img src='" + ctx.getResource("color_scheme." + name + ".separator") + "' border=0>";
    }
}
