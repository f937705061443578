package austin.error;

/**
 * An error the application raises itself and reports through its error page.
 */
public class AustinException extends Exception {

    /**
     * A checked exception, so callers such as buildLook must declare or handle it.
     */
    public AustinException(String message) {
        super(message);
    }
}
