/*
 * Runs the same checks on several title-like classes by reflection, each against a fresh in-memory
 * database. Save reuses or revives a row whose name matches in any case, and a rename is refused
 * when another row holds the new name. The Title classes' static rename finds the old name in any
 * case.
 */
package product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import db.TestDb;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/**
 * Title1..Title4 and ProductSubCategory share one set of rules; each class is its own code.
 */
public class TitleTest {

    /**
     * Each class name is paired with the suffix of its setter and getter, so Title1 uses setTitle
     * and ProductSubCategory uses setName.
     */
    static final String[][] CLASSES = {
        {"product.Title1", "Title"}, {"product.Title2", "Title"}, {"product.Title3", "Title"},
        {"product.Title4", "Title"}, {"product.ProductSubCategory", "Name"}};

    @Before
    public void database() throws Exception {
        TestDb.fresh();
    }

    /**
     * A Class target calls a static method and anything else an instance one. The first public
     * method with that name and argument count is invoked. When none fits, an AssertionError
     * naming the method is thrown.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void saveReusesASameNamedRowAndRestoresADeletedOne() throws Exception {
        for (String[] cls : CLASSES) {
            Class<?> c = Class.forName(cls[0]);
            int id = (int) call(c, "create", "Tea");
            call(c.getConstructor(int.class).newInstance(id), "delete", true);
            Object same = c.getConstructor().newInstance();
            call(same, "set" + cls[1], "TEA");
            assertEquals(cls[0], id, call(same, "save"));
            assertFalse(cls[0], (boolean) call(c.getConstructor(int.class).newInstance(id), "isDeleted"));
            // Milk getting the next id, e.g. 2 after Tea's 1, shows that the save made no extra
            // row.
            assertEquals(cls[0], id + 1, call(c, "create", "Milk"));
        }
    }

    @Test
    public void setTitleRenamesButRefusesATitleAnotherRowHolds() throws Exception {
        for (String[] cls : CLASSES) {
            Class<?> c = Class.forName(cls[0]);
            int yellow = (int) call(c, "create", "Yellow");
            call(c, "create", "Black");
            Object t = c.getConstructor(int.class).newInstance(yellow);
            // Black is already taken in another case, so renaming Yellow to it fails with
            // ALREADY_EXISTS, read from the public error field.
            assertFalse(cls[0], (boolean) call(t, "set" + cls[1], "black"));
            assertEquals(cls[0], err.Error.ALREADY_EXISTS, c.getField("error").get(t));
            assertTrue(cls[0], (boolean) call(t, "set" + cls[1], "Green"));
            assertEquals(cls[0], "Green", call(c.getConstructor(int.class).newInstance(yellow), "get" + cls[1]));
        }
    }

    @Test
    public void renameChangesTheRowOfThatTitleInAnyCase() throws Exception {
        for (int i = 1; i <= 4; i++) {
            Class<?> c = Class.forName("product.Title" + i);
            int id = (int) call(c, "create", "Tea");
            assertTrue((boolean) call(c, "rename", "TEA", "Green Tea"));
            assertEquals("Green Tea", call(c.getConstructor(int.class).newInstance(id), "getTitle"));
        }
    }
}
