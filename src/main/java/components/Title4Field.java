/*
 * Turns a text field into a suggestion picker for fourth-level titles of products that are not
 * deleted. Suggestions are limited to rows whose parent equals Title3Field.selectedID. Rows are
 * loaded into matching ID, title and parent vectors at construction. Typing triggers a caret event
 * that rebuilds a combo box popup under the field from titles containing the text. Committing a
 * suggestion writes its title into the field and its ID into the public selectedTitleID. Unlike
 * the higher levels, this field has no static ID for other fields to read. activeCL and activeAL
 * keep programmatic text and list changes from re-entering the listeners.
 */
package components;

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

public class Title4Field extends JTextField {

    private JComboBox<String> jcb = null;

    public Title4Field() {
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
        setLayout(null);
        // The combo box is added inside the text field and kept disabled. Its selection is changed
        // by the field's key handling.
        jcb = new JComboBox<>();
        jcb.setEnabled(false);
        jcb.setBackground(new Color(255, 255, 230));
        jcb.setBorder(null);
        setLayout(null);
        add(jcb);
        // The combo box has zero height, so only its 270-pixel popup is seen, opening just below
        // the field's text.
        jcb.setSize(new Dimension(270, 0));
        jcb.setLocation(0, getPreferredSize().height);

        this.addFocusListener(fl);
        this.addKeyListener(kl);
        this.addCaretListener(cl);
        jcb.addActionListener(al);
        jcb.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        this.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        loadData();

    }

    /**
     * Gated by activeAL, because filling an empty combo box selects its first item and fires this
     * listener.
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
     * Matching positions hold the TITLE4 id, its title, and in parentID the TITLE3 id of the
     * product row.
     */
    private Vector<Integer> parentID = new Vector<>(),IDs = new Vector<>();
    private Vector<String> title4 = new Vector<>();
    /**
     * activeCL blocks the caret listener during setText. activeAL blocks the combo listener during
     * a rebuild.
     */
    private boolean activeCL = true;
    private boolean activeAL = false;

    private int jcbSelection = -1;

    /**
     * Steps through the suggestions and wraps at both ends. With two items, Down from 1 becomes 2,
     * which is past the end and wraps to 0. The action fired by the selection commits the title
     * while activeAL is true.
     */
    void dropDownKey(int kc) {
        switch (kc) {
            case KeyEvent.VK_UP:
                jcbSelection--;
                int all = jcb.getItemCount();
                if (jcbSelection < 0) {
                    jcbSelection = all - 1;
                }

                jcb.setSelectedIndex(jcbSelection);
                break;
            case KeyEvent.VK_DOWN:
                jcbSelection++;
                all = jcb.getItemCount();
                if (jcbSelection > all - 1) {
                    jcbSelection = 0;
                }
                // On an empty list the wrapped index 0 is invalid, and the resulting exception is
                // dropped.
                try {
                    jcb.setSelectedIndex(jcbSelection);
                } catch (Exception e) {
                }

                break;

            case KeyEvent.VK_ENTER:
                jcb.hidePopup();
                break;
        }
    }

