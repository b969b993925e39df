/*
 * Adds a type-ahead to a text field for TITLE1 titles that are linked to non-deleted products.
 * Title and ID pairs are loaded into the parallel vectors IDs and title1 at construction. Each
 * caret change filters titles containing the typed text, ignoring case, into the popup of an
 * embedded combo. Up and Down move through the matches, and Enter hides the popup. A match is
 * chosen through the combo's action event, or on focus loss when exactly one match remains.
 * activeCL and activeAL stop the field's own setText and item rebuilds from feeding back into the
 * filter and the selection.
 */
package components;

import abm.Global_V;
import abm.KeyBoard;

import db.Database;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

public class Title1Field extends JTextField {

    /**
     * Used only for its popup. It sits under the text with zero height.
     */
    private JComboBox<String> jcb = null;
    /**
     * Static, so the value is shared by every instance. Only setValue writes it.
     */
    public static int selectedID = -1;

    public Title1Field() {
        QI_JTextField.validateThis(this, QI_JTextField.STRING_VALIDATION);
        setFont(Global_V.PRODUCT_FIELD_FONT);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadVal();

                            }
                        }
                ).start();
            }
        });
        setLayout(null);
        jcb = new JComboBox<>();
        jcb.setEnabled(false);
        jcb.setBackground(new Color(255, 255, 230));
        jcb.setBorder(null);
        setLayout(null);
        add(jcb);
        // The combo is 270 wide and placed at the field's preferred height, so the popup opens
        // below the text.
        jcb.setSize(new Dimension(270, 0));
        jcb.setLocation(0, this.getPreferredSize().height);
        addFocusListener(fl);
        addKeyListener(kl);
        addCaretListener(cl);
        jcb.addActionListener(al);
        jcb.setFont(new Font("Courier New", Font.PLAIN, 16));
        setFont(new Font("Courier New", Font.PLAIN, 16));
        loadData();

    }
    /**
     * Ignored while viewDropDown rebuilds the items, because addItem fires action events.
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

    public int selectedTitleID = -1;

    void loadVal() {

    }
    /**
     * IDs and title1 are parallel: the same index gives a title's ID and its text.
     */
    private Vector<Integer> IDs = new Vector<>();
    private Vector<String> title1 = new Vector<>();

    /**
     * Turned off while code sets the text, so the change does not re-run the filter.
     */
    private boolean activeCL = true;
    private boolean activeAL = false;
    /**
     * The keyboard position in the combo, which is -1 before the first arrow key.
     */
    private int jcbSelection = -1;

    void dropDownKey(int kc) {
        switch (kc) {

            case KeyEvent.VK_ENTER: {
                jcb.hidePopup();
                break;
            }
            // Down wraps to 0 past the last item. For example, with 3 items, index 2 goes to 0.
            case KeyEvent.VK_DOWN: {
                jcbSelection++;
                int all = jcb.getItemCount();
                if (jcbSelection > (all - 1)) {
                    jcbSelection = 0;
                }
                try {
                    jcb.setSelectedIndex(jcbSelection);
                } catch (Exception e) {

                }
                break;
            }
            case KeyEvent.VK_UP: {

                // Up wraps to the last item. For example, with 3 items, -1 becomes -2 and then 2.
                jcbSelection--;
                int all = jcb.getItemCount();
                if (jcbSelection < 0) {
                    jcbSelection = all - 1;
                }
                jcb.setSelectedIndex(jcbSelection);

                break;
            }
        }
    }

    /**
     * Matches against title IDs. The last match wins. If none is found, the text is left
     * unchanged.
     */
    public void setSelectedProduct(int titleID) {
        // The caret listener is turned off so setting the text does not reopen the dropdown.
        activeCL = false;
        int si = -1;
        try {
            int l = IDs.size();
            for (int i = 0; i < l; i++) {
                if (IDs.get(i) == titleID) {
                    si = i;
                }
            }

            if (si == -1) {
                activeCL = true;
                return;
            }
            selectedTitleID = IDs.get(si);
            setText(title1.get(si));
            // Both last-seen values are updated so the next caret event counts as no change.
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
     * Only a title that matches the row just before it, ignoring case, is skipped. Each run of
     * equal titles keeps the ID of its first row.
     */
    private void loadData() {
        Object td[][] = Database.getTable("SELECT \n"
                + "PRODUCT.TITLE1_ID,\n"
                + "TITLE1.TITLE\n"
                + "FROM PRODUCT\n"
                + " INNER JOIN TITLE1 ON PRODUCT.TITLE1_ID=TITLE1.ID WHERE PRODUCT.DELETED=FALSE \n");
        System.out.println(">> --------------- " + td.length);
        IDs.setSize(0);
        title1.setSize(0);
        String v = "";
        for (int i = 0; i < td.length; i++) {
            if (!td[i][1].toString().equalsIgnoreCase(v)) {

                v = td[i][1].toString();
                try {
                    IDs.add((int) td[i][0]);
                } catch (Exception e) {
                    // A non-integer ID is stored as 0 so both vectors stay the same length.
                    IDs.add(0);
                }
                try {
                    title1.add(td[i][1].toString());
                } catch (Exception e) {
                    title1.add("");
                }

            }

        }
    }

    Vector<String> dropDownValue = new Vector<>();
    /**
     * Maps each combo item index to its index in IDs and title1.
     */
    Vector<Integer> selectedValueIndex = new Vector<>();
    String oldV = "";

    void viewDropDown() {

        String v = this.getText().toLowerCase().trim();
        // Returns at once when the text has not changed, so caret moves alone do nothing.
        if (v.equalsIgnoreCase(oldV)) {
            return;
        }
        jcb.hidePopup();
        oldV = v;
        if (v.trim().equalsIgnoreCase(oldVal)) {
            return;
        } else {
            oldVal = v;
        }
        activeAL = false;
        // Clears any earlier choice before refiltering, so editing the text drops the chosen
        // title.
        reset();
        // An empty field leaves the list empty and activeAL false.
        if (getText().isEmpty()) {
            return;
        }
        int l = IDs.size();
        for (int i = 0; i < l; i++) {
            String nameV = "";
            try {
                nameV = "" + title1.get(i);
            } catch (Exception e) {
            }

            // Substring match. For example, "co" matches both "Cola" and "Taco".
            if (nameV.toLowerCase().contains(v)) {
                boolean alreadyAdded = false;
                int c = jcb.getItemCount();
                // Titles already listed are skipped, ignoring case.
                for (int j = 0; j < c; j++) {
                    if (jcb.getItemAt(j).toString().equalsIgnoreCase(nameV)) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    selectedValueIndex.add(i);
                    jcb.addItem(nameV);
                }
            }

        }
        if (jcb.getItemCount() > 0) {
            jcb.showPopup();
        }
        activeAL = true;
    }

    public void reset() {
        selectedTitleID = -1;
        jcbSelection = -1;
        selectedValueIndex.setSize(0);
        jcb.removeAllItems();
        jcb.hidePopup();

    }
    KeyListener kl = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            int kc = e.getKeyCode();
            // Each key code is passed on, but only Enter, Down and Up have an effect.
            dropDownKey(kc);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            callReload(e.getSource());
        }
    };
    CaretListener cl = new CaretListener() {
        @Override
        public void caretUpdate(CaretEvent ce) {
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
            // Exactly one match is taken when focus leaves. With more than one, nothing is chosen.
            if (jcb.getItemCount() == 1) {
                setValue();
            }
            jcb.hidePopup();
        }
    };

    void getValueOnFocus() {

        // Setting oldVal makes viewDropDown treat the current text as already filtered.
        oldVal = getText().toLowerCase().trim();
    }

    public void setValue() {
        if (jcb.getItemCount() > 0) {
            activeCL = false;
            try {
                // The combo index is mapped through selectedValueIndex to a title index. With no
                // selection the index is -1, and the exception is caught and printed.
                int si = selectedValueIndex.get(jcb.getSelectedIndex());
                selectedTitleID = IDs.get(si);
                selectedID = selectedTitleID;
                setText(title1.get(si));
                oldVal = oldV = getText().toLowerCase().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activeCL = true;
        }
    }
}
