package db;

import java.sql.Connection;

/**
 * Connects db.Database to a new in-memory Derby database that holds the shipped schema.
 */
public class TestDb {

    static int count = 0;

    public static void fresh() throws Exception {
        Database.connect("jdbc:derby:memory:abms" + (count++) + ";create=true", "APPOWNER", "");
        run(Database.connection, "/db/abms.sql");
    }

    public static void run(Connection connection, String ddlResource) throws Exception {
        String ddl = new String(TestDb.class.getResourceAsStream(ddlResource).readAllBytes(), "UTF-8");
        for (String statement : ddl.replaceAll("--[^\n]*", "").split(";")) {
            if (!statement.isBlank()) {
                connection.createStatement().execute(statement);
            }
        }
    }
}
