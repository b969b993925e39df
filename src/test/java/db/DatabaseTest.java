/*
 * Checks the static helpers of Database and LocalDatabase on a fresh database: reads return what
 * the inserts wrote, failed calls give false or an empty result, and every statement they create
 * ends up closed.
 */
package db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DatabaseTest {

    @Test
    public void helpersReadWhatTheyWrite() throws Exception {
        TestDb.fresh();
        assertTrue(Database.insert("INSERT INTO PARTY (NAME,CODE) VALUES (?,?)", new Object[]{"Ali", "7"}));
        assertTrue(Database.insert("INSERT INTO PARTY (NAME,CODE) VALUES (?,?)", new Object[]{"Babar", "8"}));
        String query = "SELECT NAME,CODE FROM PARTY ORDER BY ID";

        // get returns the first column of the first row, or "" when there is no row.
        assertEquals("Ali", Database.get(query));
        assertEquals("", Database.get("SELECT NAME FROM PARTY WHERE ID=9"));
        assertArrayEquals(new Object[]{"Ali", "7"}, Database.getRow(query));
        assertArrayEquals(new Object[][]{{"Ali", "7"}, {"Babar", "8"}}, Database.getTable(query));
        // A query that cannot run gives an empty array rather than an exception.
        assertEquals(0, Database.getTable("SELECT NOTHING FROM PARTY").length);
        // getColumn and getValue are expected to give the last row, not the first.
        assertArrayEquals(new Object[]{"Babar", "8"}, Database.getColumn(query));
        assertEquals("Babar", Database.getValue(query));

        assertTrue(Database.exicuteQury("CREATE TABLE FILES (DATA BLOB)"));
        assertTrue(Database.insertBytes("INSERT INTO FILES (DATA) VALUES (?)", new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, Database.getFile("SELECT DATA FROM FILES"));
    }

    @Test
    public void theHelpersCloseTheirStatementsWithNoRowsAndOnErrors() throws Exception {
        TestDb.fresh();
        Connection real = Database.connection;
        List<Statement> made = new ArrayList<>();
        // A proxy that forwards every call to the real connection and records each Statement it
        // hands back.
        Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, method, args) -> {
                    try {
                        Object result = method.invoke(real, args);
                        if (result instanceof Statement) {
                            made.add((Statement) result);
                        }
                        return result;
                    } catch (InvocationTargetException e) {
                        // Unwraps the real exception; otherwise the proxy would throw it as an
                        // UndeclaredThrowableException, and the helpers' SQL error handling would
                        // never see an SQLException.
                        throw e.getCause();
                    }
                });
        Database.connection = watched;
        LocalDatabase.connection = watched;
        String insert = "INSERT INTO PARTY (NAME,CODE) VALUES (?,?)";
        // This is expected to be longer than the CODE column allows, so an insert using it fails.
        String tooLong = "x".repeat(60);
        // Each pair runs both helpers only when the first returns the expected value, which the
        // count at the end relies on.
        assertTrue(Database.insert(insert, new Object[]{"Ali", "7"}) && LocalDatabase.insert(insert, new Object[]{"Ali", "7"}));
        assertFalse(Database.insert(insert, new Object[]{"Ali", tooLong}) || LocalDatabase.insert(insert, new Object[]{"Ali", tooLong}));
        assertTrue(Database.exicuteQury("CREATE TABLE FILES (DATA BLOB)"));
        assertTrue(Database.insertBytes("INSERT INTO FILES (DATA) VALUES (?)", new byte[]{1}) && LocalDatabase.insertBytes("INSERT INTO FILES (DATA) VALUES (?)", new byte[]{2}));
        assertFalse(Database.exicuteQury("INSERT INTO PARTY (CODE) VALUES ('" + tooLong + "')") || LocalDatabase.exicuteQury("INSERT INTO PARTY (CODE) VALUES ('" + tooLong + "')"));
        assertEquals("", Database.get("SELECT NAME FROM PARTY WHERE ID=9"));
        assertEquals("", LocalDatabase.get("SELECT NAME FROM PARTY WHERE ID=9"));
        String failing = "SELECT CAST(NAME AS INT) FROM PARTY";
        assertEquals("", Database.get(failing));
        assertEquals("", LocalDatabase.get(failing));
        assertEquals(0, Database.getTable(failing).length + LocalDatabase.getTable(failing).length);
        assertEquals(0, Database.getRow(failing).length + LocalDatabase.getRow(failing).length);
        // Statements made: 2 + 2 + 1 + 2 + 2 + 1 + 1 + 1 + 1 + 2 + 2 = 17.
        assertEquals(17, made.size());
        for (Statement statement : made) {
            assertTrue(statement.isClosed());
        }
    }

    @Test
    public void connectToABadUrlIsFalse() {
        // Without create=true a memory database that was never made cannot be opened, so connect
        // returns false.
        assertFalse(Database.connect("jdbc:derby:memory:missing", "APPOWNER", ""));
    }
}
