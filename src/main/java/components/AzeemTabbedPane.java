/*
 * Builds a tab strip out of labels: a title bar at the top holds one Tab label per tab, and the
 * center shows the component of the selected tab. Two vectors, tabs and component, stay parallel,
 * and refresh renumbers each Tab with its position. Clicks on a tab's text select it through
 * setSelectedIndex, which swaps the background images and the center component. Clicks on a tab's
 * close icon call closeTab, which reports to the Act, removes the tab from both vectors and
 * chooses the next tab to select.
 */
package components;

import abm.Act;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class AzeemTabbedPane extends JLabel {
    /**
     * Tab builds each icon path as lib/img/tab/<name>_icon.png from these names.
     */
    public static String HOME_ICON = "home";
    public static String INDEX_ICON = "index";
    public static String LEDGER_ICON = "ledger";
    public static String BILL_ICON = "bill";
    public static String DIARY_ICON = "diary";
    public static String RECOVERY_ICON = "recovery";
    public static String SETTING_ICON = "settings";
    public static String NEW_ICON = "new";
    public static String TOTAL_ICON = "total";
    public static String UNKNOWN_ICON = "unknown";
    public static String PEOPLE_ICON = "people";
    /**
     * Receives a "tab closed" event with the closed index as text.
     */
    Act act = null;
    private JLabel titleBar = new JLabel();
    public AzeemTabbedPane(Act act) {
        this.act = act;
        setLayout(new BorderLayout());
        add(titleBar,BorderLayout.NORTH);
        titleBar.setPreferredSize(new Dimension(800, 40));
        // This grid layout lasts only until the first refresh, which replaces it with a
        // left-aligned FlowLayout.
        titleBar.setLayout(new GridLayout(1, 10));
        titleBar.setIcon(new ImageIcon(getClass().getClassLoader().getResource("lib/img/tab/background.png")));
        updateUI();
    }
    /**
     * One label per tab, with a fixed layout of icon, title and close icon; its index field lets
     * the shared listener select or close the right tab.
     */
    private class Tab extends JLabel{
        JLabel text_label = new JLabel("Pakistan");
        JLabel icon_label = new JLabel();
        JLabel closeButton = new JLabel();
        /**
         * Stays -1 until refresh sets the tab's position in the vector.
         */
        int index=-1;
        public String name= "";
        Tab(String icon){
            ClassLoader cldr = this.getClass().getClassLoader();
            URL imageURL   = cldr.getResource("lib/img/tab/bg.png");
            this.setIcon(new ImageIcon(imageURL));
            this.setLayout(null);
            this.add(icon_label).setBounds(5, 9, 20, 20);
            icon_label.setIcon(new ImageIcon(cldr.getResource("lib/img/tab/"+icon+"_icon.png")));
            this.add(text_label).setBounds(30, 5, 120, 25);
            text_label.setHorizontalAlignment(CENTER);
            text_label.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 16));
            this.setPreferredSize(new Dimension(172, 35));
            closeButton.setIcon(new ImageIcon(cldr.getResource("lib/img/tab/close.png")));
            this.add(closeButton).setBounds(152, 8, 18, 18);
            closeButton.setBorder(null);
            closeButton.addMouseListener(ml);
            text_label.addMouseListener(ml);
        }
        /**
         * One listener serves both the text label and the close label; the event source decides
         * between select and close.
         */
        MouseListener ml = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (e.getSource()==closeButton) {
                    // The close runs through invokeLater, so it happens after this click handler
                    // has returned.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            closeTab(index);
                        }
                    });
                } else {
                    setSelectedIndex(index);
                }
            }
            public void mousePressed(MouseEvent e) {
            
            }
            public void mouseReleased(MouseEvent e) {
            
            }
            public void mouseEntered(MouseEvent e) {
                if (e.getSource()==text_label) {
                    hightLight(true);
                } else if (e.getSource()==closeButton){
                    closeButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("lib/img/tab/close2.png")));
                }
            }
            public void mouseExited(MouseEvent e) {
                if (e.getSource()==text_label) {
                    hightLight(false);
                } else if (e.getSource()==closeButton) {
                    closeButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("lib/img/tab/close.png")));
                }
            }
        };
        void hightLight(boolean hightlight){
            // The selected tab keeps its selected background, so hovering over it does not change
            // it.
            if(getSelectedIndex() == index) return;
            if (hightlight) {
                this.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("lib/img/tab/bg2.png")));
            } else {
                this.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("lib/img/tab/bg.png")));
            }
        }
    }
    
    /**
     * Parallel lists: tab i shows component i, and every add or remove must touch both at the same
     * position.
     */
    Vector<Tab> tabs = new Vector<Tab>();
    Vector<Component> component = new Vector<Component>();
    public void addTab(Component comp,String title,String icon,boolean cloaseable,String toolTipText,String name){
        Tab t = new Tab(icon);
        t.closeButton.setVisible(cloaseable);
        t.text_label.setToolTipText(toolTipText);
        t.text_label.setText(title);
        t.name=name;
        tabs.add(t);
        component.add(comp);
        // The new tab is selected at once, then refresh places it in the title bar and sets its
        // index.
        setSelectedIndex(tabs.size()-1);
        refresh();
    }
    void refresh(){
        // The title bar is rebuilt from scratch and each tab's index is reset to its vector
        // position, which keeps the indexes right after a close shifts the later tabs down.
        titleBar.removeAll();
        titleBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        int s = tabs.size();
        for (int i = 0; i < s; i++) {
            titleBar.add(tabs.get(i));
            tabs.get(i).index=i;
        }
        titleBar.updateUI();
    }
    public void setSelectedIndex(int selectedIndex){
        // An index past the end is ignored, and the current selection stays as it is.
        if(selectedIndex>tabs.size()-1)return;
        ClassLoader cldr = this.getClass().getClassLoader();
        // After a close, the old selected index may be past the end of the list, so its background
        // is restored only when it is still in range.
        if(getSelectedIndex()<tabs.size()){
            tabs.get(getSelectedIndex()).setIcon(new ImageIcon(cldr.getResource("lib/img/tab/bg.png")));
        }
        
        tabs.get(selectedIndex).setIcon(new ImageIcon(cldr.getResource("lib/img/tab/selectedBG.png")));
        // Every stored component is removed from the center first, so only the selected one is
        // shown.
        for (int i=0; i<component.size(); i++) {
            try {
                remove(component.get(i));
            } catch (Exception e) {
            
            }
        }
        add(component.get(selectedIndex),BorderLayout.CENTER);
        this.selectedIndex=selectedIndex;
        this.updateUI();
    }
    /**
     * Starts at 0 even before any tab exists.
     */
    int selectedIndex = 0;
    int getSelectedIndex(){
        return selectedIndex;
    }
    public int getTabCount(){
        return tabs.size();
    }
    public String getTabName(int index){
        return tabs.get(index).name;
    }
    /**
     * Picks the tab to select after closing. Example: 4 tabs, selected 3, close 3 gives 2; close 1
     * while 3 is selected gives 2, the same tab after the shift.
     */
    void closeTab(int index){
        // The Act is told before anything is removed.
        act.act("tab closed", "event", index+"");
        int toBeDeleted = index;
        int toBeSelected = -1;
        // Closing the only tab while it is selected gives -1, so nothing is selected afterwards.
        // Closing the last tab while another is selected keeps that selection.
        if (index==tabs.size()-1) {
            if(index==selectedIndex){
                toBeSelected=index-1;
            } else {
                toBeSelected=selectedIndex;
            }
        } else if (index<tabs.size()-1) {
            if (index==selectedIndex) {
                toBeSelected = index;
            } else {
                toBeSelected=index<selectedIndex ? selectedIndex-1 : selectedIndex;
            }
        }
        // The tab is removed from the title bar and the center first, then from both vectors at
        // the same position, so the lists stay aligned.
        titleBar.remove(tabs.get(toBeDeleted));
        remove(component.get(toBeDeleted));
        tabs.remove(toBeDeleted);
        component.remove(toBeDeleted);
        refresh();
        updateUI();
        if (toBeSelected!=-1) {
            setSelectedIndex(toBeSelected);
        }
        System.out.println("To Be delted = "+toBeDeleted);
        System.out.println("To Be delted = "+toBeSelected);
    }

}
