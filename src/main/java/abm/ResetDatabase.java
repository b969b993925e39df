/*
 * Empties the application's tables and fills them with starting rows. resetFullDatabse reads the
 * APPOWNER schema's tables from the system catalog and empties each one through resetTable.
 * resetOnlyData puts that same full reset behind a key-and-code prompt. addInitialData then
 * inserts a default admin user, a currency list, three accounts, an UNKNOWN party and its ledger.
 */
package abm;

import db.Database;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ResetDatabase {

    public static void resetFullDatabse() {
        Object schemaID = Database.get("SELECT SCHEMAID,SCHEMANAME FROM SYS.SYSSCHEMAS WHERE SCHEMANAME LIKE 'APPOWNER'");
        Object[][] td = Database.getTable("SELECT TABLEID,TABLENAME FROM SYS.SYSTABLES WHERE SCHEMAID LIKE '" + schemaID + "'");

        // Makes up to ten passes. A table whose delete fails is tried again on the next pass, and
        // the loop stops early after the first pass in which every table succeeds.
        for (int j = 0; j < 10; j++) {
            boolean done = true;

            for (int i = 0; i < td.length; i++) {
                if (!resetTable(td[i][0].toString(), td[i][1].toString())) {
                    done = false;
                }
            }
            if (done) {
                break;
            }
        }
        // The seed rows are inserted even if some tables still failed after ten passes.
        addInitialData();
    }

    public static void resetOnlyData() {
        JTextField pass = new JTextField();
        // The key shown is the last ten digits of the current time in milliseconds, so it changes
        // on every call.
        String time = "" + System.currentTimeMillis();

        time = time.substring(time.length() - 10);
        if (JOptionPane.showConfirmDialog(null, new Object[]{"Key =" + time, "Code", pass}, "Pass", JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }

        int entered = 0;
        try {
            // Non-numeric input stays 0, which matches only a key whose digits score 0, that is,
            // all zeros.
            entered = Integer.parseInt(pass.getText());
        } catch (Exception e) {
        }

        int k = 0;
        System.out.println(time);
        for (int i = 0; i < time.length(); i++) {
            // Each key digit is scored by getDigitPrice. For the key "0000000012" the code is 0 +
            // 1 + 12 = 13.
            k += getDigitPrice(Integer.parseInt("" + time.charAt(i)));
        }

        if (entered != k) {
            JOptionPane.showMessageDialog(null, "Wrong Code", "Error", JOptionPane.OK_OPTION);
            return;
        }
        resetFullDatabse();

    }

    /**
     * Returns the triangular number of n times n squared: n=2 gives (0+1+2)*4 = 12, n=3 gives 6*9
     * = 54, and n=0 gives 0.
     */
    private static int getDigitPrice(int n) {
        int sum = 0;
        for (int i = 0; i <= n; i++) {
            sum = sum + i;
        }
        return sum * n * n;

    }

    /**
     * Returns true for the settings table without touching it, so its rows survive a reset and it
     * never holds back a pass.
     */
    static boolean resetTable(String refID, String tableName) {
        if (tableName.equalsIgnoreCase("settings")) {
            return true;
        }
        boolean deleted = Database.exicuteQury("DELETE FROM " + tableName);
        if (deleted) {
            Object[][] td = Database.getTable("SELECT COLUMNNAME FROM SYS.SYSCOLUMNS WHERE REFERENCEID LIKE '" + refID + "'");
            for (int i = 0; i < td.length; i++) {
                // Only a column named ID, in any letter case, has its generated values restarted
                // at 1 after the table is emptied.
                if (td[i][0].toString().equalsIgnoreCase("ID")) {
                    String query = "ALTER TABLE " + tableName + " ALTER COLUMN id RESTART WITH 1";
                    Database.exicuteQury(query);
                    System.out.println(query);
                }
            }
        }
        return deleted;
    }

    private static void addInitialData() {
        Database.exicuteQury("INSERT INTO USERS (USER_ID,PASS,PASSWORD,FULL_NAME,DESIGNITION,PERMISSIONS,ACTIVE,DELETED)"
                + "VALUES ('admin','admin','admin','Admin','Admin','fullaccess',TRUE,FALSE)");

        Database.exicuteQury("INSERT INTO CURRENCY(NAME,SIGN,CURRENT_RATE,MULTIPLY) VALUES \n"
                + "('Pakistani Rupee','PKR',1.0,TRUE),\n"
                + "('US Dollar','$',135.0,TRUE),\n"
                + "('Saudi Riyal','SAR',33.0,TRUE),\n"
                + "('UAE Dirham','AED',33.0,TRUE),\n"
                + "('Toman','TOM',80.0,FALSE),\n"
                + "('Afghani','AFN',1.5,TRUE),\n"
                + "('China Yuan','CNY',18.0,TRUE),\n"
                + "('Japan Yuan','JPY',18.0,TRUE),\n"
                + "('Turkish Lira','TRY',5.0,TRUE),\n"
                + "('Euro','\u20ac',18.0,TRUE) ");

        Database.exicuteQury("INSERT INTO ACCOUNT (ACCOUNT_TYPE) VALUES (1),(4),(5)");
        Database.exicuteQury("INSERT INTO PARTY(NAME) VALUES ('UNKNOWN')");
        // Links the ledger to the newest UNKNOWN party and the newest account of type 5, so it
        // must run after the party and account inserts above.
        Database.exicuteQury("INSERT INTO LEDGER (LEDGER.LEDGER_NO,LEDGER.PARTY,LEDGER.ACCOUNT_ID) VALUES ('',(SELECT MAX(ID) FROM PARTY WHERE NAME='UNKNOWN'),(SELECT MAX(ID) FROM ACCOUNT WHERE ACCOUNT.ACCOUNT_TYPE=5))");
    }
}
