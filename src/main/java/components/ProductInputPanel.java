/*
 * Builds a one-row product entry line from a product field, quantity, package combo, price and
 * total, plus a barcode field that is only shown in barcode mode. Leaving the product field loads
 * that product's packages and the price of the selected package. Tab or Enter then moves focus
 * from product to quantity to package to price, and Enter in the price field submits. Every caret
 * change in quantity or price recomputes the total. On submit the values are packed into one
 * string and handed to act, and the row is cleared. priceType picks the PRODUCT_PACKAGE column
 * that loadPrice reads and applyPriceToPackage writes.
 */
package components;

import abm.Act;

import db.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import qi.QI_Math;

/**
 * The label serves only as a container. With a null layout, each child is placed by its own
 * bounds.
 */
public class ProductInputPanel extends JLabel {

    /**
     * Receives the packed row on each submit.
     */
    Act act = null;
    /**
     * Set through setBarcodeMode. resetFields reads it to decide which field gets focus next.
     */
    public boolean barcodeAttached = false;

    public ProductInputPanel(Act act) {
        this.act = act;

        // The listener fields kl, cl and fl are instance initializers. They run before this
        // constructor body, so they are already non-null when they are attached below.
        product = new ProductField();
        pkgJCB = new PackageJCB();

        qtyField = new JTextField();
        totalField = new JTextField();
        priceField = new JTextField();
        barcodeField = new JTextField();

        product.setHorizontalAlignment(JTextField.LEFT);
        qtyField.setHorizontalAlignment(JTextField.RIGHT);
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        barcodeField.setHorizontalAlignment(JTextField.LEFT);
        // The barcode field is left out of the key chain because its Enter is handled by its own
        // action listener.
        product.addKeyListener(kl);
        qtyField.addKeyListener(kl);
        pkgJCB.addKeyListener(kl);
        priceField.addKeyListener(kl);

        // Caret events also fire on setText, so totals follow values written by code as well as
        // typed ones.
        qtyField.addCaretListener(cl);
        priceField.addCaretListener(cl);

        product.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent fe) {
            }

