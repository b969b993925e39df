/*
 * Stand-in for the QI utility library, which is outside code not to be had here: only the members
 * this program calls, written from their callers.
 */
package qi;

import java.text.SimpleDateFormat;

public class QI_Cal {

    /**
     * Rewrites a date from one SimpleDateFormat pattern to another, e.g. "2024-03-01" from
     * "yyyy-MM-dd" to "dd/MM/yyyy" gives "01/03/2024". A date that does not parse comes back as
     * given.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
