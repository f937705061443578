/*
 * Reads the request body and logs it to standard output, while the HTTP response itself receives
 * only blank lines. The service method wraps the incoming request in FuzaoRequest and checks the
 * content length it reports. If that length is at least one, it reads the body line by line into a
 * buffer and prints it between start and end markers. Setup, error handling and release of the
 * page context follow the HttpJspBase service pattern, and the constructor resets the one-time
 * init flag.
 */
package veldemex;

import austin.appsvr.current.context.FuzaoRequest;
import austin.util.AustinReader;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspWriterImpl;

/** 
 * Generated from :trigo_orders/jsp/test.jsp
 */


public class test extends HttpJspBase {


    static final String cvsHeader = "$Header: //depot/dev/release/4_1_0/main/src/java/trigo_orders/jsp/test.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Guards _jspx_init so its body runs once per instance; flipping this flag is all that body
     * does.
     */
    private boolean _jspx_inited = false;

    public final synchronized void _jspx_init() throws JasperException {
        if (!_jspx_inited)
        {
            _jspx_inited = true;
        }
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;

        try
        {

            _jspx_init();
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
            out = pageContext.getOut();

            out.write("\n");
            out.write("\n\n");


            out.write("\n");
            out.write("\n\n");
            // Length and input stream are both taken from the wrapper rather than from the raw
            // request.
            HttpServletRequest fzRequest = new FuzaoRequest(request);

            out.write("\n\n");
            int sz = fzRequest.getContentLength() ; 
            System.out.println("<br>size: "+ sz + "<br>");
            // A length of zero, or -1, which the servlet contract uses for an unknown length, goes
            // to the else branch without ever opening the input stream.
            if (sz >=1)
            {
                System.out.println("<br>------beginning of data-----<br>");
                System.out.println("<br>size: "+ sz+ "<br>");
                ServletInputStream in = fzRequest.getInputStream();
                AustinReader reader = new AustinReader(in);
                StringBuffer data = new StringBuffer();
                String info ="";
                // readLine returning null ends the loop; each line gets a newline appended, so the
                // logged text always ends in one.
                for (String line ; (line=reader.readLine())!=null;)
                {
                    data.append(line);
                    data.append("\n");
                }
                info = data.toString();
                System.out.println(info);
                System.out.println("<br>------end of data-----<br>");
            }
            else 
            {
                System.out.println("Nothing received");
            }

            out.write("\n");
        }
        catch (Exception ex)
        {
            // Output that is buffered but not yet sent is discarded so the page context's
            // exception handling starts from an empty buffer.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(ex);
        }
        catch (Error err) { throw err; }
        catch (Throwable ex)
        {
            throw new ServletException(ex);
        }
        finally
        {
            // Runs on success and failure alike, flushing the writer before the page context goes
            // back to the factory.
            if (out instanceof JspWriterImpl)
            {
                ((JspWriterImpl)out).flushBuffer();
            }
            if (_jspxFactory != null)
            {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }


    private final void initFields()
    {
        this._jspx_inited = false;
    }

    public test()
    {
        initFields();
    }
}
