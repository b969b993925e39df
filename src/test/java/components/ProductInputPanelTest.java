/*
 * Puts a panel into a frame over a fresh database holding one product with barcode "8964" and two
 * packages, and records each owner callback as cmd plus arg1; submit's arg1 lists the fields, each
 * followed by "<nv>".
 */
package components;

import static org.junit.Assert.assertEquals;

import abm.Gui;

import db.Database;
import db.TestDb;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import product.Product;

public class ProductInputPanelTest {

    /**
     * Vector is synchronized, so callbacks added on the event thread can be read safely from the
     * test thread.
     */
    Vector<String> acts = new Vector<>();
    ProductInputPanel panel;
    JFrame frame = new JFrame();

    @Before
    public void window() throws Exception {
        TestDb.fresh();
        Product.create("", "8964", -1, -1, -1, -1, "Tapal Danedar", "", "", "", -1, 1, 1, 1, "");
        // Pack has id 1, quantity 1, retail 55 and wholesale 50; Box has id 2, quantity 12, retail
        // 600 and wholesale 580, and it is the default.
        Database.exicuteQury("INSERT INTO PRODUCT_PACKAGE (PRODUCT_ID,NAME,QTY,THIS_IS_DEFAULT,RETAIL_PRICE,WHOLESALE_PRICE) VALUES "
                + "(1,'Pack',1.0,FALSE,55,50),(1,'Box',12.0,TRUE,600,580)");
        // The suffix marks any callback made off the event thread, so the exact-string assertions
        // below would fail on one.
        panel = new ProductInputPanel((cmd, arg1, arg2) -> acts.add(cmd + " " + arg1 + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread")));
        frame.setLayout(null);
        frame.add(panel).setBounds(0, 0, 800, 25);
        panel.barcodeField.setBounds(0, 0, 20, 22);
        panel.product.setBounds(22, 0, 150, 22);
        frame.setBounds(0, 0, 850, 100);
        frame.setVisible(true);
    }

    /**
     * The panel's focus listener queries the shared connection on the event thread, so frames are
     * closed after each test and the tests that load packages do so on the event thread as well.
     */
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void aBarcodeSubmitsItsProductWithTheDefaultPackageAndItsPrice() throws Exception {
        // With price type 0 the expected price is 600, Box's retail price, not its wholesale 580.
        panel.setPriceType(0);
        panel.barcodeField.setText("8964");
        panel.barcodeField.postActionEvent();
        // The submit arrives after postActionEvent returns, so the test polls for it.
        Gui.waitFor(() -> acts.size() == 1);
        // In order: name, quantity 1, package Box, price 600, total 600, product id 1, package id
        // 2 and package quantity 12.0; the fields are then cleared.
        assertEquals("submit Tapal Danedar<nv>1<nv>Box<nv>600<nv>600<nv>1<nv>2<nv>12.0<nv>", acts.get(0));
        assertEquals("", panel.product.getText() + panel.qtyField.getText() + panel.pkgJCB.getText() + panel.totalField.getText());
    }

    @Test
    public void anUnknownBarcodeOrADeletedProductsSaysSo() throws Exception {
        panel.barcodeField.setText("0000");
        panel.barcodeField.postActionEvent();
        // The text is expected exactly as the panel spells it.
        assertEquals("Unknow Product", Gui.all(Gui.dialog(), JLabel.class).get(0).getText());
        Gui.click(Gui.dialog(), "OK");
        // After the product is deleted its barcode gets the same message, and nothing is submitted
        // in either case.
        Product.delete(true, 1);
        panel.barcodeField.setText("8964");
        panel.barcodeField.postActionEvent();
        assertEquals("Unknow Product", Gui.all(Gui.dialog(), JLabel.class).get(0).getText());
        Gui.click(Gui.dialog(), "OK");
        assertEquals(0, acts.size());
    }

    @Test
    public void theTotalIsQuantityTimesPriceAndSubmitHandsTheFieldsOnInOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel.product.setSelectedProduct(1);
            panel.pkgJCB.load(1);
            panel.qtyField.setText("3");
            panel.priceField.setText("12.5");
            // 3 × 12.5 shown with two decimals gives 37.50.
            assertEquals("37.50", panel.totalField.getText());
            panel.submit();
        });
        assertEquals("submit Tapal Danedar<nv>3<nv>Box<nv>12.5<nv>37.50<nv>1<nv>2<nv>12.0<nv>", acts.get(0));
        assertEquals("", panel.qtyField.getText() + panel.priceField.getText());
    }

    @Test
    public void anotherPackagePickedWithTheArrowKeyBringsItsPriceOnEnter() throws Exception {
        panel.setPriceType(0);
        SwingUtilities.invokeAndWait(() -> {
            panel.product.setSelectedProduct(1);
            panel.pkgJCB.load(1);
            panel.loadPrice();
            panel.qtyField.setText("3");
            // DOWN wraps from Box, the last package, to Pack, and ENTER loads Pack's retail price
            // of 55, so the total is 3 × 55 = 165.
            CombosTest.press(panel.pkgJCB, KeyEvent.VK_DOWN);
            CombosTest.press(panel.pkgJCB, KeyEvent.VK_ENTER);
            panel.submit();
        });
        assertEquals("submit Tapal Danedar<nv>3<nv>Pack<nv>55<nv>165<nv>1<nv>1<nv>1.0<nv>", acts.get(0));
    }
}
