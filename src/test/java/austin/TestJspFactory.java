/*
 * Gives the tests a JspFactory whose page contexts are jasper's PageContextImpl, created by
 * reflection because that constructor is not public. Each context is initialized with the caller's
 * arguments and released through the matching method. Engine info and the JSP application context
 * are returned as null, so callers that need them get nothing from this factory.
 */
package austin;

import java.lang.reflect.Constructor;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * The tests' stand-in for the container's JSP engine: page contexts of jasper 3.3.2's own
 * PageContextImpl, whose constructor is package-private.
 */
public class TestJspFactory extends JspFactory {

    public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
                                      String errorPageURL, boolean needsSession, int bufferSize, boolean autoFlush) {
        try {
            // Takes the constructor that accepts a JspFactory and makes it accessible, so that the
            // instance can be built with this factory.
            Constructor<?> constructor = Class.forName("org.apache.jasper.runtime.PageContextImpl")
                .getDeclaredConstructor(JspFactory.class);
            constructor.setAccessible(true);
            PageContext pageContext = (PageContext) constructor.newInstance(this);
            pageContext.initialize(servlet, request, response, errorPageURL, needsSession, bufferSize, autoFlush);
            return pageContext;
        }
        catch (Exception e) {
            // Reflection and initialize failures are rethrown unchecked, since this method's
            // signature declares no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public void releasePageContext(PageContext pageContext) {
        // Pairs with getPageContext and hands the context's per-request state back through
        // PageContextImpl's own release.
        pageContext.release();
    }

    public JspEngineInfo getEngineInfo() {
        return null;
    }

    public JspApplicationContext getJspApplicationContext(ServletContext context) {
        return null;
    }
}
