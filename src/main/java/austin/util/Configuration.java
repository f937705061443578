package austin.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings, read once from austin.properties on the class path.
 */
public class Configuration {

    private static final Properties values = new Properties();

    static {
        // With no austin.properties on the class path the stream is null and load throws, so class
        // initialisation fails.
        try (InputStream in = Configuration.class.getResourceAsStream("/austin.properties")) {
            values.load(in);
        }
        catch (IOException e) {
            // After a failed initialisation, every later use of Configuration throws
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Gives the setting, or null when it is missing. */
    public static String getValue(String key) {
        return values.getProperty(key);
    }

    public static String getValue(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
