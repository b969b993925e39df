package abm;

import db.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Which optional menu buttons show. Kept in table SETTINGS under department MENU and read from
 * there when the class is first used; a choice never saved is false.
 */
public class Menues_Settings {

    /**
     * These are read once, when the class loads; a later change to SETTINGS is not seen, only
     * these fields.
     */
    public static boolean showPettyCash = read("SHOW_PETTY_CASH");
    public static boolean showCashInHand = read("SHOW_CASH_IN_HAND");
    public static boolean showMobileLabMenu = read("SHOW_MOBILE_LAB_MENU");

    public static void saveSettings() {
        save("SHOW_PETTY_CASH", showPettyCash);
        save("SHOW_CASH_IN_HAND", showCashInHand);
        save("SHOW_MOBILE_LAB_MENU", showMobileLabMenu);
    }

    private static boolean read(String k) {
        boolean v = false;
        try (PreparedStatement stmt = Database.connection.prepareStatement("SELECT V FROM SETTINGS WHERE DEPARTMENT=? AND K=?")) {
            stmt.setString(1, "MENU");
            stmt.setString(2, k);
            ResultSet res = stmt.executeQuery();
            // No row, or any stored text but "true" (any case), gives false.
            v = res.next() && Boolean.parseBoolean(res.getString(1));
        } catch (Exception e) {
        }
        return v;
    }

    private static void save(String k, boolean v) {
        // Delete then insert keeps one row per key, whether or not one existed. They run as two
        // separate calls.
        Database.insert("DELETE FROM SETTINGS WHERE DEPARTMENT=? AND K=?", new Object[]{"MENU", k});
        // Stored as the text "true" or "false", which read parses back.
        Database.insert("INSERT INTO SETTINGS (DEPARTMENT,K,V) VALUES (?,?,?)", new Object[]{"MENU", k, "" + v});
    }
}
