package austin.util;

/**
 * Application-wide constants.
 */
public class Const {

    /** The charset the pages declare and write in. */
    public static final String CHARSET_VALUE = "UTF-8";
}
