/*
 * Renders an HTML page that lists the spec cache's entries (name and version) with its size limit
 * and hit statistics, plus Refresh and Flush Cache buttons that post back to this same page.
 * _jspService takes a page context and a session-scoped context object, which it creates under the
 * session lock if missing. If the session is not logged in, it forwards to the login page.
 * Otherwise it checks view privilege, applies an optional locale, logs the visit, and writes the
 * head, breadcrumb and body. A post with doit=flush_cache empties the cache before the table is
 * read. Its finally block closes the performance log in a transaction and unregisters the thread;
 * a forward set on the GUI context then replaces the buffered output.
 */
package beldatra;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.common.SpecCacheLinkedHashMap;
import trigo_element.common.SpecLoader;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * Serves one page; the only state kept between requests is the static page id and the init flag,
 * so per-request data lives in locals and in the session context.
 */
public class spec_cache extends org.apache.jasper.runtime.HttpJspBase {

    public spec_cache( ) {
    }

    /**
     * Page key passed to every URL, page id, title, menu, privilege and performance lookup below;
     * static, so all instances and threads read the same value.
     */
    static int subMenu = austin.locale.ResourceList.PAGE_OBJ_SPEC_CACHE;
    static final String cvsHeader = "$Header: //depot/dev/release/4_1_0/main/src/java/trigo_element/jsp/spec_cache.jsp#2 $";
    static final String cvsTagName = "$Name:  $";


 austin.logger.Logger logger = austin.logger.Logger.getLogger("jsp.subspec_popup");

  
    private boolean _jspx_inited = false;

    /**
     * Only sets the flag the first time it is called and does no other work; synchronized so
     * concurrent first requests do not race on the flag.
     */
    public final synchronized void _jspx_init() throws org.apache.jasper.JasperException {
        if (!_jspx_inited) {
            _jspx_inited = true;
        }
    }

