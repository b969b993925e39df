/*
 * Turns a text field into an autocomplete picker for third-level titles of products that are not
 * deleted. Candidates are restricted to rows whose parent equals Title2Field.selectedID. loadData
 * fills matching ID, title and parent vectors when the field is built. Each caret update then
 * filters them into a combo box popup placed just below the field. Committing a candidate puts its
 * title in the field and stores its ID both in selectedTitleID and in the static selectedID, which
 * Title4Field uses as its parent filter. The flags activeCL and activeAL suppress listener
 * re-entry while the code itself changes the text or the list.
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

public class Title3Field extends JTextField {

    private JComboBox<String> jcb = null;
    /**
     * Shared by all instances. It is set only by setValue and keeps its value through reset.
     */
    public static int selectedID = -1;

    public Title3Field() {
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
        // The combo box lives inside the text field and is disabled. Arrow keys in the field, not
        // clicks on the combo, move its selection.
        jcb = new JComboBox<>();
        jcb.setEnabled(false);
        jcb.setBackground(new Color(255, 255, 230));
        jcb.setBorder(null);
        setLayout(null);
        add(jcb);
        // Zero height hides the combo box itself, so only its 270-pixel popup appears, anchored
        // under the field's text line.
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
     * activeAL is false while viewDropDown repopulates the combo box, because the automatic
     * selection of the first added item would otherwise commit it.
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
     * Per index: the TITLE3 id, and in parentID the TITLE2 id of the product row.
     */
    private Vector<Integer> parentID = new Vector<>(),IDs = new Vector<>();
    private Vector<String> title3 = new Vector<>();
    /**
     * activeCL silences the caret listener during programmatic setText. activeAL silences the
     * combo listener during list rebuilds.
     */
    private boolean activeCL = true;
    private boolean activeAL = false;

    private int jcbSelection = -1;

    /**
     * Up and Down step the highlight and wrap at the ends. With four items, Up from -1 gives -2,
     * which wraps to 3. Selecting fires the combo action, so while activeAL is true each step
     * writes that title into the field.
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
                // Down on an empty list asks for index 0, which throws IllegalArgumentException.
                // It is ignored here.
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
     * Displays the title for a given ID without triggering the dropdown. The loop does not stop,
     * so the last matching row is used. A missing ID returns early with the field unchanged.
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
            setText(title3.get(si));
            // Both remembered texts now equal the field, so the caret event from setText finds
            // nothing new.
            oldVal = oldV = getText().toLowerCase().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeCL = true;
    }

    public void reloadData() {
        loadData();
    }
    /**
     * The last filtered or committed text, lower-cased and trimmed. Matching text skips a rebuild.
     */
    String oldVal = "";

    private void loadData() {

        Object[][] td = Database.getTable("SELECT \n"
                + "PRODUCT.TITLE3_ID,\n"
                + "TITLE3.TITLE,\n"
                + "PRODUCT.TITLE2_ID\n"
                + "FROM PRODUCT\n "
                + "INNER JOIN TITLE3 ON PRODUCT.TITLE3_ID=TITLE3.ID "
                + "WHERE PRODUCT.DELETED=FALSE \n");

        // Writes the number of fetched rows to standard output.
        System.out.println(">> --------------- " + td.length);

        // IDs, title3 and parentID are parallel vectors and must grow together.
        IDs.setSize(0);
        title3.setSize(0);
        parentID.setSize(0);
        String v = "";
        // Example: rows ("Oak", 2), ("OAK", 2), ("Oak", 2) collapse to one, because each key
        // "Oak/2" matches the previous key ignoring case.
        for (int i = 0; i < td.length; i++) {

            // skip rows repeating the previous row's title under the same parent
            if (!(td[i][1] + "/" + td[i][2]).equalsIgnoreCase(v)) {
                v = td[i][1] + "/" + td[i][2];
            } else {
                continue;
            }
            try {
                // A failed Integer cast stores 0, so the row still lines up across the three
                // vectors.
                IDs.add(((Integer) td[i][0]).intValue());
            } catch (Exception e) {
                IDs.add(0);
            }

            try {
                // A null title fails on toString and is stored as "".
                title3.add(td[i][1].toString());
            } catch (Exception e) {
                title3.add("");
            }
            try {
                parentID.add(((Integer) td[i][2]).intValue());
            } catch (Exception e) {
                parentID.add(0);
            }

        }

    }
    Vector<String> dropDownValue = new Vector<>();
    /**
     * Position in the combo box mapped to the row in IDs and title3.
     */
    Vector<Integer> selectedValueIndex = new Vector<>();

    String oldV = "";

    /**
     * Called for every caret event. For "ma" with parent 7 and rows Mango/7, Cinema/7, MANGO/7 and
     * Map/8, the popup shows Mango and Cinema, and selectedValueIndex is 0, 1.
     */
    void viewDropDown() {

        String v = getText().toLowerCase().trim();
        // A caret move that leaves the text unchanged ends here.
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
        // Clearing selectedTitleID here means the field holds no valid pick after any edit until a
        // commit.
        reset();
        // Tested before trimming. Spaces alone make v empty, and every title of the parent then
        // matches.
        if (getText().isEmpty()) {

            return;
        }

        l = IDs.size();

        for (int i = 0; i < l; i++) {
            String nameV = "";
            try {
                nameV = "" + title3.get(i);
            } catch (Exception e) {
            }

            // only titles belonging to the selected parent title
            if (parentID.get(i) != Title2Field.selectedID) {
                continue;
            }

            if (nameV.toLowerCase().contains(v)) {
                boolean alreadyAdded = false;
                int c = jcb.getItemCount();
                for (int j = 0; j < c; j++) {
                    // Case-insensitive, so "Mango" and "MANGO" appear once, with the first row's
                    // ID.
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
            // A single remaining candidate is already selected by addItem, so losing focus commits
            // it.
            if (jcb.getItemCount() == 1) {
                setValue();
            }
            jcb.hidePopup();
        }
    };

    /**
     * Treats the current text as handled, so the next caret event with the same text does not open
     * the list.
     */
    void getValueOnFocus() {
        oldVal = getText().toLowerCase().trim();
    }

    /**
     * Turns the combo selection into a row through selectedValueIndex, then sets both ID fields
     * and the text. If nothing is selected, get(-1) throws, and the exception is printed with no
     * field changed.
     */
    public void setValue() {

        if (jcb.getItemCount() > 0) {
            // Without this, the caret events from setText would filter again on the committed
            // title.
            activeCL = false;
            try {
                int si = selectedValueIndex.get(jcb.getSelectedIndex());
                selectedTitleID = IDs.get(si);
                selectedID = selectedTitleID;
                setText(title3.get(si));
                oldVal = oldV = getText().toLowerCase().trim();

            } catch (Exception e) {
                e.printStackTrace();
            }
            activeCL = true;
        }
    }
}
