/*
 * Serves a block of client-side JavaScript that builds a popup menu for an attribute, with the
 * server filling in page URLs. The service method obtains the session and fetches or creates a
 * session-scoped AustinContext bean. It then writes the script text in pieces, splicing in between
 * them the results of Tools.getURL for four page resources looked up through that context. On the
 * client, AttrOptions.showMenu assembles item objects whose prototypes are MenuItem instances and
 * passes the list to showMenu. Errors go to the page context's exception handling, and the finally
 * block flushes output and releases the page context.
 */
package veltero;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.beans.Beans;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspWriterImpl;

/**
 * Holds no per-request state; apart from the init flag, everything lives in locals of _jspService.
 */
public class renderingutils extends HttpJspBase {



    private boolean _jspx_inited = false;

    /**
     * Synchronized so concurrent first requests see a consistent flag; there is no other setup
     * work.
     */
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
        HttpSession session = null;
        JspWriter out = null;

        try
        {

            // Called first on every request, but its body acts only on the first call.
            _jspx_init();
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // The arguments ask for no error page URL, a session, an 8192-character buffer and
            // auto-flush, which is why getSession below yields a session for the bean lookup.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();

            // These newlines carry no content; they only precede the script text in the response.
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
    
            out.write("\n\n");
            // Session-scoped context bean, created on first use
            AustinContext ctx = null;
            // Locking on the session makes the check-then-create step atomic across concurrent
            // requests of one session, so they all end up sharing one bean instead of each storing
            // its own.
            synchronized (session) {
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null){
                    try {
                        // Any exception here, including a ClassCastException from the cast, is
                        // rethrown as a ServletException, which the outer catch then hands to
                        // handlePageException.
                        ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "austin.context.AustinContext");
                    } catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class austin.context.AustinContext", exc);
                    }
                    // Stored only after creation succeeds, so a failed attempt leaves the session
                    // without the attribute and the next request tries again.
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }
    
            // showMenu always pushes the path, source, reverse inheritance, help and spell check
            // items; the Document Review item and its preceding separator are added only when bURL
            // is truthy. Each item's disabled flag is the negation of its to* argument, so passing
            // false for toPath keeps the path item in the list but disabled. The script calls
            // MenuItem, showMenu, getFrame, openTrigoPopupWin, getFunctionByName and getElement
            // without defining them, so they must exist in the page's scope.
            out.write("\n\nfunction AttrOptions()\n{\n}\n\nAttrOptions.showMenu =\nfunction(enID, enContID, enEntID, enEntVer, enInhID, enInhContID, bCat, bContainer, topWidget, exitWidget, uRL, helpSpell, helpURL, toPath, toSrc, toRev, toHelp, toSpell, bURL)\n{\n    var m = [];\n    m.push(new InheritancePathMenuItem(enContID, uRL, toPath, getFrame(\"rightframe\")));\n    m.push(new InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, getFrame(\"rightframe\")));\n    m.push(new ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, getFrame(\"rightframe\")));\n    if (bURL)\n    {\n        m.push(new MenuSeparator());\n        m.push(new RunScriptMenuItem(bURL, getFrame(\"rightframe\")));\n    }\n    m.push(new MenuSeparator());\n    m.push(new HelpLinkMenuItem(helpSpell, helpURL, toHelp, getFrame(\"rightframe\")));\n    m.push(new MenuSeparator());\n    m.push(new SpellCheckMenuItem(helpSpell, toSpell, getFrame(\"rightframe\")));\n    showMenu(m);\n};\n\n\nfunction InheritancePathMenuItem(enContID, uRL, toPath, frame)\n{\n    this.enContID = enContID;\n    this.uRL = uRL\n    this.toPath = toPath;\n    this.frame = frame;\n    this.disabled = !toPath;\n}\n\nInheritancePathMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_inheritance_details_popup.gif' align='absmiddle'>&nbsp;Display inheritance paths\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        var uRL = this.uRL;\n                                                        var base = \"");
            // The getURL result lands between double quotes in the script, so it becomes a
            // JavaScript string literal used as the popup's base URL.
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS ));
            out.write("\";\n                                                        openTrigoPopupWin(base + \"?catalog_id=\"+enContID+\"&values=\"+uRL, 430, 300, 50, 50);\n                                                    });\n\nfunction InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, frame)\n{\n    this.topWidget = topWidget;\n    this.enInhID = enInhID;\n    this.enEntVer = enEntVer;\n    this.enInhContID = enInhContID;\n    this.exitWidget = exitWidget;\n    this.bContainer = bContainer;\n    this.toSrc = toSrc;\n    this.frame = frame;\n    this.disabled = !toSrc;\n}\n\nInheritanceMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_inheritance_category.gif' align='absmiddle'>&nbsp;Go To Source of Inheritance\",\n                                                    function() {\n                                                        topWidget = this.topWidget;\n                                                        enInhID = this.enInhID;\n                                                        enEntVer = this.enEntVer;\n                                                        enInhContID = this.enInhContID;\n                                                        exitWidget= this.exitWidget;\n                                                        bContainer = this.bContainer;\n                                                        var base = \"\";\n                                                        if (bContainer)\n                                                        {\n                                                            base = \"");
            // Used when bContainer is truthy: the popup URL gets name=popup_item_ plus topWidget,
            // doit=modify_item_in_data_entry, item_id, version_id, catalog_id and the exitWidget
            // name set to true, opened at 768 by 1024 at position 0,0.
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY ));
            out.write("\";\n                                                            openTrigoPopupWin(base + \"?name=popup_item_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=modify_item_in_data_entry\"\n                                                                              + \"&item_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&catalog_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                        else\n                                                        {\n                                                            base = \"");
            // Used otherwise, with doit=view_category and the same ids sent as category_id and
            // ctr_id; for example, topWidget w1 yields name=popup_category_w1.
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY ));
            out.write("\";\n                                                            openTrigoPopupWin(base + \"?name=popup_category_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=view_category\"\n                                                                              + \"&category_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&ctr_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                    });\n\nfunction ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, frame)\n{\n    this.enContID = enContID;\n    this.enID = enID;\n    this.bCat = bCat;\n    this.enEntID = enEntID;\n    this.toRev = toRev;\n    this.frame = frame;\n    this.disabled = !toRev;\n}\n\nReverseInheritanceMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/inheritance_details.gif' align='absmiddle'>&nbsp;Display entries inheriting this data\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        enID = this.enID;\n                                                        bCat = this.bCat;\n                                                        enEntID = this.enEntID;\n                                                        base = \"");
            // Base for the reverse inheritance popup; entry_type is sent as cat when bCat is
            // truthy and itm otherwise, alongside container_id, node_id and entry_id.
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES ));
            // The remaining items need no server URL: help and spell check look up page functions
            // by name, and Document Review sets its frame's location to a fixed custom page. Its
            // label is set as text on each instance because its MenuItem prototype is built with
            // an empty label.
            out.write("\"\n                                                        openTrigoPopupWin(base + \"?container_id=\" + enContID\n                                                                          + \"&node_id=\" + enID\n                                                                          + \"&entry_type=\" + (bCat ? \"cat\" : \"itm\")\n                                                                          + \"&entry_id=\" + enEntID, 430, 300, 50, 50);\n                                                    });\n\nfunction HelpLinkMenuItem(helpSpell, helpURL, toHelp, frame)\n{\n    this.helpURL = helpURL;\n    this.helpSpell = helpSpell;\n    this.toHelp = toHelp;\n    this.frame = frame;\n    this.disabled = !toHelp;\n}\n\nHelpLinkMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_help_link.gif' align='absmiddle'>&nbsp;Help on this attribute\",\n                                                    function() {\n                                                        var helpURL = this.helpURL;\n                                                        var helpSpell = this.helpSpell;\n                                                        getFunctionByName(\"popup_help_text_url\")(\"\"+helpURL+\"\", \"\"+helpSpell+\"\"); return false;\n                                                    });\n\n\n\nfunction SpellCheckMenuItem(helpSpell, toSpell, frame)\n{\n    this.helpSpell = helpSpell;\n    this.toSpell = toSpell;\n    this.frame = frame;\n    this.disabled = !toSpell;\n}\n\nSpellCheckMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/spell_check.gif' align='absmiddle'>&nbsp;Spell check this attribute\",\n                                                    function() {\n                                                        var helpSpell = this.helpSpell;\n                                                        getFunctionByName(\"spellCheckFormInput\")(getElement(\"\"+helpSpell+\"\")); return false;\n                                                    });\n\nfunction RunScriptMenuItem(bURL, frame)\n{\n    this.frame = frame;\n    this.disabled = !bURL;\n    this.text = \"<img border=0 src='/locales/en_US/images/newlook/item_adobe_pdf_review.gif' align='absmiddle'>&nbsp;Document Review\";\n}\n\nRunScriptMenuItem.prototype = new MenuItem(\"\",\n                                            function () {\n                                                this.invoke();\n                                            });\n\nRunScriptMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"/utils/custom_page.jsp?script_name=Initiate PDF Review\";\n    };\n");
        }
        catch (Exception ex)
        {
            // Clears buffered script text so a partly written script is not sent ahead of the
            // error output.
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
            // Runs on success and failure alike; flushing comes before the page context is
            // returned to the factory.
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
        // Called from the constructor so each new instance starts with the init flag false.
        this._jspx_inited = false;
    }

    public renderingutils()
    {
        initFields();
    }
}
