/*
 * Tests Patch.loadFileData on files made of a six-digit manifest length, a manifest of key:length
 * entries, an eight-character token and the entry bytes, and tests that Company_2 reads the row
 * stored under K='data'. Each test starts from a fresh database.
 */
package abm;

import static org.junit.Assert.assertEquals;

import db.Database;
import db.TestDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class PatchTest {

    @Before
    public void database() throws Exception {
        TestDb.fresh();
    }

    @Test
    public void aFileWithAWrongTokenStoresNothing() throws Exception {
        Patch patch = new Patch();
        // The manifest is 16 characters long, so the file starts with "000016"; its two lengths, 4
        // and 6, add up to the 10 bytes of data that follow the token.
        String manifest = "name:4;address:6";
        File file = File.createTempFile("company", ".SIT_ABM_C");
        // The token does not match the data, so the test expects no PATCH row at all.
        Files.writeString(file.toPath(), String.format("%06d", manifest.length()) + manifest + "12345678" + "ShopQuetta");
        patch.loadFileData(file);
        assertEquals(0, Database.get("SELECT COUNT(*) FROM PATCH"));
        // Empty because Company_2 falls back to "" when no data row exists.
        assertEquals("", Company_2.getCompanyName());
    }

    @Test
    public void aValidFileWithALogoButNoBackgroundStoresItsTokenRow() throws Exception {
        // Six characters, so the prefix is "000006"; the three bytes after the token are the logo
        // entry.
        String manifest = "logo:3";
        File file = File.createTempFile("company", ".SIT_ABM_C");
        // no data entries: the data is empty, and so is its token's sum
        Files.writeString(file.toPath(), String.format("%06d", manifest.length()) + manifest + "00000000" + "png");
        new Patch().loadFileData(file);
        assertEquals(1, Database.get("SELECT COUNT(*) FROM PATCH WHERE K='logo'"));
        assertEquals(1, Database.get("SELECT COUNT(*) FROM PATCH WHERE K='token'"));
    }

    @Test
    public void companyInfoIsWhatThePatchDataRowHolds() throws Exception {
        new Patch();
        Properties props = new Properties();
        props.setProperty("name", "Ali Traders");
        props.setProperty("address", "Jinnah Road, Quetta");
        props.setProperty("phone1", "081-111");
        props.setProperty("phone2", "0300-222");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Properties.store writes the same text form that Company_2 reads back with
        // Properties.load.
        props.store(bytes, "");
        // The row is written directly under K='data', bypassing Patch, so only Company_2's reading
        // is under test.
        Database.insertBytes("INSERT INTO PATCH (K,DATA) VALUES ('data',?)", bytes.toByteArray());

        assertEquals("Ali Traders", Company_2.getCompanyName());
        assertEquals("Jinnah Road, Quetta", Company_2.getCompanyAddress());
        assertEquals("081-111 0300-222", Company_2.getPhoneNumber1() + " " + Company_2.getPhoneNumber2());
    }
}
