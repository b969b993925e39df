/*
 * The product field and the four title fields each show their suggestions in a combo that is their
 * first child; a title field lists only the names found under the value set on the level before
 * it, and setValue fixes that value for the next level.
 */
package components;

import static org.junit.Assert.assertEquals;

import db.TestDb;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * ProductField and Title1Field..Title4Field: typed text lists the matching names.
 */
public class FieldsTest {

    static List<Object> type(JTextField field, String text) throws Exception {
        // Text is set on the event thread, and the suggestion list is read only after
        // invokeAndWait has returned.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
        return CombosTest.items((JComboBox<?>) field.getComponent(0));
    }

    static void show(JTextField... fields) {
        JFrame frame = new JFrame();
        frame.setLayout(null);
        // A null layout with explicit bounds stacks the fields 30 pixels apart in one visible
        // frame.
        for (int i = 0; i < fields.length; i++) {
            frame.add(fields[i]).setBounds(0, i * 30, 200, 22);
        }
        frame.setBounds(0, 0, 300, 250);
        frame.setVisible(true);
    }

    @Test
    public void typedTextListsMatchingNamesUnderTheParentChosenBefore() throws Exception {
        TestDb.fresh();
        // The arguments are the four titles, from top level down, followed by the product name.
        TestDb.saveProduct("Tea", "Tapal", "Green", "Box", "Tapal Green Tea");
        TestDb.saveProduct("Tea", "Lipton", "Yellow", "Pouch", "Lipton Yellow Label");
        TestDb.saveProduct("Coffee", "Nestle", "Classic", "Jar", "Nestle Classic");
        ProductField product = new ProductField();
        Title1Field t1 = new Title1Field();
        Title2Field t2 = new Title2Field();
        Title3Field t3 = new Title3Field();
        Title4Field t4 = new Title4Field();
        show(product, t1, t2, t3, t4);
        // an id that is not listed leaves the fields taking typed text as before
        product.setSelectedProduct(99);
        t1.setSelectedProduct(99);
        t2.setSelectedProduct(99);
        t3.setSelectedProduct(99);
        t4.setSelectedProduct(99);

        // Both typed words are found in the name even though they are not next to each other, and
        // case is ignored.
        assertEquals(List.of("Tapal Green Tea"), type(product, "tapal tea"));
        // Only the top-level title containing "te" is listed; the other has no such letters.
        assertEquals(List.of("Tea"), type(t1, "te"));
        t1.setValue();
        // Deleting the third character leaves "Te", and editing the text after setValue clears the
        // chosen id to -1.
        SwingUtilities.invokeAndWait(() -> {
            t1.select(2, 3);
            t1.replaceSelection("");
        });
        assertEquals("Te -1", t1.getText() + " " + t1.selectedTitleID);
        t1.setValue();
        // The coffee maker's name also contains "t" but is not listed, so the value set on the top
        // level after the edit still narrows this list to tea makers.
        assertEquals(List.of("Tapal", "Lipton"), type(t2, "t"));
        type(t2, "lip");
        t2.setValue();
        assertEquals(List.of("Yellow"), type(t3, "e"));
        t3.setValue();
        assertEquals(List.of("Pouch"), type(t4, "o"));
    }

    @Test
    public void aTitleUnderTwoParentsIsOfferedUnderEachAndKeptWhenTheCaretMoves() throws Exception {
        TestDb.fresh();
        TestDb.saveProduct("Tea", "Tapal", "Green", "Box", "A");
        // The same second-level title is saved under two top-level titles, and the third-level
        // title Classic under two second-level ones.
        TestDb.saveProduct("Coffee", "Tapal", "Classic", "Jar", "B");
        TestDb.saveProduct("Coffee", "Nestle", "Classic", "Jar", "C");
        TestDb.saveProduct("Coffee", "Nestle", "Gold", "Jar", "D");
        Title1Field t1 = new Title1Field();
        Title2Field t2 = new Title2Field();
        Title3Field t3 = new Title3Field();
        Title4Field t4 = new Title4Field();
        show(t1, t2, t3, t4);
        type(t1, "cof");
        t1.setValue();
        // Under Coffee both makers are offered, including the one also saved under Tea, so a
        // shared title is listed under each parent.
        assertEquals(List.of("Tapal", "Nestle"), type(t2, "l"));
        type(t2, "nes");
        t2.setValue();
        assertEquals(List.of("Classic", "Gold"), type(t3, "l"));
        type(t3, "gol");
        t3.setValue();
        assertEquals(List.of("Jar"), type(t4, "ja"));

        // Selecting by id shows its name, and a caret move is not an edit, so the id is kept,
        // unlike the deletion in the test above.
        SwingUtilities.invokeAndWait(() -> {
            t3.setSelectedProduct(2);
            t3.setCaretPosition(0);
        });
        assertEquals("Classic 2", t3.getText() + " " + t3.selectedTitleID);
    }
}
