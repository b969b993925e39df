package db;

import java.sql.Connection;

import product.Product;

/**
 * Connects db.Database to a new in-memory Derby database that holds the shipped schema.
 */
public class TestDb {

    static int count = 0;

    public static void fresh() throws Exception {
        // The counter gives every call its own in-memory database, so no test sees rows left by an
        // earlier one.
        Database.connect("jdbc:derby:memory:abms" + (count++) + ";create=true", "APPOWNER", "");
        run(Database.connection, "/db/abms.sql");
    }

    /**
     * Saves a product under four titles as the program does; its id, or -1 when save fails.
     */
    public static int saveProduct(String t1, String t2, String t3, String t4, String name) {
        Product p = new Product();
        p.setTitle1(t1);
        p.setTitle2(t2);
        p.setTitle3(t3);
        p.setTitle4(t4);
        p.setProductName(name);
        p.setPurchasePrice(10);
        // MAX(ID) is taken as the new row's id, which holds only while ids rise.
        return p.save() ? (int) Database.get("SELECT MAX(ID) FROM PRODUCT") : -1;
    }

    public static void run(Connection connection, String ddlResource) throws Exception {
        String ddl = new String(TestDb.class.getResourceAsStream(ddlResource).readAllBytes(), "UTF-8");
        // Comments are stripped before splitting, so a ";" inside one cannot cut a statement; the
        // script must keep ";" out of string literals.
        for (String statement : ddl.replaceAll("--[^\n]*", "").split(";")) {
            if (!statement.isBlank()) {
                connection.createStatement().execute(statement);
            }
        }
    }
}
