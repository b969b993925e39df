/*
 * Stores package, salesman and unit rows, then checks each combo's items, its selection and the
 * ids it reports.
 */
package components;

import static org.junit.Assert.assertEquals;

import abm.Gui;

import db.Database;
import db.TestDb;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * PackageJCB, SalesmanJCB and ABM_Unit_JCB.
 */
public class CombosTest {

    @Before
    public void database() throws Exception {
        TestDb.fresh();
        // A static field keeps its value between tests in the same JVM, so it is cleared and every
        // test's unit combo is built from its own fresh database.
        ABM_Unit_JCB.UNITS = null;
    }

    static List<Object> items(JComboBox<?> box) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    /**
     * Calls each key listener directly on the calling thread instead of going through the event
     * queue, then returns text, package id and quantity as one string.
     */
    static String press(PackageJCB pkg, int key) {
        for (KeyListener l : pkg.getKeyListeners()) {
            l.keyPressed(new KeyEvent(pkg, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        }
        return pkg.getText() + " " + pkg.getSelectedPackageID() + " " + pkg.getSelectedPackageQty();
    }

    @Test
    public void packagesOpenOnTheDefaultAndArrowKeysMoveTheSelection() {
        // The packages get ids 1 to 4 in insert order; product 1 has Pack, Box (its default) and
        // Carton, and Tin belongs to product 2.
        Database.exicuteQury("INSERT INTO PRODUCT_PACKAGE (PRODUCT_ID,NAME,QTY,THIS_IS_DEFAULT) VALUES "
                + "(1,'Pack',1.0,FALSE),(1,'Box',12.0,TRUE),(1,'Carton',24.0,FALSE),(2,'Tin',6.0,TRUE)");
        PackageJCB pkg = new PackageJCB();
        pkg.load(1);
        assertEquals("Box 2 12.0", pkg.getText() + " " + pkg.getSelectedPackageID() + " " + pkg.getSelectedPackageQty());
        // From Box, DOWN gives Carton, DOWN again wraps round to Pack, the first, and UP from Pack
        // wraps back to Carton, the last.
        assertEquals("Carton 3 24.0", press(pkg, KeyEvent.VK_DOWN));
        assertEquals("Pack 1 1.0", press(pkg, KeyEvent.VK_DOWN));
        assertEquals("Carton 3 24.0", press(pkg, KeyEvent.VK_UP));
        // Product 3 has no packages, so both the text and the list come back empty.
        pkg.load(3);
        assertEquals(" 0", pkg.getText() + " " + items((JComboBox<?>) pkg.getComponent(0)).size());
    }

    @Test
    public void salesmenStandBetweenThePromptAndAdd() {
        Database.exicuteQury("INSERT INTO SALES_MAN (NAME,PERCENTAGE,DELETED) VALUES ('Ali',5,FALSE),('Old',1,TRUE),('Babar',3,FALSE)");
        SalesmanJCB salesmen = new SalesmanJCB();
        // The deleted salesman is left out; the prompt comes first, then active names in id order,
        // then Add.
        assertEquals(List.of("Select Salesman", "Ali", "Babar", "Add"), items(salesmen));
        // Selecting by id 3 picks the third row, not the third entry: id 2 is the deleted one.
        salesmen.setSelectedSalesMan(3);
        assertEquals(3, salesmen.getSelectedSalesManID());
    }

    @Test
    public void activeUnitsComeInOrderWithTheOtherEntryLast() {
        Database.exicuteQury("INSERT INTO PRODUCT_UNITS (UNIT_NAME,UNIT_ORDER,ACTIVE) VALUES ('Kg',2,TRUE),('Box',1,TRUE),('Ton',0,FALSE)");
        ABM_Unit_JCB units = new ABM_Unit_JCB("Other");
        // The inactive unit is left out, Box (order 1) comes before Kg (order 2), and the
        // constructor's text comes last.
        assertEquals(List.of("Box", "Kg", "Other"), items(units));
        units.setSelectedIndex(1);
        // Index 1 is Kg, whose id is 1 because it was inserted first, while Box at index 0 has id
        // 2: the id comes from the row, not the position.
        assertEquals(1, units.getSelectUnitID());
    }

    @Test
    public void aUnitAddedThroughTheOtherEntryIsListedAndSelected() throws Exception {
        Database.exicuteQury("INSERT INTO PRODUCT_UNITS (UNIT_NAME,UNIT_ORDER) VALUES ('Kg',1)");
        ABM_Unit_JCB units = new ABM_Unit_JCB("Other");
        // Choosing the last entry opens a modal dialog, so the selection is queued with
        // invokeLater and Gui.dialog waits for the dialog.
        SwingUtilities.invokeLater(() -> units.setSelectedIndex(1));
        JDialog dialog = Gui.dialog();
        SwingUtilities.invokeAndWait(() -> Gui.all(dialog, JTextField.class).get(0).setText("Dozen"));
        Gui.click(dialog, "Yes");
        // Lets the events queued by the Yes click finish before the list is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("Kg", "Dozen", "Other"), items(units));
        // The new unit goes in ahead of the Other entry, gets the next id, 2, and is selected.
        assertEquals(2, units.getSelectUnitID());
    }
}
