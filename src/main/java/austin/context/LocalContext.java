package austin.context;

/**
 * The page the session shows.
 */
public class LocalContext {

    /**
     * Zero until setPage is first called.
     */
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
