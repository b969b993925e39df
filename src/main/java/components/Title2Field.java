/*
 * Turns a text field into a type-ahead picker for second-level titles of products that are not
 * deleted. Only titles whose parent equals Title1Field.selectedID are offered. The constructor
 * loads parallel ID, title and parent vectors from the database. After that, each caret update
 * rebuilds a combo box popup, placed under the field, from the titles that contain the typed text.
 * Committing an entry writes its title into the field and publishes its ID in the static
 * selectedID, which Title3Field filters on. The flags activeCL and activeAL keep the field's own
 * setText and the list rebuild from re-entering these listeners.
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

public class Title2Field extends JTextField {

    private JComboBox<String> jcb = null;
    /**
     * Static, so every instance shares it. It holds the ID last committed by setValue and starts
     * at -1. reset does not clear it.
     */
    public static int selectedID = -1;

    public Title2Field() {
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
        // The combo box is a child of the text field and is disabled. Its selection is driven by
        // the field's key and caret handlers rather than by clicks on the combo itself.
        jcb = new JComboBox<>();
        jcb.setEnabled(false);
        jcb.setBackground(new Color(255, 255, 230));
        jcb.setBorder(null);
        setLayout(null);
        add(jcb);
        // With zero height the combo box stays invisible, and only its 400-pixel-wide popup shows.
        // The location puts that popup just below the field's text line.
        jcb.setSize(new Dimension(400, 0));
        jcb.setLocation(0, getPreferredSize().height);

        this.addFocusListener(fl);
        this.addKeyListener(kl);
        this.addCaretListener(cl);
        jcb.addActionListener(al);
        jcb.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        this.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        // The data is read once here, so later database changes appear only after reloadData.
        loadData();

    }

    /**
     * Adding the first item to an empty JComboBox selects it and fires an action event. activeAL
     * stays false while viewDropDown rebuilds the list, so the first match is not committed the
     * moment it appears.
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
     * Filled by loadData. At each index, IDs holds the TITLE2 id, title2 its text, and parentID
     * the TITLE1 id of the same row.
     */
    private Vector<Integer> IDs = new Vector<>(), parentID = new Vector<>();
    private Vector<String> title2 = new Vector<>();
    private boolean activeCL = true;
    private boolean activeAL = false;

    private int jcbSelection = -1;

    /**
     * Moves the highlight with wraparound. With three items and the index at -1 after reset, Down
     * gives 0, and Up gives -2, which wraps to 2. Each setSelectedIndex fires the combo action, so
     * the highlighted title is written into the field at once when activeAL is true.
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
                // On an empty list Down leaves the index at 0, and setSelectedIndex rejects it
                // with an IllegalArgumentException, which is swallowed here.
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
     * Shows the title whose ID equals titleID without opening the list. If several rows share that
     * ID, the last one wins. An unknown ID leaves the field as it was.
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
            setText(title2.get(si));
            // Syncing both remembered values makes the next caret event see unchanged text, so it
            // does not rebuild the list.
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
     * Lower-cased, trimmed text for which the list was last built or a value was committed.
     */
    String oldVal = "";

    private void loadData() {

        Object[][] td = Database.getTable("SELECT \n"
                + "PRODUCT.TITLE2_ID,\n"
                + "TITLE2.TITLE,\n"
                + "PRODUCT.TITLE1_ID\n"
                + "FROM PRODUCT\n "
                + "INNER JOIN TITLE2 ON PRODUCT.TITLE2_ID=TITLE2.ID "
                + "WHERE PRODUCT.DELETED=FALSE \n");

        // Clears the three parallel vectors; index i in IDs, title2 and parentID always refers to
        // the same row.
        IDs.setSize(0);
        title2.setSize(0);
        parentID.setSize(0);
        String v = "";
        // For rows ("Red", 5), ("red", 5), ("Red", 6), the first and third are kept, because the
        // key is title and parent joined by a slash and compared ignoring case.
        for (int i = 0; i < td.length; i++) {

            // skip rows repeating the previous row's title under the same parent
            if (!(td[i][1] + "/" + td[i][2]).equalsIgnoreCase(v)) {
                v = td[i][1] + "/" + td[i][2];
            } else {
                continue;
            }
            try {
                // A null or non-Integer ID is stored as 0 instead of dropping the row, which keeps
                // the three vectors aligned.
                IDs.add(((Integer) td[i][0]).intValue());
            } catch (Exception e) {
                IDs.add(0);
            }

            try {
                title2.add(td[i][1].toString());
            } catch (Exception e) {
                title2.add("");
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
     * Maps each combo position to a row index. Filtering and de-duplication make the two
     * numberings differ.
     */
    Vector<Integer> selectedValueIndex = new Vector<>();

    String oldV = "";

    /**
     * Lists each distinct title under the current parent that contains the text. For "ab" under
     * parent 3 with rows Cabin/3, ABC/3, abc/3 and Abe/4, the list is Cabin and ABC, and
     * selectedValueIndex is 0, 1.
     */
    void viewDropDown() {

        String v = getText().toLowerCase().trim();
        // Text that has not changed since the last call, for example after a pure caret move,
        // stops here.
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
        // Also sets selectedTitleID to -1, so any edit drops the previous pick until a new one is
        // committed.
        reset();
        // This check uses the untrimmed text. Text made only of spaces goes on with v empty, which
        // every title contains, so all titles of the parent are listed.
        if (getText().isEmpty()) {

            return;
        }

        l = IDs.size();

        for (int i = 0; i < l; i++) {
            String nameV = "";
            try {
                nameV = "" + title2.get(i);
            } catch (Exception e) {
            }

            // only titles belonging to the selected parent title
            if (parentID.get(i) != Title1Field.selectedID) {
                continue;
            }

            if (nameV.toLowerCase().contains(v)) {
                boolean alreadyAdded = false;
                int c = jcb.getItemCount();
                for (int j = 0; j < c; j++) {
                    // Titles that differ only in case show once, with the first row's spelling and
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
            // addItem already selected a sole item, so with exactly one candidate, leaving the
            // field commits it.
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
     * The combo index is mapped through selectedValueIndex to a row, whose ID and title are then
     * applied. With no highlight the index is -1, the lookup throws, and the exception is printed
     * without changing anything.
     */
    public void setValue() {

        if (jcb.getItemCount() > 0) {
            // setText fires caret events. Turning activeCL off stops them from rebuilding the list
            // with the text just written.
            activeCL = false;
            try {
                int si = selectedValueIndex.get(jcb.getSelectedIndex());
                selectedTitleID = IDs.get(si);
                selectedID = selectedTitleID;
                setText(title2.get(si));
                oldVal = oldV = getText().toLowerCase().trim();

            } catch (Exception e) {
                e.printStackTrace();
            }
            activeCL = true;
        }
    }
}
