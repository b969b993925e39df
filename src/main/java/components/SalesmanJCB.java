/*
 * Offers a combo of non-deleted salesmen with a parallel IDs vector. Index 0 is the "Select
 * Salesman" prompt with ID -2, and the last entry is "Add" with ID -1. Picking "Add" opens a
 * dialog that inserts a new salesman and reloads the list. stopActionListener mutes the action
 * listener while code changes items or the selection.
 */
package components;

import db.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SalesmanJCB extends JComboBox<String> {

    /**
     * IDs must exist before load fills it.
     */
    public SalesmanJCB() {
        IDs = new Vector<>();
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (!stopActionListener) {
                    addNewSalesMan();
                }

            }
        });
        load();

    }

    void addNewSalesMan() {
        // Only the "Add" entry, whose ID is -1, opens the dialog.
        if (IDs.get(getSelectedIndex()) == -1) {
            JTextField nameField = new JTextField();
            JTextField percentField = new JTextField();
            if (JOptionPane.showConfirmDialog(this, new Object[]{"Name: ", nameField, "Percentage %", percentField}, "Mew Entry", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.YES_OPTION) {
                String n = nameField.getText();
                String p = percentField.getText();
                // An empty or non-numeric entry just returns and leaves "Add" selected.
                if (n.isEmpty() || p.isEmpty()) {
                    return;
                }
                double percent = 0;
                try {
                    percent = Double.parseDouble(p);
                } catch (Exception e) {
                    return;
                }
                // Only values above 100 are rejected. For example, 12.5 is accepted.
                if (percent > 100) {
                    JOptionPane.showMessageDialog(null, "Invalid percentage", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Single quotes in the name are doubled. The list reloads only if the insert
                // succeeds.
                if (Database.exicuteQury("INSERT INTO SALES_MAN(NAME,PERCENTAGE) VALUES ('" + n.replace("'", "''") + "'," + percent + ")")) {
                    load();
                }
            } else {
                // Declining puts the combo back on the prompt.
                setSelectedIndex(0);
            }

        }
    }

    /**
     * Returns -2 for the prompt and -1 for "Add".
     */
    public int getSelectedSalesManID() {
        return IDs.get(getSelectedIndex());
    }
    public Vector<Integer> IDs = null;

    boolean stopActionListener = false;

    public void load() {
        // removeAllItems and addItem fire action events, and without this flag those events could
        // open the add dialog.
        stopActionListener = true;
        Object td[][] = Database.getTable("SELECT ID,NAME,PERCENTAGE FROM SALES_MAN WHERE DELETED=FALSE");
        IDs.setSize(0);
        this.removeAllItems();
        IDs.add(-2);

        this.addItem("Select Salesman");

        for (int i = 0; i < td.length; i++) {
            // The cast needs the ID column to come back as an Integer.
            IDs.add((int) td[i][0]);
            try {
                this.addItem(td[i][1].toString());
            } catch (Exception e) {
                this.addItem("");
            }
        }
        this.addItem("Add");
        IDs.add(-1);

        stopActionListener = false;

    }

    /**
     * An ID that is not found leaves the selection unchanged.
     */
    public void setSelectedSalesMan(int id) {
        int c = IDs.size();
        for (int i = 0; i < c; i++) {
            if (IDs.get(i) == id) {
                stopActionListener = true;
                setSelectedIndex(i);
                stopActionListener = false;
            }
        }
    }
}
