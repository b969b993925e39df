/*
 * Drives Product against a fresh in-memory database before each test. The tests cover saving,
 * loading by id, setters that write straight to a loaded row, and error codes from rejected
 * values. They also cover reviving a deleted product and how renaming titles treats rows shared
 * with other products.
 */
package product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import db.Database;
import db.TestDb;

import org.junit.Before;
import org.junit.Test;

public class ProductTest {

    @Before
    public void database() throws Exception {
        TestDb.fresh();
    }

    static int count(String table) {
        return (int) Database.get("SELECT COUNT(*) FROM " + table);
    }

    static String titles(Product p) {
        return p.getTitle1() + " " + p.getTitle2() + " " + p.getTitle3() + " " + p.getTitle4();
    }

    /**
     * Loads the product by id and asserts that every title setter succeeds, so that the saved
     * product's titles are renamed at once.
     */
    static Product renameTitles(int id, String t1, String t2, String t3, String t4) {
        Product p = new Product(id);
        assertTrue(p.setTitle1(t1));
        assertTrue(p.setTitle2(t2));
        assertTrue(p.setTitle3(t3));
        assertTrue(p.setTitle4(t4));
        return p;
    }

    @Test
    public void savedProductLoadsByIdAndItsSettersWriteTheRow() {
        int id = TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        // The first product in a fresh database gets id 1.
        assertEquals(1, id);
        Product p = new Product(id);
        assertTrue(p.exists());
        assertEquals("Tea Tapal Danedar Box", titles(p));
        assertEquals("Tapal Danedar", p.getProductName());
        assertEquals(10.0, p.getPurchasePrice(), 0);

        assertTrue(p.setSalePriceRetail(15));
        assertEquals(15.0, Database.get("SELECT SALE_PRICE_RETAIL FROM PRODUCT WHERE ID=" + id));
    }

    @Test
    public void failingChecksSetTheirErrorCode() {
        Product p = new Product();
        assertFalse(p.setCode("123456789012345678901"));
        assertEquals(err.Error.TOO_LONG, p.error);
        // Resetting error between checks makes each assertion see the code set by that setter
        // alone, not one left by the previous check.
        p.error = -1;
        assertFalse(p.setProductName(""));
        assertEquals(err.Error.EMPTY, p.error);
        p.error = -1;
        assertFalse(p.setNameInUniCode(""));
        assertEquals(err.Error.EMPTY, p.error);
    }

    @Test
    public void deletedProductIsRevivedBySavingTheSameTitles() {
        int id = TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        // Deleting only marks the row, which stays in PRODUCT.
        assertTrue(Product.delete(true, id));
        assertEquals(true, Database.get("SELECT DELETED FROM PRODUCT WHERE ID=" + id));

        Product again = new Product();
        // The lower-case "tea" still matches the deleted product, so save reports it as existing
        // and clears DELETED instead of adding a row.
        again.setTitle1("tea");
        again.setTitle2("Tapal");
        again.setTitle3("Danedar");
        again.setTitle4("Box");
        assertTrue(again.save());
        assertTrue(again.alreadyExists);
        assertEquals(1, count("PRODUCT"));
        assertEquals(false, Database.get("SELECT DELETED FROM PRODUCT WHERE ID=" + id));
    }

    @Test
    public void renamingTitlesOfTheOnlyProductRenamesTheirRows() {
        int id = TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        assertEquals("Green Tea Lipton Yellow Pouch", titles(renameTitles(id, "Green Tea", "Lipton", "Yellow", "Pouch")));
        assertEquals("Green Tea Lipton Yellow Pouch", titles(new Product(id)));
        // A product of four counts equals 1 only when each title table holds exactly one row, so
        // the old titles were renamed rather than joined by new ones.
        assertEquals(1, count("TITLE1") * count("TITLE2") * count("TITLE3") * count("TITLE4"));
    }

    @Test
    public void renamingASharedTitleGivesThisProductANewRow() {
        // Product a shares Yellow with b and Box with c, so renaming a's titles must leave b and c
        // untouched.
        int a = TestDb.saveProduct("Tea", "Tapal", "Yellow", "Box", "A");
        int b = TestDb.saveProduct("Tea", "Tapal", "Yellow", "Tin", "B");
        int c = TestDb.saveProduct("Tea", "Tapal", "Red", "Box", "C");
        renameTitles(a, "Coffee", "Nescafe", "Green", "Jar");
        assertEquals("Coffee Nescafe Green Jar", titles(new Product(a)));
        assertEquals("Tea Tapal Yellow Tin", titles(new Product(b)));
        assertEquals("Tea Tapal Red Box", titles(new Product(c)));
    }

    @Test
    public void aProductWithTwoTitlesIsSavedBesideOneWithFourThatSharesThem() {
        TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        Product p = new Product();
        p.setTitle1("Tea");
        p.setTitle2("Tapal");
        p.setProductName("Tapal Loose");
        p.setPurchasePrice(8);
        assertTrue(p.save());
        assertFalse(p.alreadyExists);
        assertEquals(2, count("PRODUCT"));
        // The two-title product becomes a new row with no third title, rather than a match for the
        // product that shares its first two titles.
        assertEquals(null, Database.get("SELECT TITLE3_ID FROM PRODUCT WHERE PRODUCT_NAME='Tapal Loose'"));
    }

    @Test
    public void aFailedInsertIsNotReportedAsTheOlderProductOfThatName() {
        TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        Product p = new Product();
        p.setTitle1("Tea");
        p.setTitle2("Lipton");
        p.setTitle3("Yellow");
        p.setTitle4("Box");
        p.setProductName("Tapal Danedar");
        // A Unicode name one character over NAME_IN_UNICODE makes the save fail. Save must report
        // false even though a product already bears the name "Tapal Danedar", and it must add no
        // row.
        p.setNameInUniCode("x".repeat(Product.NAME_IN_UNICODE + 1));
        p.setPurchasePrice(10);
        assertFalse(p.save());
        assertEquals(1, count("PRODUCT"));
    }
}
