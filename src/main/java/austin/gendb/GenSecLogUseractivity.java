package austin.gendb;

import java.util.Date;

/**
 * A row of the activity log: who viewed which page, when.
 */
public class GenSecLogUseractivity {

    /**
     * Package-private so the table class in this package can read the fields directly.
     */
    final int userId;
    final int companyId;
    final int page;
    final Date activityDate;

    public GenSecLogUseractivity(int userId, int companyId, int page, Date activityDate) {
        this.userId = userId;
        this.companyId = companyId;
        this.page = page;
        this.activityDate = activityDate;
    }
}
