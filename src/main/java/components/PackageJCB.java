/*
 * Offers a text field that picks among a product's packages. A combo box is placed inside the
 * field with zero height, so only its popup list shows. Focus shows or hides that popup, and up
 * and down keys move through it with wrap-around. Each selection copies the package name into the
 * text and records its ID and quantity from lists kept in step with the items. load fills those
 * lists from PRODUCT_PACKAGE for one product and then selects the package marked as default.
 */
package components;

import db.Database;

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

public class PackageJCB extends JTextField{
    public PackageJCB() {
        this.setLayout(null);
        // The field has a null layout, so the combo shows only where load sets its bounds: just
        // below the field, at the field's width and zero height.
        this.add(this.jcb);
        this.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        jcb.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                jcb.showPopup();
            }
            public void focusLost(FocusEvent e) {
                jcb.hidePopup();
            }
        });
        jcb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // load sets this flag while it adds items, so the selection events fired during
                // filling do not copy partial data; setDefaultValue then sets the text.
                if(stopJCBActionListener) return;
                setTextValue();
            }
        });
        // The combo cannot take focus, so focus stays in the text field, whose key listener
        // handles the arrow keys.
        jcb.setFocusable(false);
        this.addKeyListener(kl);
    }
    boolean stopJCBActionListener = false;
    private void setTextValue(){
        // The text is cleared first; with no selection, getSelectedItem returns null, the catch is
        // reached, the text stays empty and the previous ID and quantity are kept.
        this.setText("");
        try
        {
            setText(jcb.getSelectedItem().toString());
            this.selectedPackageID = IDs.get(jcb.getSelectedIndex());
            this.selectedPackageQty = qty.get(jcb.getSelectedIndex());
        } catch (Exception e)
        {
        }
    }
    int selectedPackageID = -1;
    double selectedPackageQty = -1;
    public void selectPackage(int pkgID){
        // If several entries match, the last one is selected; if none match, the selection is left
        // unchanged.
        for (int i = 0; i < IDs.size(); i++) {
            if(pkgID == IDs.get(i)){
                jcb.setSelectedIndex(i);
            }
        }
    }
    private JComboBox<String> jcb = new JComboBox<String>();
    /**
     * IDs and qty are parallel to the combo's items, position for position.
     */
    private Vector<Integer> IDs = new Vector<Integer>();
    private Vector<Double> qty = new Vector<Double>();
    private int defaultElement = 0;
    public void load(int productID){
        setTextValue();
        jcb.removeAllItems();
        IDs.removeAllElements();
        qty.removeAllElements();
        defaultElement=0;
        // With -1, the list stays empty and no query runs.
        if(productID==-1)return;
        stopJCBActionListener = true;
        Object[][] td = Database.getTable("SELECT ID,NAME,QTY,THIS_IS_DEFAULT FROM PRODUCT_PACKAGE WHERE PRODUCT_ID="+productID+" AND DELETED = FALSE");
        for (int i=0; i < td.length; i++) {
            jcb.addItem(td[i][1].toString());
            IDs.add((Integer)td[i][0]);
            qty.add((Double)td[i][2]);
            // If several rows are marked as default, the last one wins; if none are marked, index
            // 0 is used.
            if((Boolean)td[i][3]){
                defaultElement = i;
            }
        }
        stopJCBActionListener = false;
        setDefaultValue();
        Dimension d = getSize();
        jcb.setBounds(0, d.height+2, d.width, 0);
    }
    public double getSelectedPackageQty(){
        return selectedPackageQty;
    }
    public int getSelectedPackageID(){
        return selectedPackageID;
    }
    /**
     * Does nothing when the list is empty.
     */
    public void setDefaultValue(){
        if(jcb.getItemCount()>0){
            jcb.setSelectedIndex(defaultElement);
        }
    }
    KeyListener kl = new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
            }
        
            public void keyPressed(KeyEvent e)
            {
                switch(e.getKeyCode()){
                    case KeyEvent.VK_UP:
                        if(jcb.getSelectedIndex()>0){
                            jcb.setSelectedIndex(jcb.getSelectedIndex()-1);
                        } else{
                            // Up from the first item, or from no selection (-1), wraps to the last
                            // item; with an empty list this sets -1.
                            jcb.setSelectedIndex(jcb.getItemCount()-1);
                        }
                        break;
                    case KeyEvent.VK_DOWN:
                        // Down from the last item wraps to 0; with no items, nothing changes. With
                        // no selection (-1), it moves to index 0.
                        if(jcb.getSelectedIndex()<jcb.getItemCount()-1){
                            jcb.setSelectedIndex(jcb.getSelectedIndex()+1);
                        } else if(jcb.getItemCount()>0){
                            jcb.setSelectedIndex(0);
                        }
                        break;
                }
            }
        
            public void keyReleased(KeyEvent e)
            {
            }
        
        };
    /**
     * Empties the list and the text and resets the selected ID to -1 and the quantity to 0,
     * without querying the database.
     */
    public void resetFields() {
        jcb.removeAllItems();
        IDs.removeAllElements();
        qty.removeAllElements();
        defaultElement=0;
        selectedPackageID = -1;
        selectedPackageQty = 0;
        this.setText("");
    }
}
