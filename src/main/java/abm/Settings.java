/*
 * Swing panel that edits three menu visibility flags held in Menues_Settings. showDialog copies
 * the current flags into the checkboxes and shows the panel in a confirm dialog. If the user
 * accepts, it writes the boxes back and calls saveSettings. initComponents builds the label, a
 * titled inner panel and the checkboxes with GroupLayout, and it must run before showDialog
 * because the fields it creates start out null.
 */
package abm;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

public class Settings extends JPanel {

    /**
     * The components are built once here, and every showDialog call reuses them.
     */
    public Settings() {
        initComponents();
    }

    public void showDialog() {
        // Reloading from the shared flags on each call throws away unsaved ticks left over from a
        // dialog the user dismissed.
        pettyCashJCB.setSelected(Menues_Settings.showPettyCash);
        cashInHandJCB.setSelected(Menues_Settings.showCashInHand);
        mobieLabJCB.setSelected(Menues_Settings.showMobileLabMenu);

        // YES_NO_OPTION shows Yes and No buttons. Yes returns 0, the same value as OK_OPTION, so
        // only Yes saves.
        if (JOptionPane.showConfirmDialog(null, this, "Settings", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            Menues_Settings.showPettyCash = pettyCashJCB.isSelected();
            Menues_Settings.showCashInHand = cashInHandJCB.isSelected();
            Menues_Settings.showMobileLabMenu = mobieLabJCB.isSelected();
            Menues_Settings.saveSettings();
        }
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        mobieLabJCB = new JCheckBox();
        pettyCashJCB = new JCheckBox();
        cashInHandJCB = new JCheckBox();

        setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Courier New", Font.BOLD, 16));
        jLabel1.setText("Settings");

        jPanel1.setBackground(new Color(255, 255, 255));
        // A titled border with a light grey caption groups the three checkboxes under "Menu
        // Settings".
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Menu Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(204, 204, 204)));

        mobieLabJCB.setBackground(new Color(255, 255, 255));
        mobieLabJCB.setFont(new Font("Courier New", Font.PLAIN, 15));
        mobieLabJCB.setText("Show \"Mobile Lab\" Menu button");

        pettyCashJCB.setBackground(new Color(255, 255, 255));
        pettyCashJCB.setFont(new Font("Courier New", Font.PLAIN, 15));
        pettyCashJCB.setText("Show \"Petty Cash\" Menu button");

        cashInHandJCB.setBackground(new Color(255, 255, 255));
        cashInHandJCB.setFont(new Font("Courier New", Font.PLAIN, 15));
        cashInHandJCB.setText("Show \"Cash In Hand\" Menu button");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The checkboxes sit in one column indented 18 px, at fixed preferred widths of 301, 301
        // and 335. A trailing gap of at least 206 px can stretch.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(pettyCashJCB, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE).addComponent(mobieLabJCB, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE).addComponent(cashInHandJCB, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)).addContainerGap(206, Short.MAX_VALUE)));
        // The vertical order is Mobile Lab, Petty Cash, Cash In Hand. There is a wider unrelated
        // gap after the first box and a related gap after the second.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(mobieLabJCB).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(pettyCashJCB).addPreferredGap(ComponentPlacement.RELATED).addComponent(cashInHandJCB).addContainerGap(13, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title label is indented 28 px and the inner panel 40 px, with at least 35 px to the
        // right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(28, 28, 28).addComponent(jLabel1)).addGroup(layout.createSequentialGroup().addGap(40, 40, 40).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(35, Short.MAX_VALUE)));
        // Leaves 19 px above the title and 48 px between the title and the panel, with a bottom
        // gap of at least 312 px that can stretch.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(19, 19, 19).addComponent(jLabel1).addGap(48, 48, 48).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(312, Short.MAX_VALUE)));

    }

    /**
     * Created in initComponents; each checkbox's name matches the flag it mirrors.
     */
    private JCheckBox cashInHandJCB;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JCheckBox mobieLabJCB;
    private JCheckBox pettyCashJCB;
}
