/*
 * Opens the Settings dialog twice, each time on its own thread because the dialog blocks, and
 * checks that Yes stores the ticked boxes.
 */
package abm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import db.Database;
import db.TestDb;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menues_Settings reads SETTINGS when it is first used, so a row stored before that stands for a
 * choice saved before a restart.
 */
public class SettingsTest {

    /**
     * Runs once for the whole class; only Mobile Lab is stored as true, so the other two choices
     * read as false.
     */
    @BeforeClass
    public static void savedBeforeStart() throws Exception {
        TestDb.fresh();
        Database.exicuteQury("INSERT INTO SETTINGS (DEPARTMENT,K,V) VALUES ('MENU','SHOW_MOBILE_LAB_MENU','true')");
    }

    static Map<String, JCheckBox> boxes(JDialog dialog) {
        Map<String, JCheckBox> boxes = new HashMap<>();
        for (JCheckBox box : Gui.all(dialog, JCheckBox.class)) {
            // Keys each box by the quoted part of its label: a label like Show "Petty Cash" gives
            // Petty Cash, and a label with no quotes is kept whole.
            boxes.put(box.getText().replaceAll(".*\"(.*)\".*", "$1"), box);
        }
        return boxes;
    }

    @Test
    public void savedChoicesShowAsTheCheckboxesNextTime() throws Exception {
        Thread first = new Thread(new Settings()::showDialog);
        first.start();
        JDialog dialog = Gui.dialog();
        Map<String, JCheckBox> boxes = boxes(dialog);
        assertEquals("true false false", boxes.get("Mobile Lab").isSelected() + " " + boxes.get("Petty Cash").isSelected() + " " + boxes.get("Cash In Hand").isSelected());
        // Buttons are found by their full label, so the box is clicked through its own text, which
        // ticks it.
        Gui.click(dialog, boxes.get("Petty Cash").getText());
        Gui.click(dialog, "Yes");
        first.join();
        assertTrue(Menues_Settings.showPettyCash);
        assertEquals("true", Database.get("SELECT V FROM SETTINGS WHERE K='SHOW_PETTY_CASH'"));
        // Still three rows, because saving deletes each MENU key before inserting it again; the
        // seeded row is replaced rather than duplicated.
        assertEquals(3, Database.get("SELECT COUNT(*) FROM SETTINGS"));

        Thread second = new Thread(new Settings()::showDialog);
        second.start();
        dialog = Gui.dialog();
        boxes = boxes(dialog);
        // The second dialog shows Petty Cash ticked, as it was saved by the first; "No" then
        // closes it.
        assertEquals("true true false", boxes.get("Mobile Lab").isSelected() + " " + boxes.get("Petty Cash").isSelected() + " " + boxes.get("Cash In Hand").isSelected());
        Gui.click(dialog, "No");
        second.join();
    }
}