            @Override
            public void focusLost(FocusEvent fe) {
                // With an empty product, focus moving on to another entry field is pulled back to
                // the product field. The package and price loading below still runs.
                if ((product.getText().trim().isEmpty()) && (qtyField.isFocusOwner() || priceField.isFocusOwner() || pkgJCB.isFocusOwner())) {
                    product.requestFocus();
                }
                // Packages must be loaded before loadPrice, which reads the selected package ID
                // from the combo.
                pkgJCB.load(product.selectedProductID);
                loadPrice();
                priceField.setText("" + QI_Math.makeShowAble(salePrice));
            }
        });

        setLayout(null);

        add(barcodeField);
        add(product);
        add(qtyField);
        add(pkgJCB);
        add(priceField);
        add(totalField);

        product.addFocusListener(fl);
        qtyField.addFocusListener(fl);
        pkgJCB.addFocusListener(fl);
        priceField.addFocusListener(fl);

        // Columns sit at x = 395, 500, 600 and 700. Each is 100 wide and 22 high.
        qtyField.setBounds(395, 0, 100, 22);
        pkgJCB.setBounds(500, 0, 100, 22);
        priceField.setBounds(600, 0, 100, 22);
        totalField.setBounds(700, 0, 100, 22);

        // Enter in the barcode field starts the lookup.
        barcodeField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                findProductByBarcode(barcodeField.getText());
            }
        });

    }

    CaretListener cl = new CaretListener() {
        @Override
        public void caretUpdate(CaretEvent ce) {
            calculateToTal();
        }
    };

    /**
     * A failed parse leaves that factor at 0, so an empty field gives a total of 0. For example,
     * qty "3" and price "2.5" give 7.5, which is formatted by QI_Math.makeShowAble.
     */
    void calculateToTal() {
        double qty = 0;
        double rs = 0;
        try {
            qty = Double.parseDouble(qtyField.getText());
        } catch (Exception e) {
        }
        try {
            rs = Double.parseDouble(priceField.getText());
        } catch (Exception e) {
        }
        double total = (qty * rs);
        totalField.setText("" + QI_Math.makeShowAble(total));
    }

    /**
     * Selecting all text on focus makes typing replace the old value.
     */
    FocusListener fl = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
            ((JTextField) e.getSource()).selectAll();
        }

        @Override
        public void focusLost(FocusEvent e) {
        }
    };

    /**
     * Also runs at the end of each submit, so the row is ready for the next item.
     */
    public void resetFields() {
        pkgJCB.resetFields();
        product.resetFields();
        qtyField.setText("");
        priceField.setText("");
        totalField.setText("");
        barcodeField.setText("");
        salePrice = 0;
        purchasePrice = 0;
        if (barcodeAttached) {
            barcodeField.requestFocus();
        } else {
            product.requestFocus();
        }
    }

    /**
     * Holds a PRODUCT_PACKAGE column name that is put straight into the SQL text of loadPrice and
     * applyPriceToPackage.
     */
    String priceType = "WHOLESALE_PRICE";

    /**
     * Codes 0 to 5 choose a column. Any other code leaves priceType as it was.
     */
    public void setPriceType(int type) {
        switch (type) {
            case 0: {
                priceType = "RETAIL_PRICE";
                break;
            }
            case 1: {
                priceType = "WHOLESALE_PRICE";
                break;
            }
            case 2: {
                priceType = "DISCOUNT_PRICE";
                break;
            }
            case 3: {
                priceType = "MORE_DISCOUNT_PRICE";
                break;
            }
            case 4: {
                priceType = "MOST_DISCOUNT_PRICE";
                break;
            }
            case 5: {
                priceType = "PURCHASE_PRICE";
                break;
            }

        }
    }

    double salePrice = 0;
    double purchasePrice = 0;

    /**
     * Reads the priceType column and PURCHASE_PRICE for the selected package. If there is no row
     * or a value does not parse, the exception is caught and the previous salePrice or
     * purchasePrice is kept. The price field then shows the previous sale price.
     */
    void loadPrice() {
        try {
            Object td[][] = Database.getTable("SELECT " + priceType + ",PURCHASE_PRICE FROM PRODUCT_PACKAGE WHERE ID=" + pkgJCB.getSelectedPackageID());
            try {
                salePrice = Double.parseDouble(td[0][0].toString());
            } catch (Exception e) {
            }
            priceField.setText("" + QI_Math.makeShowAble(salePrice));
            try {
                purchasePrice = Double.parseDouble(td[0][1].toString());
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }
    /**
     * Tab or Enter moves focus forward. Only Enter in the price field submits.
     */
    KeyListener kl = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent ke) {
        }

        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getSource() == product && (ke.getKeyCode() == KeyEvent.VK_TAB || ke.getKeyCode() == KeyEvent.VK_ENTER)) {
                qtyField.requestFocus();
            }
            if (ke.getSource() == qtyField && (ke.getKeyCode() == KeyEvent.VK_TAB || ke.getKeyCode() == KeyEvent.VK_ENTER)) {
                pkgJCB.requestFocus();
            }
            // The price is reloaded before leaving the package combo because the selected package
            // may have changed.
            if (ke.getSource() == pkgJCB && (ke.getKeyCode() == KeyEvent.VK_TAB || ke.getKeyCode() == KeyEvent.VK_ENTER)) {
                loadPrice();
                priceField.requestFocus();
            }
            if (ke.getSource() == priceField && (ke.getKeyCode() == KeyEvent.VK_ENTER)) {
                submit();
            }
        }

        @Override
        public void keyReleased(KeyEvent ke) {
        }
    };

    /**
     * Writes the price field into the priceType column of the selected package. Text that does not
     * parse is written as 0.
     */
    public void applyPriceToPackage() {
        double price = 0;
        try {
            price = Double.parseDouble(priceField.getText());
        } catch (Exception e) {
        }
        Database.exicuteQury("UPDATE PRODUCT_PACKAGE SET " + priceType + " = " + price + " WHERE ID=" + pkgJCB.getSelectedPackageID());
    }

    void findProductByBarcode(String barcode) {
        // An empty scan sends focus back to the product field for manual entry.
        if (barcode.isEmpty()) {
            product.requestFocus();
            return;
        }
        // The lookup runs off the event thread. The Swing field updates and submit below run back
        // on the event thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when no row comes back or the ID does not parse, which leads to the
                // error dialog.
                int id = -1;
                // Single quotes are doubled so the scanned code stays a string literal. LIKE still
                // treats % and _ in the code as wildcards. Deleted and inactive products, which the
                // product field does not list, are not found.
                Object td[] = Database.getRow("SELECT ID,PRODUCT_NAME FROM PRODUCT WHERE UPPER(BARCODE) LIKE '" + barcode.toUpperCase().replace("'", "''") + "' AND DELETED=FALSE AND ACTIVE=TRUE");

                try {
                    id = Integer.parseInt(td[0].toString());
                } catch (Exception e) {
                }
                // Copied into a final local so the inner Runnable can read it.
                final int found = id;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // A found product is entered with quantity 1 and submitted at once. submit
                        // then clears the row.
                        if (found > -1) {
                            product.setSelectedProduct(found);
                            pkgJCB.load(found);
                            loadPrice();
                            qtyField.setText("1");
                            calculateToTal();
                            submit();
                        } else {
                            JOptionPane.showMessageDialog(null, "Unknow Product", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The string holds product text, qty, package text, price, total, product ID, package ID and
     * package quantity, in that order, and act is called with the action "submit".
     */
    public void submit() {
        // fields are passed as one string, each value terminated by "<nv>"
        String v = "";
        v += product.getText() + "<nv>";
        v += qtyField.getText() + "<nv>";
        v += pkgJCB.getText() + "<nv>";
        v += priceField.getText() + "<nv>";
        v += totalField.getText() + "<nv>";
        v += product.selectedProductID + "<nv>";
        v += pkgJCB.getSelectedPackageID() + "<nv>";
        v += pkgJCB.getSelectedPackageQty() + "<nv>";

        // Prints the packed string to standard output.
        System.out.println("Values = " + v);
        act.act("submit", v, "");
        resetFields();
    }

    /**
     * The field is both hidden and made unfocusable, so Tab skips it when barcode mode is off.
     */
    public void setBarcodeMode(boolean on) {
        barcodeAttached = on;
        barcodeField.setFocusable(on);
        barcodeField.setVisible(on);
    }

    /**
     * Public and assigned in the constructor, so code outside the panel can read the entry fields
     * directly.
     */
    public ProductField product = null;
    public JTextField qtyField = null;
    public JTextField totalField = null;
    public JTextField priceField = null;
    public PackageJCB pkgJCB = null;
    public JTextField barcodeField = null;
}
