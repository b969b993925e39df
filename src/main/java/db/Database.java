/*
 * Static JDBC helper that keeps one shared connection and runs raw SQL strings through it,
 * returning a single value, a row, a two-dimensional table or byte arrays. connect opens the link
 * and starts a watcher thread that polls isConnected and calls connect again once the link drops.
 * All other methods use the static connection field, so connect must succeed before they can run a
 * query. Errors are printed or ignored, and each method returns a fallback such as "", false or an
 * empty array instead of throwing.
 */
package db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {

    /**
     * Read by most query methods: printQuery echoes the SQL before it runs, and printException
     * prints the stack traces of caught exceptions.
     */
    public static boolean printQuery = false;
    public static boolean printException = false;

    /**
     * Null until connect succeeds. Before that, methods that catch Exception return their
     * fallback, while exicuteQury, insert and insertBytes, which catch only SQLException, let the
     * NullPointerException escape.
     */
    public static Connection connection = null;
    private static boolean connected = false;

    /**
     * Returns true only when getConnection succeeded. On failure no watcher thread starts, so
     * nothing retries until the caller calls connect again.
     */
    public static boolean connect(String url, String user, String pass) {
        System.out.println("connecting....");
        try {
            connected = false;
            connection = DriverManager.getConnection(url, user, pass);
            connected = true;
            // watch the connection and reconnect once it is lost
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isConnected()) {
                        try {
                            Thread.sleep(5000);
                        } catch (Exception ex) {
                        }
                    }
                    // Every retry is a full connect call. A success sets connected, which ends
                    // this loop, and starts a new watcher, so this thread then exits.
                    while (connected == false) {
                        connect(url, user, pass);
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
     * Returns the first column of the first row; "" means either no row matched or the query
     * failed.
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
     * The array length is the column count, and it is filled from the first row only. A
     * three-column query with no match yields [null, null, null], and an error yields a
     * zero-length array.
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
            // Moves to the last row to read its number as the row count, then rewinds, which needs
            // the scrollable statement opened above. Four rows of three columns give a 4x3 array;
            // with no rows getRow returns 0 and the table is empty.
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
     * Keeps the first column of the last row as bytes. With no rows or any error it returns the
     * initial ten-byte zero-filled array and prints nothing.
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
     * Reads the column named DATA from every row, sizing the array with the same last/beforeFirst
     * row count as getTable. An error returns an empty String array.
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
     * There is one slot per column, and every row rewrites all of them, so the result is the last
     * row: rows (1,a) and (2,b) give [2, b]. No rows leave only nulls.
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
     * values[i] goes to placeholder i+1, so the array order must match the order of the question
     * marks; {"x", 5} binds "x" first, then 5.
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
     * Like getFile, keeps the last row's first column. With no rows or an error it returns a bare
     * new Object rather than null or "".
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
     * isValid takes its timeout in seconds. A null connection or any exception counts as invalid,
     * and the answer is stored in connected for the watcher.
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