    /**
     * Puts the title for titleID in the field without listing suggestions. The last row with that
     * ID wins, and an unknown ID changes nothing.
     */
    public void setSelectedProduct(int titleID) {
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
            setText(title4.get(si));
            // Matching oldV and oldVal to the new text stops the following caret event from
            // rebuilding.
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

    private void loadData() {

        Object[][] td = Database.getTable("SELECT \n"
                + "PRODUCT.TITLE4_ID,\n"
                + "TITLE4.TITLE,\n"
                + "PRODUCT.TITLE3_ID\n"
                + "FROM PRODUCT\n "
                + "INNER JOIN TITLE4 ON PRODUCT.TITLE4_ID=TITLE4.ID "
                + "WHERE PRODUCT.DELETED=FALSE \n");

        // Prints how many rows the query returned.
        System.out.println(">> --------------- " + td.length);

        IDs.setSize(0);
        title4.setSize(0);
        parentID.setSize(0);
        String v = "";
        for (int i = 0; i < td.length; i++) {

            // skip rows repeating the previous row's title under the same parent
            if (!(td[i][1] + "/" + td[i][2]).equalsIgnoreCase(v)) {
                // Only consecutive rows with the same title, ignoring case, and parent are dropped.
                v = td[i][1] + "/" + td[i][2];
            } else {
                continue;
            }
            try {
                // A null or non-Integer value falls back to 0, so the vectors stay the same
                // length.
                IDs.add(((Integer) td[i][0]).intValue());
            } catch (Exception e) {
                IDs.add(0);
            }

            try {
                // toString on a null title throws, and an empty title is stored in its place.
                title4.add(td[i][1].toString());
            } catch (Exception e) {
                title4.add("");
            }
            try {
                parentID.add(((Integer) td[i][2]).intValue());
            } catch (Exception e) {
                parentID.add(0);
            }

        }

    }
    Vector<String> dropDownValue = new Vector<>();
    Vector<Integer> selectedValueIndex = new Vector<>();

    String oldV = "";

    /**
     * For "st" with parent 4 and rows Steel/4, Post/4, STEEL/4 and Stone/9, suggestions are Steel
     * and Post.
     */
    void viewDropDown() {

        String v = getText().toLowerCase().trim();
        // Unchanged text, as after a caret move, returns here.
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
        int l;
        // Resets selectedTitleID to -1, so a stale pick does not survive an edit.
        reset();
        // Only truly empty text stops here. Spaces alone give an empty v that matches every title
        // of the parent.
        if (getText().isEmpty()) {

            return;
        }

        l = IDs.size();

        for (int i = 0; i < l; i++) {
            String nameV = "";
            try {
                nameV = "" + title4.get(i);
            } catch (Exception e) {
            }

            // only titles belonging to the selected parent title
            if (parentID.get(i) != Title3Field.selectedID) {
                continue;
            }

            if (nameV.toLowerCase().contains(v)) {
                boolean alreadyAdded = false;
                int c = jcb.getItemCount();
                for (int j = 0; j < c; j++) {
                    // Titles equal ignoring case are listed once, using the earliest row.
                    if (jcb.getItemAt(j).toString().equalsIgnoreCase(nameV)) {
                        alreadyAdded = true;
                    }
                }
                if (!alreadyAdded) {
                    // Maps each combo position back to its row in IDs and title4.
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
        public void keyTyped(KeyEvent ke) {
        }

        @Override
        public void keyPressed(KeyEvent ke) {
            int kc = ke.getKeyCode();
            dropDownKey(kc);
        }

        @Override
        public void keyReleased(KeyEvent ke) {
            callReload(ke.getSource());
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
            // With exactly one suggestion, which addItem already selected, focus loss commits it.
            if (jcb.getItemCount() == 1) {
                setValue();
            }
            jcb.hidePopup();
        }
    };

    /**
     * Records the current text as handled so the caret listener does not rebuild the list for it.
     */
    void getValueOnFocus() {
        oldVal = getText().toLowerCase().trim();
    }

    /**
     * Maps the combo index through selectedValueIndex to a row and applies its ID and title. With
     * no selection the lookup of -1 throws and is printed, and nothing changes.
     */
    public void setValue() {

        if (jcb.getItemCount() > 0) {
            // Stops the caret events raised by setText from filtering again on the committed
            // title.
            activeCL = false;
            try {

                int si = selectedValueIndex.get(jcb.getSelectedIndex());
                selectedTitleID = IDs.get(si);
                setText(title4.get(si));
                oldVal = oldV = getText().toLowerCase().trim();

            } catch (Exception e) {
                e.printStackTrace();
            }
            activeCL = true;
        }
    }
}
