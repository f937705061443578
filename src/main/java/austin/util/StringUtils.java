package austin.util;

public class StringUtils {

    /** Parses value as an int, giving defaultValue when it is missing or not a number. */
    public static int checkInt(String value, int defaultValue) {
        try {
            // Surrounding whitespace is allowed, so " 42 " gives 42.
            return Integer.parseInt(value.trim());
        }
        catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Escapes value for a JavaScript string literal in single or double quotes. */
    public static String escapeForJS(String value) {
        // Any character not listed below passes through unchanged.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
