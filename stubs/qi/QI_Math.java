/*
 * Stand-in for the QI utility library, which is outside code not to be had here: only the members
 * this program calls, written from their callers.
 */
package qi;

public class QI_Math {

    /**
     * A number for display: whole numbers without ".0" (3.0 gives "3"), others to two decimals
     * (2.5 gives "2.50").
     */
    public static String makeShowAble(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return "" + (long) value;
        }
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
