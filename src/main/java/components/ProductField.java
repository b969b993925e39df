/*
 * Turns a text field into a product picker. At construction it reads every active, non-deleted
 * product, with its four title names, into parallel vectors. Each caret change lists the names
 * that contain every typed word in a zero-height combo whose popup hangs below the field, and
 * selectedValueIndex maps combo positions to vector positions. Choosing an item, or leaving the
 * field with one match, writes the name back and sets selectedProductID. The activeCL and activeAL
 * flags stop text changes made by code and list rebuilding from triggering each other.
 */
package components;

import abm.Global_V;
import abm.KeyBoard;

import db.Database;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import qi.QI_JTextField;

public class ProductField extends JTextField {

    private JComboBox<String> jcb = null;

    public ProductField() {
        QI_JTextField.validateThis(this, QI_JTextField.STRING_VALIDATION);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadVal();
                    }
                }).start();
            }
        });
        // The combo is a disabled child of the field, 400 wide and zero tall, placed at the
        // field's preferred height so that only its popup is seen.
        setLayout(null);
        jcb = new JComboBox<>();
        jcb.setEnabled(false);
        jcb.setBackground(new Color(255, 255, 230));
        jcb.setBorder(null);
        setLayout(null);
        add(jcb);
        setFont(Global_V.PRODUCT_FIELD_FONT);
        jcb.setFont(Global_V.PRODUCT_FIELD_FONT);
        jcb.setSize(new Dimension(400, 0));
        jcb.setLocation(0, getPreferredSize().height);
        addFocusListener(fl);
        addKeyListener(kl);
        addCaretListener(cl);
        jcb.addActionListener(al);
        jcb.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        loadData();
    }
    /**
     * The combo fires this on selection changes, including those made by the arrow keys, so once
     * the list is shown each Up or Down writes the chosen name into the field. activeAL is off
     * while the list is rebuilt, so adding items commits nothing.
     */
    ActionListener al = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (!activeAL) {
                return;
            }
            setValue();
        }
    };
    /**
     * Stays -1 until a product is chosen, and reset() puts it back to -1 whenever the typed text
     * changes.
     */
    public int selectedProductID = -1;

    void loadVal() {

    }
    /**
     * Parallel lists: position i in each one holds the same row of the product query.
     */
    private Vector<Integer> IDs = new Vector<>();
    private Vector<String> code = new Vector<>();
    private Vector<String> name = new Vector<>();
    private Vector<String> unicode = new Vector<>();
    private Vector<String> title1 = new Vector<>();
    private Vector<String> title2 = new Vector<>();
    private Vector<String> title3 = new Vector<>();
    private Vector<String> title4 = new Vector<>();

    /**
     * activeCL gates the caret listener, activeAL gates the combo action, and jcbSelection is the
     * keyboard position in the list, with -1 meaning none.
     */
    private boolean activeCL = true;
    private boolean activeAL = false;
    private int jcbSelection = -1;

    /**
     * Up from the first item or from -1 wraps to the last item, and Down past the last item wraps
     * to 0. With an empty list, Down asks for index 0, which the combo rejects with an exception
     * that is caught here.
     */
    void dropDownKey(int kc) {
        switch (kc) {
            case KeyEvent.VK_ENTER:
                jcb.hidePopup();
                break;
            case KeyEvent.VK_UP:
                jcbSelection--;
                int itemCount = jcb.getItemCount();
                if (jcbSelection < 0) {
                    jcbSelection = itemCount - 1;
                }
                jcb.setSelectedIndex(jcbSelection);
                break;
            case KeyEvent.VK_DOWN:
                jcbSelection++;
                itemCount = jcb.getItemCount();
                if (jcbSelection > itemCount - 1) {
                    jcbSelection = 0;
                }
                try {
                    jcb.setSelectedIndex(jcbSelection);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Shows the product with this ID without opening the list. The search keeps the last matching
     * position, and an unknown ID leaves the text and selectedProductID untouched. Setting oldVal
     * and oldV to the new text makes the next caret event see no change.
     */
    public void setSelectedProduct(int productID) {
        activeCL = false;
        int si = -1;
        try {
            int l = IDs.size();
            for (int i = 0; i < l; i++) {
                if (IDs.get(i) == productID) {
                    si = i;
                }
            }
            if (si == -1) {
                activeCL = true;
                return;
            }
            selectedProductID = IDs.get(si);
            setText(name.get(si));
            oldVal = oldV = getText().toLowerCase().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeCL = true;
    }

    public void reloadData() {
        loadData();
    }
    String oldVal = "";

    /**
     * Runs on the calling thread. The left joins keep products whose titles are missing. A null
     * cell fails toString and is stored as an empty string, and an ID that is not an Integer is
     * stored as 0, so each vector grows by one per row and the lists stay aligned.
     */
    private void loadData() {
        Object[][] td;
        td = Database.getTable("SELECT \n"
                + "PR.ID,\n"
                + "T1.TITLE,\n"
                + "T2.TITLE,\n"
                + "T3.TITLE,\n"
                + "T4.TITLE,\n"
                + "PR.PRODUCT_NAME,\n"
                + "PR.NAME_IN_UNICODE,\n"
                + "PR.CODE\n"
                + "FROM PRODUCT AS PR\n"
                + "LEFT JOIN TITLE1 AS T1 ON PR.TITLE1_ID=T1.ID\n"
                + "LEFT JOIN TITLE2 AS T2 ON PR.TITLE2_ID=T2.ID\n"
                + "LEFT JOIN TITLE3 AS T3 ON PR.TITLE3_ID=T3.ID\n"
                + "LEFT JOIN TITLE4 AS T4 ON PR.TITLE4_ID=T4.ID \n"
                + "WHERE PR.DELETED=FALSE AND PR.ACTIVE=TRUE ORDER BY T1.TITLE,T2.TITLE,T3.TITLE,T4.TITLE ASC\n");
        // Truncating first makes reloadData replace the lists rather than append to them.
        IDs.setSize(0);
        code.setSize(0);
        name.setSize(0);
        unicode.setSize(0);
        title1.setSize(0);
        title2.setSize(0);
        title3.setSize(0);
        title4.setSize(0);
        for (int i = 0; i < td.length; i++) {

            try {
                IDs.add(((int) td[i][0]));
            } catch (Exception e) {
                IDs.add(0);
            }
            try {
                title1.add(td[i][1].toString());
            } catch (Exception e) {
                title1.add("");
            }
            try {
                title2.add(td[i][2].toString());
            } catch (Exception e) {
                title2.add("");
            }
            try {
                title3.add(td[i][3].toString());
            } catch (Exception e) {
                title3.add("");
            }
            try {
                title4.add(td[i][4].toString());
            } catch (Exception e) {
                title4.add("");
            }
            try {
                name.add(td[i][5].toString());
            } catch (Exception e) {
                name.add("");
            }
            try {
                unicode.add(td[i][6].toString());
            } catch (Exception e) {
                unicode.add("");
            }
            try {
                code.add(td[i][7].toString());
            } catch (Exception e) {
                code.add("");
            }
        }
    }
    Vector<String> dropDownValue = new Vector<>();
    Vector<Integer> selectedValueIndex = new Vector<>();
    String oldV = "";

    /**
     * The oldV check skips caret moves that leave the lowercased, trimmed text unchanged. The
     * oldVal check also skips text equal to the value last committed by setValue or
     * setSelectedProduct.
     */
    void viewDropDown() {
        String v = getText().toLowerCase().trim();
        if (v.equalsIgnoreCase(oldV)) {
            return;
        }
        jcb.hidePopup();
        oldV = v;
        if (v.trim().equalsIgnoreCase(oldVal)) {
            return;
        }
        oldVal = v;
        activeAL = false;
        // Any real change clears the chosen product. Text made only of spaces trims to an empty
        // search, which every name contains, so the whole product list is shown.
        reset();
        if (getText().isEmpty()) {
            return;
        }
        int l = IDs.size();
        for (int i = 0; i < l; i++) {
            String nameV = "";
            try {
                nameV = "" + name.get(i);
            } catch (Exception e) {
            }
            if (contains(nameV, v)) {
                selectedValueIndex.add(i);
                jcb.addItem(nameV);
            }
        }
        jcb.showPopup();
        activeAL = true;
    }

    /**
     * Every space-separated word of value must occur somewhere in nameV, ignoring case and order,
     * so red pen matches Pen Red Ink while red cap does not. Doubled spaces yield empty words,
     * which match any name.
     */
    boolean contains(String nameV, String value) {
        value = value.trim().toLowerCase();
        nameV = nameV.trim().toLowerCase();
        String[] needle = value.split(" ");
        boolean tr = true;
        for (int i = 0; i < needle.length; i++) {
            tr = nameV.contains(needle[i]);
            if (!tr) {
                break;
            }
        }
        return tr;
    }

    void reset() {
        selectedProductID = -1;
        jcbSelection = -1;
        selectedValueIndex.setSize(0);
        jcb.removeAllItems();
        jcb.hidePopup();
    }

    public void resetFields() {
        reset();
        setText("");
    }
    KeyListener kl = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            int kc = e.getKeyCode();
            dropDownKey(kc);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            callReload(e.getSource());
        }
    };
    CaretListener cl = new CaretListener() {
        @Override
        public void caretUpdate(CaretEvent e) {
            if (!activeCL) {
                return;
            }
            viewDropDown();
        }
    };

    void callReload(Object obj) {
    }

    FocusListener fl = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
            KeyBoard.switchKeyBoard(false);
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Leaving the field with exactly one suggestion commits it. That item is the combo's
            // selection because the combo selects the first item added.
            if (jcb.getItemCount() == 1) {
                setValue();
            }
            jcb.hidePopup();
        }
    };

    void getValueOnFocus() {
        oldVal = getText().toLowerCase().trim();
    }

    /**
     * Maps the combo's selected position through selectedValueIndex to the product vectors. With
     * nothing selected the index is -1, and the lookup throws, which is caught and printed.
     * activeCL is off during setText so the new text does not run the filter again.
     */
    public void setValue() {
        if (jcb.getItemCount() > 0) {
            activeCL = false;
            try {
                int si = selectedValueIndex.get(jcb.getSelectedIndex());
                selectedProductID = IDs.get(si);
                setText(name.get(si));
                oldVal = oldV = getText().toLowerCase().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activeCL = true;
        }
    }
}
