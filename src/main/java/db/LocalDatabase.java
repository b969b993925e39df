/*
 * Same static query helper as Database, but bound to an embedded Derby database at a fixed
 * relative path, with credentials read from an XML properties file. connect loads the file, opens
 * the connection and starts a watcher thread that calls connect again after isConnected reports
 * the link lost. Every query method then runs raw SQL on the shared static connection. Failures
 * are printed or swallowed, and each method returns a fallback value instead of throwing, so
 * callers must check what comes back.
 */
package db;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class LocalDatabase {

    /**
     * Both are off by default: printQuery echoes SQL before it runs, and printException prints the
     * stack traces of caught exceptions.
     */
    public static boolean printQuery = false;
    public static boolean printException = false;

    /**
     * Shared by all methods and replaced on each successful connect; a query made before the first
     * success reaches a null reference.
     */
    public static Connection connection = null;
    /**
     * Written by connect and by every isConnected call; the watcher's retry loop keeps going while
     * it is false.
     */
    private static boolean connected = false;

    public static boolean connect() {
        Properties pr = new Properties();

        System.out.println("connecting local.... ");
        // Properties.loadFromXML expects the Java XML properties format with user and pass keys.
        // If the file is missing or malformed, the getProperty calls below return null and the
        // connection is still attempted with null credentials.
        try (FileInputStream fin = new FileInputStream("data\\settings\\local_database.xml")) {
            pr.loadFromXML(fin);
        } catch (Exception e) {
            if (printException) {
                e.printStackTrace();
            }
        }
        try {
            connected = false;
            String url = "jdbc:derby:data\\Localdb\\ABMS_LocalDB";
            System.out.println(url);
            // A jdbc:derby URL that names only a path, with no server host, opens the database
            // through the embedded driver.
            connection = DriverManager.getConnection(url, pr.getProperty("user"), pr.getProperty("pass"));
            System.out.println("Connected local->");
            connected = true;
            System.out.println("Local connected");
            // watch the connection and reconnect once it is lost
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls about every five seconds, though isValid itself can wait up to 100
                    // seconds before the sleep begins.
                    while (isConnected()) {
                        try {
                            Thread.sleep(5000);
                        } catch (Exception ex) {
                        }
                    }
                    // Retries every two seconds, and each retry reloads the XML file, so corrected
                    // credentials are picked up. A success sets connected, ending this loop, and
                    // that connect call starts its own watcher.
                    while (connected == false) {
                        connect();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                            if (printException) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            if (printException) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    /**
     * Reads only the first row's first column; no row and an error both yield "".
     */
    public static Object get(String query) {
        if (printQuery) {
            System.out.println("qury is " + query);
        }
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            ResultSet res = statement.executeQuery(); //res has answer
            if (res.next()) {
                return res.getObject(1);
            }
        } catch (Exception e) {
            System.out.println(query);
            if (printException) {
                e.printStackTrace();
            }
            noteError(e);
        }
        return "";
    }

    public static boolean exicuteQury(String query) {
        try (PreparedStatement preparedStmt = connection.prepareStatement(query)) {
            if (printQuery) {
                System.out.println("exicute Query : [ " + query);
            }
            preparedStmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            System.out.println(query);
            if (printException) {
                e.printStackTrace();
            }
            noteError(e);
        }
        return false;
    }

    /**
     * Builds an array sized to the column count and fills it from the first row. An empty result
     * gives an array of nulls, and an error gives a zero-length array.
     */
    public static Object[] getRow(String query) {
        if (printQuery) {
            System.out.println(query);
        }
        try (PreparedStatement statement = connection.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            ResultSet res = statement.executeQuery();
            ResultSetMetaData meta = res.getMetaData();
            int colCount = meta.getColumnCount();
            Object[] data = new Object[colCount];
            if (res.next()) {
                for (int i = 1; i <= colCount; i++) {
                    data[i - 1] = res.getObject(i);
                }
            }
            return data;
        } catch (Exception e) {
            if (printException) {
                e.printStackTrace();
            }
            noteError(e);
        }
        return new Object[0][0];
    }

    public static Object[][] getTable(String query) {
        if (printQuery) {
            System.out.println(query);
        }
        try (PreparedStatement statement = connection.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            ResultSet res = statement.executeQuery();
            ResultSetMetaData meta = res.getMetaData();
            int colCount = meta.getColumnCount();
            // The row count comes from scrolling to the last row and reading getRow, then
            // beforeFirst rewinds. For example, two rows of five columns build a 2x5 array, and no
            // rows build zero rows.
            res.last();
            int rowCount = res.getRow();
            res.beforeFirst();
            Object[][] data = new Object[rowCount][colCount];
            int count = 0;
            while (res.next()) {
                for (int i = 1; i <= colCount; i++) {
                    data[count][i - 1] = res.getObject(i);
                }
                count++;
            }
            return data;
        } catch (Exception e) {
            if (printException) {
                e.printStackTrace();
            }
            noteError(e);
        }
        return new Object[0][0];
    }

    /**
     * The last row wins. No rows or any exception leave the ten-byte zero-filled array, with
     * nothing printed.
     */
    public static byte[] getFile(String query) {
        if (printQuery) {
            System.out.println(query);
        }
        byte[] result = new byte[10];
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            ResultSet res = statement.executeQuery();
            while (res.next()) {
                result = res.getBytes(1);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Each row's DATA column becomes one byte-array entry, in row order; an error returns an empty
     * String array.
     */
    public static Object[] getFileData(String query) {
        if (printQuery) {
            System.out.println(query);
        }

        try (Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            connection.createBlob();
            ResultSet res = statement.executeQuery(query);
            res.last();
            int rowCount = res.getRow();
            res.beforeFirst();
            Object[] result = new Object[rowCount];
            res.beforeFirst();
            int count = 0;
            while (res.next()) {
                result[count] = res.getBytes("DATA");
                count++;
            }
            return result;
        } catch (Exception e) {
            System.out.println("Query is " + query);
            if (printException) {
                e.printStackTrace();
            }
        }
        return new String[0];
    }

    /**
     * Each row overwrites the per-column slots, so only the last row survives: rows (7,x) and
     * (8,y) give [8, y].
     */
    public static Object[] getColumn(String query) {
        if (printQuery) {
            System.out.println(query);
        }
        try (Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            ResultSet res = statement.executeQuery(query);
            ResultSetMetaData meta = res.getMetaData();
            int columnCount = meta.getColumnCount();
            Object result[] = new Object[columnCount];
            res.beforeFirst();
            while (res.next()) {
                for (int i = 0; i < columnCount; i++) {
                    result[i] = res.getObject(i + 1);
                }
            }
            return result;
        } catch (Exception e) {
            System.out.println("Query is " + query);
            if (printException) {
                e.printStackTrace();
            }
            noteError(e);
        }
        return new String[0];
    }

    /**
     * Binds bytes to the first placeholder and runs the statement as an update; false means an
     * SQLException was printed along with the query.
     */
    public static boolean insertBytes(String query, byte[] bytes) {
        try (PreparedStatement preparedStmt = connection.prepareStatement(query)) {
            preparedStmt.setBytes(1, bytes);
            preparedStmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            System.out.println(query);
            if (printException) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Placeholder i+1 receives values[i]. An array longer than the placeholder count makes
     * setObject throw SQLException, and the method returns false.
     */
    public static boolean insert(String query, Object values[]) {
        try (PreparedStatement preparedStmt = connection.prepareStatement(query)) {
            System.out.println("");
            int length = values.length;
            for (int i = 0; i < length; i++) {
                preparedStmt.setObject(i + 1, values[i]);
            }
            preparedStmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            System.out.println(query);
            if (printException) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the last row's first column, or a plain new Object when nothing was read or the
     * query failed.
     */
    public static Object getValue(String query) {
        Object result = new Object();
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            ResultSet res = statement.executeQuery();
            while (res.next()) {
                result = res.getObject(1);
            }
        } catch (Exception e) {
        }
        return result;
    }

    static void noteError(Exception e) {
    }

    /**
     * The 100 passed to isValid is in seconds. Any exception, including one from a null
     * connection, reports false and also sets connected to false.
     */
    public static boolean isConnected() {
        boolean valid = false;
        try {
            valid = connection.isValid(100);
        } catch (Exception ex) {
        }
        connected = valid;
        return valid;
    }

}
