/*
 * Imports company details from a file the user picks, and stores them in the PATCH table only when
 * a checksum in the file matches. The file holds a six-byte decimal manifest length, then the
 * manifest text, then an eight-byte token, then the payload. loadFileData splits these apart and
 * copies the payload to R_Data.sit_abm_c in the working directory. exploreData reads that copy
 * back entry by entry using the manifest lengths, and submitData checks the token and inserts the
 * rows. The three steps share state through instance fields and run as a chain, each one calling
 * the next.
 */
package abm;

import db.Database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Patch {

    public Patch() {
        // Runs on every construction, and the result of the CREATE is not checked, so an existing
        // table does not stop the object from being built.
        Database.exicuteQury("CREATE TABLE  PATCH(K VARCHAR(50),DATA BLOB(2000000))");
        
    }

    /**
     * Entry point that starts the import chain only if the user accepts a file that exists.
     */
    public void patchNow() {
       
        JFileChooser jfc = new JFileChooser();
        FileFilter filter = new FileNameExtensionFilter("ABM Company info ", "SIT_ABM_C");
        jfc.setFileFilter(filter);
        jfc.setDialogTitle("SIT ABM COMPANY INFO");

        // 0 is JFileChooser.APPROVE_OPTION; cancelling or closing the dialog returns another
        // value, and then nothing happens.
        if (jfc.showDialog(null, "Accept") == 0) {
            File f = jfc.getSelectedFile();
            if (f.exists()) {
                loadFileData(f);
            }
        }

    }
    /**
     * Holds name/value pairs for text entries: exploreData fills it and submitData reads it.
     * loadFileData sets the manifest string and the token string below.
     */
    Vector<String[]> values = new Vector<String[]>();
    String menifestData = "";
    String token = "";

    void loadFileData(File file) {
        try (FileInputStream input = new FileInputStream(file)) {
            // The first six bytes are ASCII decimal text. For example, "000012" means the manifest
            // that follows is 12 bytes long, such as "name:3;tel:4".
            byte[] sizeHeader = new byte[6];
            input.read(sizeHeader);

            byte[] manifestBytes = new byte[Integer.parseInt(new String(sizeHeader))];
            input.read(manifestBytes);
            menifestData = new String(manifestBytes);

            // The token is the next eight bytes read as text, and submitData later parses it as an
            // int.
            byte[] tokenBytes = new byte[8];
            input.read(tokenBytes);
            token = new String(tokenBytes);



            // Everything left after the header, manifest and token is the payload. It goes to a
            // fixed file in the working directory so that exploreData can reopen it.
            try (FileOutputStream output = new FileOutputStream("R_Data.sit_abm_c")) {
                byte[] dataBytes = new byte[input.available()];
                input.read(dataBytes);

                output.write(dataBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called whether or not the reads above succeeded, because exceptions are only printed.
        exploreData();
    }
    /**
     * Raw bytes of the image entries; each one stays null unless the manifest names it.
     */
    byte[] logoByets = null;
    byte[] logo2Byets = null;
    byte[] logo3Byets = null;
    byte[] bgBytes = null;

    /**
     * Reads the payload file in sequence, so the manifest order must match the byte order of the
     * payload.
     */
    void exploreData() {
        File f = new File("R_Data.sit_abm_c");

        if (f.exists()) {
            try (FileInputStream input = new FileInputStream("R_Data.sit_abm_c")) {
                // Each entry is "name:length". With "name:3;tel:4", the first 3 payload bytes
                // become the name value and the next 4 become the tel value.
                String[] manifestEntries = menifestData.split(";");

                for (int i = 0; i < manifestEntries.length; i++) {
                    String[] entry = manifestEntries[i].split(":");
                    byte[] entryBytes = new byte[Integer.parseInt(entry[1])];
                    input.read(entryBytes);
                    // Names are matched after trimming and without regard to case. Image entries
                    // keep their raw bytes, and every other entry is decoded as text.
                    if (entry[0].trim().equalsIgnoreCase("logo")
                            || entry[0].trim().equalsIgnoreCase("logo2")
                            || entry[0].trim().equalsIgnoreCase("logo3")
                            || entry[0].trim().equalsIgnoreCase("bg")) {
                        if (entry[0].trim().equalsIgnoreCase("logo")) {
                            logoByets = entryBytes;
                        } else if (entry[0].trim().equalsIgnoreCase("logo2")) {
                            logo2Byets = entryBytes;
                        } else if (entry[0].trim().equalsIgnoreCase("logo3")) {
                            logo3Byets = entryBytes;
                        } else if (entry[0].trim().equalsIgnoreCase("bg")) {
                            bgBytes = entryBytes;
                        }
                    } else {
                        // Reuses the split array, so each stored pair is [name, decoded value].
                        entry[1] = new String(entryBytes);
                        values.add(entry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or read failure ends the chain here, and submitData is not reached.
                return;
            }
        }

        submitData();


    }

    /**
     * Builds a Properties set from the text entries and recomputes a checksum over their joined
     * values. It writes rows only if that checksum equals the file's token.
     */
    private void submitData() {
        String data = "";

        int count = values.size();
        Properties props = new Properties();
        for (int i = 0; i < count; i++) {
            String[] v = values.get(i);
            // exploreData already sends image names to fields, so this check only keeps any such
            // names out of the checksum text and the properties.
            if (v[0].trim().equalsIgnoreCase("logo")
                    || v[0].trim().equalsIgnoreCase("logo2")
                    || v[0].trim().equalsIgnoreCase("logo3")
                    || v[0].trim().equalsIgnoreCase("bg")) {
            } else {
                data += v[1];
                props.setProperty(v[0], v[1]);
            }
        }

        // Trace for data "ab": start at 2; at i=0 multiply by 0 to get 0, then add 97; at i=1
        // multiply by 1 and add 98, giving 195. The first step multiplies by zero, so the starting
        // length never affects the result. From i=5 on, the index is added instead of multiplied.
        int realToken = data.length();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            if (i < 5) {
                realToken *= i;
            } else {
                realToken += i;
            }
            realToken += data.codePointAt(i);
        }

        boolean dataIsValid = false;

        try {
            // A token that is not a plain decimal int throws, which leaves dataIsValid false, so
            // nothing is stored.
            dataIsValid = (Integer.parseInt(token) == realToken);
        } catch (Exception e) {
        }

        if (dataIsValid) {
            // The properties row keyed "data" goes in first. If it fails, the method returns and
            // no image or size rows are written.
            try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                stmt.setString(1, "data");
                stmt.setBytes(2, getBytes(props));
                stmt.execute();

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            // Each image row is optional and independent: a failed insert is printed and the next
            // ones still run.
            if (logoByets != null) {
                try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                    stmt.setString(1, "logo");
                    stmt.setBytes(2, logoByets);
                    stmt.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (logo2Byets != null) {
                try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                    stmt.setString(1, "logo2");
                    stmt.setBytes(2, logo2Byets);
                    stmt.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (logo3Byets != null) {
                try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                    stmt.setString(1, "logo3");
                    stmt.setBytes(2, logo3Byets);
                    stmt.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bgBytes != null) {
                try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                    stmt.setString(1, "bg");
                    stmt.setBytes(2, bgBytes);
                    stmt.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the properties bytes, logo and bg are counted, multiplied by five and halved
            // with integer division. For 100 + 40 + 0 bytes this is 140 * 5 / 2 = 350, stored as
            // the text "350" under the key "token".
            int size = (getBytes(props).length + (logoByets == null ? 0 : logoByets.length) + (bgBytes == null ? 0 : bgBytes.length)) * 5 / 2;

            try (PreparedStatement stmt = Database.connection.prepareStatement("INSERT INTO PATCH (K,DATA) VALUES (?,?) ")) {
                stmt.setString(1, "token");
                stmt.setBytes(2, ("" + size).getBytes());
                stmt.execute();
            } catch (Exception e) {
            }
        }


    }

    /**
     * Writes the properties in the standard Properties text format; an IOException is ignored and
     * the bytes written so far are returned.
     */
    private byte[] getBytes(Properties properties) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            properties.store(byteArrayOutputStream, "");
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }
}
