/*
 * What GUIContext.getColorScheme returns: a scheme's separator image tag.
 */
package austin.menu.interfaces;

import austin.context.AustinContext;

public interface IColorScheme {

    String getSeparatorImgTag(AustinContext ctx);
}
