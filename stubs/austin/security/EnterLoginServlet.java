/*
 * Plain stand-in for the larger program's sign-in page (PAGE_OBJ_ENTER_LOGIN): a form that checks a
 * user name and password against the user table, fills the session's security context and
 * redirects to the goto URL.
 */
package austin.security;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EnterLoginServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        showForm(getContext(request.getSession()), response, "");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        AustinContext ctx = getContext(request.getSession());
        String userName = request.getParameter("user_name");
        String password = request.getParameter("password");
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            showForm(ctx, response, "Please enter your user name and password.");
            return;
        }
        boolean signedIn;
        try {
            signedIn = signIn(ctx, userName, password);
            ctx.getDBContext().cleanUp();
        }
        catch (SQLException e) {
            throw new ServletException(e);
        }
        if (!signedIn) {
            showForm(ctx, response, "Wrong user name or password.");
            return;
        }
        response.sendRedirect(ctx.getGUIContext().validateGotoURL(ctx.getGUIContext().getGotoURL()));
    }

    private AustinContext getContext(HttpSession session) {
        synchronized (session) {
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
            return ctx;
        }
    }

    private boolean signIn(AustinContext ctx, String userName, String password) throws SQLException {
        Connection connection = ctx.getDBContext().getConnection();
        try (PreparedStatement ps = connection.prepareStatement("SELECT user_id, company_id, log_flag, austin_flag FROM sec_user"
                + " WHERE user_name = ? AND password_hash = HASH('SHA-256', ?)")) {
            ps.setString(1, userName);
            ps.setString(2, password);
            try (ResultSet user = ps.executeQuery()) {
                if (!user.next()) {
                    return false;
                }
                int userId = user.getInt(1);
                Set<Integer> objectActions = new HashSet<Integer>();
                try (PreparedStatement grants = connection.prepareStatement(
                        "SELECT object_action_id FROM sec_user_object_action WHERE user_id = ?")) {
                    grants.setInt(1, userId);
                    try (ResultSet rs = grants.executeQuery()) {
                        while (rs.next()) {
                            objectActions.add(rs.getInt(1));
                        }
                    }
                }
                ctx.getSecurityContext().signIn(userId, user.getInt(2), user.getInt(3), user.getBoolean(4), objectActions);
                return true;
            }
        }
    }

    private void showForm(AustinContext ctx, HttpServletResponse response, String message) throws IOException {
        response.setContentType("text/html; charset=UTF-8");
        response.getWriter().print("<html>\n<head><title>Sign in</title></head>\n<body>\n<b>" + message + "</b>\n"
            + "<form method=post action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "'>\n"
            + "User name: <input type=text name=user_name><br>\n"
            + "Password: <input type=password name=password><br>\n"
            + "<input type=submit value='Sign in'>\n</form>\n</body>\n</html>\n");
    }
}
