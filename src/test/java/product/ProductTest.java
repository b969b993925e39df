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

    @Test
    public void savedProductLoadsByIdAndItsSettersWriteTheRow() {
        int id = TestDb.saveProduct("Tea", "Tapal", "Danedar", "Box", "Tapal Danedar");
        assertEquals(1, id);
        Product p = new Product(id);
        assertTrue(p.exists());
        assertEquals("Tea Tapal Danedar Box", p.getTitle1() + " " + p.getTitle2() + " " + p.getTitle3() + " " + p.getTitle4());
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
        assertTrue(Product.delete(true, id));
        assertEquals(true, Database.get("SELECT DELETED FROM PRODUCT WHERE ID=" + id));

        Product again = new Product();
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
        Product p = new Product(id);
        assertTrue(p.setTitle1("Green Tea"));
        assertTrue(p.setTitle2("Lipton"));
        assertTrue(p.setTitle3("Yellow"));
        assertTrue(p.setTitle4("Pouch"));
        Product loaded = new Product(id);
        assertEquals("Green Tea Lipton Yellow Pouch", loaded.getTitle1() + " " + loaded.getTitle2() + " " + loaded.getTitle3() + " " + loaded.getTitle4());
        assertEquals(1, count("TITLE1") * count("TITLE2") * count("TITLE3") * count("TITLE4"));
    }

    @Test
    public void renamingASharedTitleGivesThisProductANewRow() {
        int a = TestDb.saveProduct("Tea", "Tapal", "Yellow", "Box", "A");
        int b = TestDb.saveProduct("Tea", "Tapal", "Yellow", "Tin", "B");
        int c = TestDb.saveProduct("Tea", "Tapal", "Red", "Box", "C");
        Product p = new Product(a);
        assertTrue(p.setTitle1("Coffee"));
        assertTrue(p.setTitle2("Nescafe"));
        assertTrue(p.setTitle3("Green"));
        assertTrue(p.setTitle4("Jar"));
        Product pa = new Product(a), pb = new Product(b), pc = new Product(c);
        assertEquals("Coffee Nescafe Green Jar", pa.getTitle1() + " " + pa.getTitle2() + " " + pa.getTitle3() + " " + pa.getTitle4());
        assertEquals("Tea Tapal Yellow Tin", pb.getTitle1() + " " + pb.getTitle2() + " " + pb.getTitle3() + " " + pb.getTitle4());
        assertEquals("Tea Tapal Red Box", pc.getTitle1() + " " + pc.getTitle2() + " " + pc.getTitle3() + " " + pc.getTitle4());
    }
}
