/*
 * Adds label pages as tabs, then checks which tab is selected, what the owner callback receives
 * and which pages are still children of the pane after a close.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class AzeemTabbedPaneTest {

    @Test
    public void aNewTabIsSelectedAndClosingOneSelectsItsNeighbour() {
        List<String> acts = new ArrayList<>();
        // Records only cmd and arg2, so a close appears as "tab closed" followed by the closed
        // index.
        AzeemTabbedPane pane = new AzeemTabbedPane((cmd, arg1, arg2) -> acts.add(cmd + " " + arg2));
        JLabel[] pages = {new JLabel("a"), new JLabel("b"), new JLabel("c")};
        for (JLabel page : pages) {
            pane.addTab(page, page.getText(), AzeemTabbedPane.HOME_ICON, true, "", page.getText());
            assertSame(pane, page.getParent());
        }
        // The tab added last is selected: index 2 of 3.
        assertEquals(2, pane.getSelectedIndex());

        pane.setSelectedIndex(1);
        // Closing the selected middle tab leaves a and c, with c, now at index 1, selected; the
        // closed page loses its parent.
        pane.closeTab(1);
        assertEquals(List.of("tab closed 1"), acts);
        assertEquals("a c", pane.getTabName(0) + " " + pane.getTabName(1));
        assertEquals(1, pane.getSelectedIndex());
        assertSame(pane, pages[2].getParent());
        assertEquals(null, pages[1].getParent());
    }

    @Test
    public void closingATabLeftOfTheSelectedOneKeepsItsContentShown() {
        AzeemTabbedPane pane = new AzeemTabbedPane((cmd, arg1, arg2) -> { });
        JLabel[] pages = {new JLabel("a"), new JLabel("b"), new JLabel("c"), new JLabel("d")};
        for (JLabel page : pages) {
            pane.addTab(page, page.getText(), AzeemTabbedPane.HOME_ICON, true, "", page.getText());
        }
        // Selects c, two places right of a, so that the close below shifts it left by one.
        pane.setSelectedIndex(2);
        pane.closeTab(1);
        // Closing b, to the left of the selection, keeps c selected and attached while the
        // unselected d is no longer a child of the pane.
        assertEquals("c", pane.getTabName(pane.getSelectedIndex()));
        assertSame(pane, pages[2].getParent());
        assertEquals(null, pages[3].getParent());
    }
}
