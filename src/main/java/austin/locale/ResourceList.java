/*
 * Gives the numbers that make the page data keys. AustinContext builds page.<n>.id, .url, .title,
 * .add, .austin_only and .menu from a page number, and image.<n> from an image number.
 */
package austin.locale;

/**
 * The numbers of the pages and images, the keys of the page data.
 */
public class ResourceList {

    public static final int PAGE_OBJ_ENTER_LOGIN = 1;
    public static final int PAGE_OBJ_NO_PRIVILEGE = 2;
    public static final int PAGE_OBJ_SIGN_OUT = 3;
    public static final int PAGE_OBJ_STATIC_ERROR = 4;
    public static final int PAGE_OBJ_ADM_EFF_COMPANY = 5;
    public static final int PAGE_OBJ_RENDERER = 6;
    public static final int PAGE_OBJ_ITEM_WORKFLOW_STEP = 7;
    /**
     * Also the page GUIContext.validateGotoURL falls back to.
     */
    public static final int PAGE_OBJ_SPEC_CACHE = 8;
    public static final int PAGE_OBJ_SHOW_INHERITANCE_PATHS = 9;
    public static final int PAGE_OBJ_ITEM_DATA_ENTRY = 10;
    public static final int PAGE_OBJ_CATEGORY_DATA_ENTRY = 11;
    public static final int PAGE_OBJ_SHOW_INHERITANCE_ENTRIES = 12;

    public static final int COMMON_IMAGE_REFRESH = 100;
}
