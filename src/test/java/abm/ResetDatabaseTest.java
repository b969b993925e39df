/*
 * Seeds two parties, one product and a SALE setting, then checks what a full reset leaves behind,
 * and that a data-only reset refused with a wrong code leaves the data as it was.
 */
package abm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import db.Database;
import db.TestDb;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class ResetDatabaseTest {

    @Before
    public void database() throws Exception {
        TestDb.fresh();
        Database.exicuteQury("INSERT INTO PARTY (NAME) VALUES ('Ali'),('Babar')");
        Database.exicuteQury("INSERT INTO PRODUCT (PRODUCT_NAME) VALUES ('Tea')");
        Database.exicuteQury("INSERT INTO SETTINGS (DEPARTMENT,K,V) VALUES ('SALE','THERMAL PRINTER','P1')");
    }

    @Test
    public void fullResetEmptiesTablesButSettingsRestartsIdsAndAddsInitialRows() {
        ResetDatabase.resetFullDatabse();
        assertEquals(0, Database.get("SELECT COUNT(*) FROM PRODUCT"));
        assertEquals("P1", Database.get("SELECT V FROM SETTINGS"));
        // The single remaining party has id 1 rather than 3, so the reset also restarts the id
        // counters.
        assertArrayEquals(new Object[][]{{1, "UNKNOWN"}}, Database.getTable("SELECT ID,NAME FROM PARTY"));
        assertArrayEquals(new Object[]{1, "admin", "fullaccess"}, Database.getRow("SELECT ID,USER_ID,PERMISSIONS FROM USERS"));
        assertEquals(10, Database.get("SELECT COUNT(*) FROM CURRENCY"));
        assertArrayEquals(new Object[]{1, 3}, Database.getRow("SELECT PARTY,ACCOUNT_ID FROM LEDGER"));
    }

    @Test
    public void resetOnlyDataWithAWrongCodeKeepsTheData() throws Exception {
        // resetOnlyData shows modal dialogs that block until they are answered, so it runs on its
        // own thread while this thread answers through Gui.
        Thread reset = new Thread(ResetDatabase::resetOnlyData);
        reset.start();
        JDialog ask = Gui.dialog();
        // "-1" is entered as a code the reset must reject; after Yes comes an OK message, and join
        // waits for the reset to finish.
        Gui.all(ask, JTextField.class).get(0).setText("-1");
        Gui.click(ask, "Yes");
        Gui.click(Gui.dialog(), "OK");
        reset.join();
        assertEquals(2, Database.get("SELECT COUNT(*) FROM PARTY"));
    }
}
