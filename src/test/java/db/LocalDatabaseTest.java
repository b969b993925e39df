/*
 * Checks that loading products into the local Derby database copies only the one product saved
 * with all four titles. The main database is a fresh in-memory one, while the local one is created
 * on disk under a temporary derby.system.home and given its schema before LocalDatabase connects
 * to it.
 */
package db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import product.Product;

public class LocalDatabaseTest {

    @Test
    public void copiesTheProductsThatHaveAllFourTitles() throws Exception {
        // the local database's path is relative: keep it in a new folder
        System.setProperty("derby.system.home", Files.createTempDirectory("abms").toString());
        TestDb.fresh();
        TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        Product.create("", "", 1, 1, -1, -1, "Loose Tea", "", "", "", -1, 5, 6, 7, "");
        Connection local = DriverManager.getConnection("jdbc:derby:data\\Localdb\\ABMS_LocalDB;create=true");
        TestDb.run(local, "/db/local.sql");
        local.close();

        assertTrue(LocalDatabase.connect());
        Product.loadProductToTheLocalDatabase();
        assertArrayEquals(new Object[][]{{1, "Tapal Danedar", "Tea", "Box", 10.0}},
                LocalDatabase.getTable("SELECT ID,NAME,TITLE1,TITLE4,PURCHASE_PRICE FROM PRODUCT"));
    }
}
