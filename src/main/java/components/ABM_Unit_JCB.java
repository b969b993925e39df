/*
 * Shows product unit names from the PRODUCT_UNITS table in a combo box, keeping each item's
 * database ID in a private list that runs in step with the items. All instances copy from two
 * static lists, which loadUnits fills on first use and refills after a new unit is added. When a
 * non-empty label is passed in, a last entry with the sentinel ID -2 is added. Choosing that entry
 * opens a dialog that inserts a new unit, reloads the lists, rebuilds the items and selects the
 * new name.
 */
package components;

import db.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import qi.QI_JTextField;

public class ABM_Unit_JCB extends JComboBox<String>{
    /**
     * UNITS and IDS are parallel and static: position i in each describes the same row, and every
     * instance copies from them when it rebuilds its items.
     */
    public static Vector<String> UNITS=null;
    public static Vector<Integer> IDS = new Vector<>();
    public static void loadUnits(){
        if (UNITS==null) {
            UNITS=new Vector<>();
        }
        if(IDS==null){
            IDS = new Vector<>();
        }
        // Only active, undeleted units are read, ordered by unit_order and then id, as column 0
        // for the ID and column 1 for the name.
        Object[][] td = Database.getTable("SELECT ID,UNIT_NAME FROM PRODUCT_UNITS WHERE DELETED=FALSE AND ACTIVE=TRUE ORDER BY unit_order,id");
        System.out.println("L = "+td.length);
        // The shared vectors are emptied in place, so a reload replaces their contents instead of
        // appending to them.
        UNITS.setSize(0);
        IDS.setSize(0);
        for (int i = 0; i < td.length; i++) {
            // A row whose name is null throws before either add runs, so that row is skipped.
            try {
                UNITS.add(td[i][1].toString());
                IDS.add((Integer)td[i][0]);
            } catch (Exception e) {
            
            }
        }
        
    }
    String otherElementValue = "";
    /**
     * Holds this combo's IDs at the same positions as its items, including -2 for the trailing
     * entry.
     */
    private Vector<Integer> ids = null;
    public ABM_Unit_JCB(String otherElement) {
        otherElementValue = otherElement;
        // Units are loaded only once here; later instances reuse the shared lists.
        if (UNITS==null) {
            loadUnits();
        }
        ids = new Vector<>();
        addItemsToTheJCB();
        // An empty label means no extra entry and no listener, so -2 can never be selected.
        if(!otherElement.isEmpty()){
            addOtherItem("");
            this.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // -2 marks the trailing entry, so the dialog opens only when that item is
                    // chosen.
                    if (getSelectUnitID()==-2) {
                        JLabel label = new JLabel("New Unit");
                        label.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 16));
                        JTextField unitField = new JTextField();
                        QI_JTextField.validateThis(unitField,QI_JTextField.STRING_VALIDATION);
                        if(JOptionPane.showConfirmDialog(null,new Object[]{label,unitField}, "New unit field", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null)==JOptionPane.OK_OPTION){
                            // Nothing is inserted for empty text, and single quotes are doubled
                            // for the SQL literal. unit_order is ids.size()+1: with 5 units plus
                            // the trailing entry, ids.size() is 6, so the new unit gets 7.
                            if (!unitField.getText().isEmpty() && Database.exicuteQury("INSERT INTO PRODUCT_UNITS (UNIT_NAME,unit_order) VALUES ('"+unitField.getText().replace("'", "''")+"',"+ (ids.size()+1) +")")) {
                                loadUnits();
                                // Rebuilding removes the trailing entry, so it is added back and
                                // the new name is selected.
                                addItemsToTheJCB();
                                addOtherItem(unitField.getText());
                            }
                        }
                    }
                }
            });
        }
    }
    private void addOtherItem(String selectedItem){
        ids.add(-2);
        this.addItem(otherElementValue);
        if(!selectedItem.isEmpty()){
            this.setSelectedItem(selectedItem);
        }
    }
    private void addItemsToTheJCB(){
        // The ID list and the items are cleared together so that ids.get(i) keeps matching item i.
        ids.setSize(0);
        this.removeAllItems();
        int size = UNITS.size();
        for (int i = 0; i < size; i++) {
            this.addItem(UNITS.get(i));
            ids.add(IDS.get(i));
            System.out.println(UNITS.get(i));
        }
    }
    public int getSelectUnitID(){
        // With no selection, getSelectedIndex returns -1 and this get throws.
        return ids.get(getSelectedIndex());
    }
}