    /**
     * Two nested layers: the outer try/finally owns the page context and writer, while the inner
     * try starting after the login check owns the thread registration, the performance log and the
     * database transaction.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

  JspFactory _jspxFactory = null;
  javax.servlet.jsp.PageContext pageContext = null;
  HttpSession session = null;
  JspWriter out = null;


  try {
    _jspx_init();
    _jspxFactory = JspFactory.getDefaultFactory();
    response.setContentType("text/html;charset=ISO-8859-1");
    // Passing true for the session argument makes getSession non-null, which the synchronized
    // block below needs; 8192 is the output buffer size with autoflush on, so forwards stay
    // possible until that much has been written.
    pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
    session = pageContext.getSession();
    out = pageContext.getOut();

    out.write("\n");
    out.write("\n\n");
    out.write("\n");
    out.write("\n\n\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    
    // All three headers stop browsers and proxies from caching, so each view shows current cache
    // counts.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");



    out.write("\n\n");
    out.write("\n\n");

    // A second setContentType call; this later value, with the configured charset, is the one that
    // stands.
    response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);

    out.write('\n');

    austin.context.AustinContext ctx = null;
    // Locking on the session makes concurrent requests of one session share a single context
    // object instead of each creating and storing its own.
    synchronized (session) {
        ctx = (austin.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
            try {
                ctx = (austin.context.AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "austin.context.AustinContext");
            }
            catch (Exception e) {
                throw new ServletException(" Cannot create bean of class " + "austin.context.AustinContext" , e);
            }
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
    }
    out.write('\n');

int companyId = 0;


// Not logged in: saves the validated request URI as the post-login target, drops buffered output
// and forwards to the login page; the return skips the whole page, but the outer finally still
// releases the page context.
if(!(ctx.getSecurityContext().isValid())) {
    austin.appsvr.current.context.FuzaoRequest c_req = 
        new austin.appsvr.current.context.FuzaoRequest(request);

    String s_url = 
        ctx.getGUIContext().validateGotoURL(c_req.getRequestURI());

    ctx.getGUIContext().setGotoURL(s_url);

    out.write("\n");
    // Clearing is required because a forward is not allowed once buffered output has been sent to
    // the client.
    out.clear();
    pageContext.forward(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN));
    return;
}

try {

    // Paired with unregisterThread in the inner finally, so the registration is removed however
    // the page ends.
    austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    
    austin.appsvr.current.context.FuzaoRequest c_req =
        new austin.appsvr.current.context.FuzaoRequest(request);

    // The reset clears any earlier timings on this session's log; the "Page::" entry begun here is
    // ended in the finally block with the same key.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    boolean valid = true;
    // The page is marked not valid only when it is none of the listed exempt pages and the user
    // lacks the action built from the page id plus "__view".
    if (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
        !ctx.getSecurityContext()
            .hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        ) {
        valid = false;
    }

    boolean austinOnlyValid = true;
    if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) {
        austinOnlyValid = false;
    }

    // indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages are never
    // blocked; the flag set here is read and reset in the body below.
    if ((valid == false || austinOnlyValid == false) &&
        ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    companyId = ctx.getCompanyId();

    out.write("\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n");
    out.write("\n");

    out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
    out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n");

    // Stopped after the body is written; its difference is printed into the client script and sent
    // to the performance statistics.
    AustinTimer timer = new AustinTimer();

    // Splits the parameter on underscores: "en_US" gives language "en", country "US", variant "";
    // "de" gives only a language. StringTokenizer skips empty tokens, so "_US" yields language
    // "US".
    if(c_req.getParameter("locale") != null) {

        String a_locale = c_req.getParameter("locale");
        String s_lang = "";
        String s_country = "";
        String s_variant = "";

        java.util.StringTokenizer a_token = new java.util.StringTokenizer(a_locale,"_");
        if(a_token.hasMoreTokens()) {
            s_lang = a_token.nextToken();
            if(a_token.hasMoreTokens()) {
                s_country = a_token.nextToken();
                if(a_token.hasMoreTokens())
                    s_variant = a_token.nextToken();
            }
        }


        ctx.getLocaleContext().setLocale(new java.util.Locale(s_lang,s_country,s_variant));
    }

    // log flag bit 1: record this page visit as user activity
    if(1 == (ctx.getSecurityContext().getLogFlag() & 1)) {
        int userId = ctx.getSecurityContext().getUserId();
        int a_logCompanyId = (ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId());
        austin.gendb.GenSecLogUseractivity userLog = new austin.gendb.GenSecLogUseractivity(userId,a_logCompanyId,subMenu,new java.util.Date());
        austin.gendb.GenSecLogUseractivityTable.insert(ctx,userLog);
    }

    // Records this page as the current one on the session's local context before any output
    // depends on it.
    ctx.getLocalContext().setPage(subMenu);

    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // display the look
    if(c_req.getParameter("display_look") != null) {
        // Rebuilds the look from the request parameter; the style sheet, paragraphs, scroller and
        // bottom row written later all come from this look.
        ctx.getGUIContext().buildLook(c_req.getParameter("display_look"));
    }


    out.write("\n\n\n<html>\n<head>\n<title>");
    out.print( austin.menu.Tools.displayTitle(ctx,subMenu) );
    out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( austin.util.Const.CHARSET_VALUE );
    out.write("\">\n");
    out.print( austin.jspTools.UtilBean.getHeadFont() );
    out.write("\n<script src=\"/js/tools.js\"></script>\n");
    out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

    out.write('\n');
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
    out.write('\n');
    out.print( austin.jspTools.UtilBean.getAppFont(ctx) );
    out.write("\n\n");


   
    // 30*60 = 1800 seconds is passed as the fallback. The update interval is one sixth: 1800/6 =
    // 300, so the script fires after (1800-300)*1000 = 1,500,000 ms and warns of 300/60 = 5
    // minutes. Integer division prints 0 minutes when the interval is under 360.
    int n_maxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 30*60);
    int n_updateInterval = n_maxInactiveInterval/6;

    // Browsers flagged IE4 reset the session through a hidden iframe and form; others open a small
    // popup that asks and submits. Before the deadline the check reschedules itself for the
    // remaining time.
    out.write("\n<script language=\"JavaScript\">\n\n    var lastPostTime = (new Date()).valueOf();\n    function resetTrigoSessionIE4()\n    {\n      var timeSinceLastPost = new Date().valueOf() - lastPostTime;\n      if (timeSinceLastPost >= ");
    out.print( (n_maxInactiveInterval - n_updateInterval) * 1000 );
    out.write(")\n        {\n          window.focus();\n          var msg =  (new Date()).toLocaleString() + \"\\n\"; \n      msg += \"Your Trigo session will time-out in ");
    out.print( n_updateInterval/60 );
    out.write(" minutes. Would you like to reset your session with the server ? \";\n        \n          if (window.confirm(msg))\n             {\n                \n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (n_maxInactiveInterval - n_updateInterval)*1000);
    out.write(");\n\n                                  \n             } \n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (n_maxInactiveInterval - n_updateInterval)*1000 );
    out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        h = 100;\n        w = 100;\n        y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n        x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n        settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n        reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n        reset_session_window.document.writeln('<html><body>');\n        reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n        reset_session_window.document.writeln('<script language=\"JavaScript\">');\n        reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( n_updateInterval/60 );
    out.write(" minutes. Would you like to reset your session with the server?\"))');\n        reset_session_window.document.writeln('    {');\n        reset_session_window.document.writeln('        document.reset_session_form.submit();');\n        reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (n_maxInactiveInterval - n_updateInterval)*1000 );
    out.write(");');\n        reset_session_window.document.writeln('    }');\n        reset_session_window.document.writeln('<\\/script>');\n        reset_session_window.document.writeln('</body></html>');\n        reset_session_window.close();\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (n_maxInactiveInterval - n_updateInterval)*1000 );
    out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (n_maxInactiveInterval - n_updateInterval)*1000 );
    out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
    out.print( austin.jspTools.UtilBean.getToolbarPos(ctx) );
    out.write("\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


    // ts holds the finished table; ts2 is rebuilt on each pass and starts as the current page's
    // cell.
    StringBuffer ts = new StringBuffer();
    StringBuffer ts2 = new StringBuffer();
    austin.menu.TopMenu2 menu = ctx.getMenu(subMenu);
    // The colour scheme is looked up from the starting menu, before the loop walks up, and
    // supplies every separator image.
    austin.menu.interfaces.IColorScheme clrSch = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

    ts.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    ts2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    ts2.append("<b><font color='#111111'>" + menu.getMainPageName(ctx) + "</font></b></td>");
    
    
    
   // build the path of the active page, outermost menu first
   while (menu.getParentMenu() != null)
    {
        // Each pass puts the parent's link and a separator in front of the earlier cells. For page
        // P under menu B under root A, the result is A, separator, B, separator, P. The root shows
        // getName, inner menus their main page name.
        menu = menu.getParentMenu();
        String  menu_name = (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);
        StringBuffer previous = ts2;
        ts2 = new StringBuffer();
        ts2.append("<td valign='middle' nowrap style='font-size:7pt'>"+
                "<a target=rightframe href='" + ctx.getPageURL(menu.getMainPageId()) + "'>" +
                "<b><font color='#111111'>" +
                menu_name +
                "</font></b>" +
                "</a>" +
                "</td>");
                ts2.append("<td valign='middle'>" + 
                        clrSch.getSeparatorImgTag(ctx) +
                        "</td>");
                
                ts2.append(previous);
    }
    ts.append(ts2);
    ts.append("</tr></table>");
    
    
    out.write("\n \n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    // For pages with the add flag, the script walks top frame, content frame and left frame,
    // checking each for null, and asks the left frame's LastVisitedModule to add a link to this
    // page.
    if(ctx.getPageAddFlag(subMenu)) {
        String link_title = ctx.getPageTitle(subMenu);
        out.write("\n   page_bookmark_mylinks_submenu_id = '");
        out.print(ctx.getPageId(subMenu));
        out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print(subMenu);
        out.write("', '");
        // The link markup is escaped for JavaScript because it is written inside a single-quoted
        // script string argument.
        out.print( austin.util.StringUtils.escapeForJS("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\"><td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + link_title + "</td></a>") );
        out.write("');\n           }\n        }\n    }\n");
    }
    // The breadcrumb uses single-quoted attributes because it is placed inside a double-quoted
    // script string and written into the parent window's path_of_active_page element.
    out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(ts.toString());
    out.write("\";\n    }\n}\n\n</script>\n\n");
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

    // The body timing runs from here to the end of the footer script, across both the no-privilege
    // and the normal branch.
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // Shows a warning instead of the page content, then restores the flag so the session's next
    // page starts valid.
    if(ctx.isValid() == false) {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());

        ctx.setValid(true);
    }
    else {

        out.write("\n");
        // Both script functions submit this form; flushCache sets doit to 'flush_cache', and
        // refreshDisplay clears it so the post only reloads.
        out.write("\n<form method=post name=spec_cache_form action='");
        out.print( austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_SPEC_CACHE) );
        out.write("'>\n    <input type=hidden name=doit value=''>\n</form>\n\n\n\n\n\n<script language=\"JavaScript\">\n    function flushCache()\n    {\n        var formObj = document.spec_cache_form;\n        formObj.doit.value = 'flush_cache';\n        formObj.submit();\n        return true;\n    }\n\n    function refreshDisplay()\n    {\n        var formObj = document.spec_cache_form;\n        formObj.doit.value = '';\n        formObj.submit();\n        return true;\n    }\n\n</script>\n\n\n");

        out.write("\n\n\n<br>\n\n");

    // Flushing happens before the names are read, so the table after a flush shows the emptied
    // cache.
    if ("flush_cache".equals(c_req.getParameter("doit")))
    {
        SpecLoader.flushSpecCache();
    }

    austin.util.ButtonList buttonList = new austin.util.ButtonList();
    austin.jspTools.TableBean tableBean;

    try{

        // Each element is a name and version pair; the loop reads from the last index down,
        // matching the page text that most recently used specs come first.
        String[][] specCacheInfo = SpecLoader.getCachedSpecNames();




        String tblHeader[] = new String[3];

        tblHeader[0] = "   ";
        tblHeader[1] = "Name";
        tblHeader[2] = "Version";

        // Only the first column gets a width; the other two are left null.
        String colWidth[] = new String[3];

        colWidth[0] = "40";

        // Create table bean
        tableBean = new austin.jspTools.TableBean(null
                                                 ,ctx
                                                 ,subMenu
                                                 ,"Cached Specs"       // Title
                                                 ,tblHeader.length
                                                 ,tblHeader
                                                 ,colWidth
                                                 ,"");				// Up/down cmd

        // the header array is reused for the rows, newest spec first
        for ( int i = specCacheInfo.length-1; i >= 0; i-- ) {
            // Numbers rows from 1 at the top: with 3 entries, index 2 becomes "1" and index 0
            // becomes "3".
            tblHeader[0] = "" + (specCacheInfo.length-i);
            tblHeader[1] = specCacheInfo[i][0];  // Name
            tblHeader[2] = specCacheInfo[i][1];	// Version
            tableBean.addRow(tblHeader);
        }

        out.println(tableBean.displayTable());
    }
    catch (Exception e) {
        e.printStackTrace();

        out.println("Error geting information for Spec Cache information "+e);

    }

    int maxCacheSize = SpecCacheLinkedHashMap.getSpecCacheSize();
    long cacheHits = SpecLoader.getCacheHits();
    long cacheRequests = SpecLoader.getCacheRequests();
    // Worked example: 37 hits of 50 requests gives 3700/50 = 74. The division is in double, so
    // zero requests does not throw: 0 hits gives NaN, which Math.round turns into 0.
    long cacheHitPercentage = Math.round((double) (cacheHits * 100) / cacheRequests); 

    out.write("\n<br>\nMost recently used specs show at the top of the list.<br>\nMaximum number of specs cached: <b>");
    out.print(maxCacheSize);
    out.write("</b><br>\nCache hits: <b>");
    out.print( cacheHits );
    out.write("</b><br>\nCache requests: <b>");
    out.print( cacheRequests );
    out.write("</b><br>\nCache hit percentage: <b>");
    out.print( cacheHitPercentage );
    out.write("%</b><br>\n\n");


    String onclickStr;

        onclickStr = "onclick='refreshDisplay(); return false'";
        // The Refresh button carries the common refresh image; Flush Cache uses the overload
        // without an image.
        buttonList.addButton(austin.jspTools.UtilBean.getSubmitButtonJS(ctx
                                                         ,ctx.getImage(austin.locale.ResourceList.COMMON_IMAGE_REFRESH)
                                                         ,"Refresh"
                                                         ,onclickStr
                                                         ,true));



        onclickStr = "onclick='flushCache(); return false'";
        buttonList.addButton(austin.jspTools.UtilBean.getSubmitButtonJS(ctx
                                                         ,"Flush Cache"
                                                         ,onclickStr
                                                         ,true));




    out.write("\n");
    // The scroller is built from the same button list and printed just before the buttons
    // themselves.
    out.print( ctx.getGUIContext().getLook().getScroller(subMenu, buttonList) );
    out.write('\n');
    out.print( buttonList.display() );
    out.write("\n\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");


    out.write("\n\n\n<!-- start footer -->\n\n");
    }

                   ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                   // Client timing runs from initialTime, set near the top of the output, to when
                   // this script runs; server time is appended to the same string.
                   out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

   
                   // Timer or statistics failures are caught here so the footer and closing tags
                   // are still written.
                   try {
                       timer.stop();
                       out.println("sPerformance += \"[Server (ms): " + timer.getDiff()+"]\";");
                       AustinPerformance.update(subMenu, timer.getDiff());
                   } catch ( Throwable t ) { t.printStackTrace(); }
                       out.write("\n// alert(sPerformance);\n</script>\n\n");
                   out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                   out.write("       \n\n</body>\n</html>\n");

        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n\n");



      out.write("\n");

  } catch (Throwable t) {
      // Default output on any failure: a script that sends the top window to the static error
      // page.
      String errorOutput = "<script language=\"JavaScript\">\ntop.document.location.href = \""+austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n</script>\n";
      try {
          // Only errors that are not AustinException are logged here.
          if (t instanceof austin.error.AustinException) {
	      // do nothing
          } else {
	      austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          }
          // When exception_visible is "true" and ctx.isAustin() holds, the stack trace is rendered
          // with showError in place of the redirect.
          if("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
              CharArrayWriter writer = new CharArrayWriter(1000);
              PrintWriter printer = new PrintWriter(writer);
              t.printStackTrace(printer);

              errorOutput = austin.jspTools.UtilBean.showError(ctx, writer.toString());
              printer.close();
          }
      } catch(Throwable ignore) {
      } finally {
          // Runs even if logging or rendering the trace fails, so some error output is always
          // printed.
          out.println(errorOutput);
      }
  } finally {
      // cleanUp runs before and after the performance-log work, which gets its own transaction
      // that is committed, or rolled back on any failure.
      try {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
      } catch (Throwable t) {
          ctx.getDBContext().rollback();
          t.printStackTrace();
          austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
      } finally {
          ctx.getDBContext().cleanUp();
      }
      // Runs after every path through the inner try, matching the registerJSP call at its start.
      austin.util.FuzaoThread.unregisterThread();
  }

    // if jsp forward is set
    if (null == ctx  || null == ctx.getGUIContext() || false == ctx.getGUIContext().isJSPForwardSet()) {
        out.write("\n");
        out.write("\n");
        out.write("\n\n\n");

    } else {
        
        StringBuffer a_sb = new StringBuffer("");
        // Keys and values are appended as they are, joined with ? then &: {a=1, b=2} gives
        // "?a=1&b=2", with order following the map's iteration.
        HashMap mp = ctx.getGUIContext().getJSPForwardParams();
        
        if ((null != mp) && (mp.size() > 0)) {
            boolean first = true;
            for (java.util.Iterator i = mp.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e = (Map.Entry)i.next();
                String key = (String)e.getKey();
                String val = (String)e.getValue();

                if (first) {
                    a_sb.append("?" + key + '=' + val);
                    first = false;
                } else {
                    a_sb.append("&" + key + '=' + val);
                }
                
            }
        }

        // The page already written is discarded, so only the forward target's output reaches the
        // client.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + a_sb.toString());
    }


    } catch (Exception e) {
        // Exceptions clear any unsent output and go to the page exception handler; Errors are
        // rethrown unchanged, and other throwables are wrapped in ServletException.
        if ( out != null && out.getBufferSize() != 0 )
            out.clearBuffer();
        if ( pageContext != null ) pageContext.handlePageException(e);
    } catch (Error e) {
        throw e;
    } catch (Throwable t) {
        throw new ServletException(t);
    }
    finally {
        // Runs on every exit, including the early return after the login forward: it flushes
        // remaining buffered output and returns the page context to the factory.
        if( out instanceof org.apache.jasper.runtime.JspWriterImpl )
            ((org.apache.jasper.runtime.JspWriterImpl)out).flushBuffer();
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
}

}
