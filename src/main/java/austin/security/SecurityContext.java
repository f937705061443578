/*
 * Holds who is signed in. Every field keeps its default (zero ids, no actions, invalid) until
 * signIn sets them all together and marks the context valid.
 */
package austin.security;

import java.util.Collections;
import java.util.Set;

/**
 * The signed-in user: ids, log flag, Austin flag and the object actions granted. Invalid until
 * sign-in.
 */
public class SecurityContext {

    private boolean valid;
    private int userId;
    private int companyId;
    private int logFlag;
    private boolean austin;
    private Set<Integer> objectActions = Collections.emptySet();

    public void signIn(int userId, int companyId, int logFlag, boolean austin, Set<Integer> objectActions) {
        this.userId = userId;
        this.companyId = companyId;
        this.logFlag = logFlag;
        this.austin = austin;
        // The set is stored as given, not copied, and hasAccess checks against it.
        this.objectActions = objectActions;
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getLogFlag() {
        return logFlag;
    }

    public boolean isAustin() {
        return austin;
    }

    /**
     * False for every id before signIn, since the set starts empty.
     */
    public boolean hasAccess(int objectActionId) {
        return objectActions.contains(objectActionId);
    }
}
