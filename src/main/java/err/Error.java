/*
 * Integer error codes kept as public static fields. The product classes copy one of them into
 * their own error field when a setter or save rejects or fails, and each code has a distinct
 * positive value.
 */
package err;

public class Error {
    public static int TOO_LONG=1;
    public static int TOO_STHORT=2;
    public static int INVALID=3;
    public static int EMPTY=4;
    public static int CONTAINS_NUMBERS=5;
    public static int CONTAINS_CHARS=6;
    public static int ALREADY_EXISTS=8;
    public static int USED_BY_ANOTHER_ONE=9;
    public static int DATABASE_NOT_CONNECTED=10;
    public static int FAILD_DUE_UNKNOWN_REASON=11;
    public static int DELETED=12;
    public static int LOW_DEGREE_TITLE_EMPTY=13;
    
}
