/*
 * Shared static defaults: interface language name and product field font.
 */
package abm;

import java.awt.Font;

public class Global_V {

    public static String LANGUAGE = "English";
    public static Font PRODUCT_FIELD_FONT = new Font("Courier New", Font.PLAIN, 16);
}
