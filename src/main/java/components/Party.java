/*
 * Groups the text fields for one PARTY row and runs a type-ahead search over that table. A
 * background thread loads every active, non-deleted row into data. Each caret change in nameField
 * filters those rows by name into a hidden combo whose popup sits under the field, and found holds
 * the data row for each combo position. Up and Down move the combo selection, and Enter copies the
 * chosen row into all fields. Another thread pre-fills codeField with the next code, and submit()
 * returns the ID of a row with the same name and address, or inserts a new row.
 */
package components;

import abm.KeyBoard;

import db.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import qi.QI_JTextField;

public class Party {

    /**
     * Rows in column order ID, CODE, NAME, ADDRESS, CITY, PHONE, CNIC, COUNTRY, with null text
     * columns turned into empty strings by the query. It starts empty, so a search before the
     * first load finds nothing. Each load replaces the whole array in one volatile write.
     */
    volatile Object[][] data = new Object[0][];

    public Party() {
        codeField = new JTextField();
        nameField = new JTextField();
        addressField = new JTextField();
        cityField = new JTextField();
        phoneField = new JTextField();
        countryField = new JTextField();
        CNICField = new JTextField();
        // Only name, address, city and country get word-case validation and the focus listener
        // below; code, phone and CNIC are left as plain fields.
        QI_JTextField.validateThis(nameField, QI_JTextField.WORD_CASE_VALIDATION);
        QI_JTextField.validateThis(addressField, QI_JTextField.WORD_CASE_VALIDATION);
        QI_JTextField.validateThis(cityField, QI_JTextField.WORD_CASE_VALIDATION);
        QI_JTextField.validateThis(countryField, QI_JTextField.WORD_CASE_VALIDATION);
        FocusListener fl = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                KeyBoard.switchKeyBoard(false);
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        };
        nameField.addFocusListener(fl);
        addressField.addFocusListener(fl);
        cityField.addFocusListener(fl);
        countryField.addFocusListener(fl);
        nameField.addCaretListener(cl);
        nameField.addKeyListener(kl);
        // Enter in the name field commits the highlighted suggestion. The combo index is a
        // position in found, which holds the data row. The flag stops the setText calls in
        // assignValues from firing findVal and rebuilding the list. The index is -1 when no
        // suggestion is selected, and then nothing happens.
        nameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                int index = jcb.getSelectedIndex();
                if (index < 0) {
                    return;
                }
                stopNameCaretListener = true;
                assignValues(found.get(index));
                stopNameCaretListener = false;
            }
        });
        enableFields(true);
        nameField.setLayout(null);
        // The combo is a child of the name field with zero height at y 22, so only its popup,
        // which opens below it, is visible as a suggestion list.
        nameField.add(jcb).setBounds(0, 22, 500, 0);
        // Both calls start threads and return at once, so data and codeField are filled after the
        // constructor has finished.
        loadDataFromDatabase();
        jcb.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 16));
        getPartyCode();
        // Not focusable, so keyboard focus stays in nameField and the key listener below drives
        // the selection.
        jcb.setFocusable(false);
    }
    KeyListener kl = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Up wraps from the first item, or from no selection (-1), to the last. Down wraps
            // from the last item to 0. With an empty list, next becomes 0, which is not below the
            // count of 0, so nothing is selected.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    int index = jcb.getSelectedIndex();
                    index--;
                    if (index < 0) {
                        index = jcb.getItemCount() - 1;
                    }
                    jcb.setSelectedIndex(index);
                    break;
                case KeyEvent.VK_DOWN:
                    int next = jcb.getSelectedIndex();
                    next++;
                    if(next==jcb.getItemCount()){
                        next=0;
                    }
                    if(next<jcb.getItemCount()){
                        jcb.setSelectedIndex(next);
                    }
                    break;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }
    };

    /**
     * Works out the next code on a worker thread from the value the database returns for the codes
     * ordered by newest ID first, then posts it to codeField on the Swing event thread.
     */
    void getPartyCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String n = "";
                try {
                    n = Database.get("SELECT CODE FROM PARTY ORDER BY ID DESC").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("N = " + n);
                // An empty result, or a failed lookup that left n empty, starts numbering at 1.
                if (n.isEmpty()) {
                    n = "1";
                } else {
                    boolean onlyNumbers = true;
                    try {
                        Integer.parseInt(n);
                    } catch (Exception e) {
                        onlyNumbers = false;
                    }
                    if (onlyNumbers) {
                        n = "" + (Integer.parseInt(n) + 1);
                    } else {
                        // For mixed codes, letters and digits are pulled apart wherever they sit,
                        // and only the digits are incremented. C099 gives ch C and in 099, so the
                        // next code is C100. A1B2 becomes AB13, and a code with no digits such as
                        // ABC becomes ABC1.
                        String ch = "";
                        String in = "";
                        for (int i = 0; i < n.length(); i++) {
                            try {
                                Integer.parseInt("" + n.charAt(i));
                                in += n.charAt(i);
                            } catch (Exception e) {
                                ch += "" + n.charAt(i);
                            }
                        }
                        n = ch + (in.isEmpty() ? 1 : Integer.parseInt(in) + 1);
                    }
                }
                final String code = n;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        codeField.setText(code);
                    }
                });
            }
        }).start();
    }
    public JTextField nameField = null;
    public JTextField addressField = null;
    public JTextField codeField = null;
    public JTextField cityField = null;
    public JTextField phoneField = null;
    public JTextField countryField = null;
    public JTextField CNICField = null;

    // doubles single quotes so the text can be placed inside an SQL string literal
    private static String escapeSql(String s) {
        return s.replace("'", "''");
    }

    /**
     * Returns the ID of a party whose name and address match ignoring case. Otherwise it inserts a
     * new row and returns its ID, or -1 if the insert or the read of the new ID fails.
     */
    public int submit() {
        int tr = -1;
        String code = escapeSql(codeField.getText());
        String name = escapeSql(nameField.getText());
        String address = escapeSql(addressField.getText());
        String city = escapeSql(cityField.getText());
        String country = escapeSql(countryField.getText());
        String ph = escapeSql(phoneField.getText());
        String cnic = escapeSql(CNICField.getText());
        int existingPersonID = -1;
        System.out.println("--------------------------Enterering party");
        String condition = " WHERE UPPER(NAME) = UPPER('" + name + "') AND UPPER(ADDRESS) = UPPER('" + address + "')";
        try {
            // Any exception here, such as a result that does not parse as an integer, leaves
            // existingPersonID at -1 and leads to an insert.
            existingPersonID = Integer.parseInt(Database.get("SELECT ID FROM PARTY " + condition).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Existing ===================== SELECT ID FROM PARTY " + condition);
        System.out.println("Existing = " + existingPersonID);
        if (existingPersonID != -1) {//person exists
            return existingPersonID;
        } else {
            // NAME is always inserted, even when empty. Every other column is listed only when its
            // text is non-empty, so an entry with just a name and a city builds INSERT INTO PARTY
            // (NAME,CITY) VALUES ('name','city').
            String c = " (";
            String v = " (";
            c += "NAME";
            v += "'" + name + "'";
            if (!code.isEmpty()) {
                c += ",CODE";
                v += ",'" + code + "'";
            }
            if (!address.isEmpty()) {
                c += ",ADDRESS";
                v += ",'" + address + "'";
            }
            if (!city.isEmpty()) {
                c += ",CITY";
                v += ",'" + city + "'";
            }
            if (!country.isEmpty()) {
                c += ",COUNTRY";
                v += ",'" + country + "'";
            }
            if (!ph.isEmpty()) {
                c += ",PHONE";
                v += ",'" + ph + "'";
            }
            if (!cnic.isEmpty()) {
                c += ",CNIC";
                v += ",'" + cnic + "'";
            }
            c += ") ";
            v += ") ";
            String query = " INSERT INTO PARTY " + c + " VALUES " + v;
            if (Database.exicuteQury(query)) {
                try {
                    // The new ID is read back as the highest ID with exactly this name. Unlike the
                    // lookup above, this match is case-sensitive, and a failure here leaves the
                    // result at -1.
                    tr = Integer.parseInt(Database.get("SELECT MAX(ID) FROM PARTY WHERE NAME = '" + name + "'").toString());
                } catch (Exception e) {
                }
            }
        }
        return tr;
    }
    int selectedPartyID = -1;

    /**
     * Copies data row i into the fields. The row order puts PHONE at 5, CNIC at 6 and COUNTRY at
     * 7, and the ID column must come back as an Integer for the cast to work.
     */
    private void assignValues(int i) {
        selectedPartyID = (int) data[i][0];
        codeField.setText(data[i][1].toString());
        nameField.setText(data[i][2].toString());
        addressField.setText(data[i][3].toString());
        cityField.setText(data[i][4].toString());
        phoneField.setText(data[i][5].toString());
        CNICField.setText(data[i][6].toString());
        countryField.setText(data[i][7].toString());
        jcb.hidePopup();
    }
    /**
     * Runs on every caret move in nameField, including moves caused by setText, so code that sets
     * the name text must raise stopNameCaretListener first.
     */
    CaretListener cl = new CaretListener() {
        @Override
        public void caretUpdate(CaretEvent e) {
            if (stopNameCaretListener) {
                return;
            }
            findVal();
        }
    };

    /**
     * Clearing nameField fires the caret listener, and findVal then empties the combo because the
     * name is blank. After that the table is reloaded and a fresh code is fetched in the
     * background.
     */
    public void resetFields() {
        nameField.setText("");
        addressField.setText("");
        codeField.setText("");
        CNICField.setText("");
        countryField.setText("");
        phoneField.setText("");
        cityField.setText("");
        selectedPartyID = -1;
        found.removeAllElements();
        loadDataFromDatabase();
        getPartyCode();
    }

    public void loadDataFromDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deleted or inactive parties are left out, so they never appear as suggestions.
                data = Database.getTable("SELECT ID,coalesce(CODE,''),coalesce(NAME,''),coalesce(ADDRESS,''),coalesce(CITY,''),coalesce(PHONE,''),coalesce(CNIC,''),coalesce(COUNTRY,'') FROM PARTY WHERE DELETED=FALSE AND ACTIVE=TRUE");
                System.out.println("Found = " + data.length);
                enableFields(true);
            }
        }).start();

    }

    private void enableFields(boolean enable) {
        nameField.setEnabled(enable);
        addressField.setEnabled(enable);
        cityField.setEnabled(enable);
        phoneField.setEnabled(enable);
        codeField.setEnabled(enable);
    }
    private boolean stopNameCaretListener = false;
    /**
     * Data row numbers in the same order as the combo items, so combo index i selects data row
     * found.get(i).
     */
    Vector<Integer> found = new Vector<>();
    JComboBox<String> jcb = new JComboBox<>();

    /**
     * Rebuilds the suggestions from data. A row matches when its NAME contains the typed text,
     * ignoring case, so typing al lists both Alpha Traders and Metal Works. Text made only of
     * whitespace clears the list and shows nothing.
     */
    private void findVal() {
        jcb.hidePopup();
        jcb.removeAllItems();
        found.removeAllElements();
        if (nameField.getText().trim().isEmpty()) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            String v = data[i][2].toString();
            if (v.toLowerCase().contains(nameField.getText().toLowerCase())) {
                found.add(i);
            }
        }
        int s = found.size();
        // Each label joins code, name, address and phone, with no space between address and phone.
        // The i-th label belongs to row found.get(i).
        for (int i = 0; i < s; i++) {
            try {
                jcb.addItem(data[found.get(i)][1] + " " + data[found.get(i)][2] + " " + data[found.get(i)][3] + "" + data[found.get(i)][5]);
            } catch (Exception e) {
            }
        }
        jcb.showPopup();
        System.out.println("---------------------------------");
    }

}
