/*
 * Web.main, given a JDBC URL, user and password, opens a window holding a ProductInputPanel on
 * that database; text typed into its product field lists the matching product.
 */
package abm;

import static org.junit.Assert.assertEquals;

import components.ProductInputPanel;

import db.TestDb;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WebTest {

    @Test
    public void mainOpensTheProductEntryWindowOnTheGivenDatabase() throws Exception {
        // create=true makes a new in-memory Derby database, and the schema script is then run on
        // it.
        Connection c = DriverManager.getConnection("jdbc:derby:memory:web;create=true", "APPOWNER", "");
        TestDb.run(c, "/db/abms.sql");
        c.createStatement().execute("INSERT INTO PRODUCT (PRODUCT_NAME) VALUES ('Tapal Danedar')");

        // The same URL without create=true reaches the database just built, since it lives for as
        // long as the JVM does.
        Web.main(new String[]{"jdbc:derby:memory:web", "APPOWNER", ""});
        ProductInputPanel panel = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing()) {
                panel = Gui.all(((JFrame) f).getContentPane(), ProductInputPanel.class).get(0);
            }
        }
        ProductInputPanel input = panel;
        // Lower-case partial text still finds the product as it is stored; the suggestion list is
        // the field's first child component.
        SwingUtilities.invokeAndWait(() -> input.product.setText("danedar"));
        JComboBox<?> list = (JComboBox<?>) input.product.getComponent(0);
        assertEquals("Tapal Danedar", list.getItemAt(0));
    }
}
