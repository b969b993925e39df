package db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatabaseTest {

    @Test
    public void helpersReadWhatTheyWrite() throws Exception {
        TestDb.fresh();
        assertTrue(Database.insert("INSERT INTO PARTY (NAME,CODE) VALUES (?,?)", new Object[]{"Ali", "7"}));
        assertTrue(Database.insert("INSERT INTO PARTY (NAME,CODE) VALUES (?,?)", new Object[]{"Babar", "8"}));
        String query = "SELECT NAME,CODE FROM PARTY ORDER BY ID";

        assertEquals("Ali", Database.get(query));
        assertEquals("", Database.get("SELECT NAME FROM PARTY WHERE ID=9"));
        assertArrayEquals(new Object[]{"Ali", "7"}, Database.getRow(query));
        assertArrayEquals(new Object[][]{{"Ali", "7"}, {"Babar", "8"}}, Database.getTable(query));
        assertEquals(0, Database.getTable("SELECT NOTHING FROM PARTY").length);
        assertArrayEquals(new Object[]{"Babar", "8"}, Database.getColumn(query));
        assertEquals("Babar", Database.getValue(query));

        assertTrue(Database.exicuteQury("CREATE TABLE FILES (DATA BLOB)"));
        assertTrue(Database.insertBytes("INSERT INTO FILES (DATA) VALUES (?)", new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, Database.getFile("SELECT DATA FROM FILES"));
    }

    @Test
    public void connectToABadUrlIsFalse() {
        assertFalse(Database.connect("jdbc:derby:memory:missing", "APPOWNER", ""));
    }
}
