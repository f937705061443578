/*
 * Wraps a java.util.logging logger of the same name; getLogger makes a new wrapper on each call,
 * and error logs at SEVERE with the throwable.
 */
package austin.logger;

import java.util.logging.Level;

/**
 * A named logger, written through java.util.logging.
 */
public class Logger {

    private final java.util.logging.Logger logger;

    private Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void error(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }
}
