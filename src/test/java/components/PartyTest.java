/*
 * The Party form fills in the next code after the stored one ("C-9" gives "C-10") some time after
 * it is built, so the test polls; submit returns the id of a party matching name and address while
 * ignoring case, or inserts a new one.
 */
package components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import abm.Gui;

import db.Database;
import db.TestDb;

import org.junit.Test;

public class PartyTest {

    @Test
    public void submitFindsTheSamePartyElseInsertsOneWithTheNextCode() throws Exception {
        TestDb.fresh();
        Database.exicuteQury("INSERT INTO PARTY (CODE,NAME,ADDRESS) VALUES ('C-9','Ali','Quetta')");
        Party party = new Party();
        Gui.waitFor(() -> party.codeField.getText().equals("C-10"));

        party.nameField.setText("ali");
        party.addressField.setText("quetta");
        assertEquals(1, party.submit());

        party.nameField.setText("babar khan");
        assertEquals(2, party.submit());
        // The new row takes the prefilled code, the name with each word capitalised and the
        // address still in the field.
        assertArrayEquals(new Object[]{"C-10", "Babar Khan", "Quetta"}, Database.getRow("SELECT CODE,NAME,ADDRESS FROM PARTY WHERE ID=2"));
    }
}
