package austin.appsvr.current.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as the pages read it.
 */
public class FuzaoRequest extends HttpServletRequestWrapper {

    /**
     * Every call goes through to the wrapped request unchanged.
     */
    public FuzaoRequest(HttpServletRequest request) {
        super(request);
    }
}
