/*
 * Wraps one STOCK row, caching nine columns as strings in a Properties object keyed by column
 * name. The constructor that takes an id loads the row and sets exists. For a loaded object the
 * setters and delete() write to the table and update the cache only when that write succeeds, and
 * for an unloaded object they change only the cache. Getters read from the cache and fall back to
 * defaults when a key is absent. Validation and write failures leave an err.Error code in error.
 */
package product;

import db.Database;

import java.util.Properties;

public class Strock {
    
    /**
     * Maximum lengths that setInvoiceNo and setDescription check before writing.
     */
    public static int INVOICE_NO_LENGTH = 50, DESCRIPTION_LENGTH = 255;
    /**
     * -1 until a setter or delete() stores an err.Error code; nothing here resets it.
     */
    int error = -1;
    private Properties pr = new Properties();

    Strock() {
    }

    Strock(int id) {
        loadStocks(id);
    }
    boolean exists = false;

    private void loadStocks(int id) {
        // Column order matters: indexes 0 to 8 map to PERSON_ID, INVOICE_NO, DATED, TIMED,
        // DELETED, CREATED_BY, CLEAR, STOCK_TYPE and DESCRIPTION.
        final Object[] td = Database.getRow("SELECT PERSON_ID,INVOICE_NO,DATED,TIMED,DELETED,CREATED_BY,CLEAR,STOCK_TYPE,DESCRIPTION FROM STOCK WHERE ID=" + id);
        if (td.length > 0) {
            exists = true;
            pr.setProperty("ID", "" + id);
            // Each column is guarded separately, so a null column only leaves its key absent and
            // the matching getter returns its default.
            try {
                if (td[0] != null) {
                    pr.setProperty("PERSON_ID", td[0].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[1] != null) {
                    pr.setProperty("INVOICE_NO", td[1].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[2] != null) {
                    pr.setProperty("DATED", td[2].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[3] != null) {
                    pr.setProperty("TIMED", td[3].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[4] != null) {
                    pr.setProperty("DELETED", td[4].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[5] != null) {
                    pr.setProperty("CRETED_BY", td[5].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[6] != null) {
                    pr.setProperty("CLEAR", td[6].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[7] != null) {
                    pr.setProperty("STOCK_TYPE", td[7].toString());
                }
            } catch (Exception e) {
            }
            try {
                if (td[8] != null) {
                    pr.setProperty("DESCRIPTION", td[8].toString());
                }
            } catch (Exception e) {
            }

        }
    }

    public boolean exists() {
        return exists;
    }

    /**
     * Compares case-insensitively with "true"; when the key is absent the default "false" gives
     * false.
     */
    public boolean isDeleted() {
        return pr.getProperty("DELETED", "false").equalsIgnoreCase("true");
    }

    public boolean isClear() {

        // Same rule as isDeleted: only a case-insensitive "true" counts.
        return pr.getProperty("CLEAR", "false").equalsIgnoreCase("true");
    }

    public String getDate() {
        return pr.getProperty("DATED", "");

    }

    public String geTime() {
        return pr.getProperty("TIMED", "");

    }

    /**
     * Returns -1 when STOCK_TYPE is absent or not an integer. For example "3" gives 3, while the
     * default "" fails to parse and gives -1.
     */
    public int getStockType() {
        int tr = -1;
        try {
            tr=Integer.parseInt(pr.getProperty("STOCK_TYPE", ""));
        } catch (Exception e) {}
        return tr;

    }

    public String getDescription() {
        return pr.getProperty("DESCRIPTION", "");

    }

    public int personID() {
        // Gives -1 when PERSON_ID was never loaded or set.
        return Integer.parseInt(pr.getProperty("PERSON_ID", "-1"));

    }

    public String getInvoiceNo() {
        return pr.getProperty("INVOICE_NO", "");

    }

    /**
     * Soft delete through the DELETED flag. A failed update sets FAILD_DUE_UNKNOWN_REASON, while
     * an unloaded object only updates its cache and returns true.
     */
    public boolean delete(boolean delete) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE STOCK SET deleted=" + delete + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("DELETED", "" + delete);
                return true;
            }
            error=err.Error.FAILD_DUE_UNKNOWN_REASON;
            return false;
        } else {

            pr.setProperty("DELETED", "" + delete);
            return true;
        }
    }

    public boolean setInvoiceNo(String InvoiceNo) {
        // Length is checked before emptiness, so a 51-character value reports TOO_LONG and ""
        // reports EMPTY.
        if (InvoiceNo.length() > INVOICE_NO_LENGTH) {
            error = err.Error.TOO_LONG;
            return false;
        } else if (InvoiceNo.isEmpty()) {
            error = err.Error.EMPTY;
            return false;
        } else {
            if (exists()) {
                // Single quotes are doubled for the SQL literal ("A'1" becomes "A''1"), but the
                // cache keeps the value as passed.
                if (Database.exicuteQury("UPDATE STOCK SET INVOICE_NO='" + InvoiceNo.replace("'", "''") + "' WHERE ID=" + pr.getProperty("ID"))) {
                    pr.setProperty("INVOICE_NO", "" + InvoiceNo);
                    return true;
                }
                error=err.Error.FAILD_DUE_UNKNOWN_REASON;
                return false;

            } else {
                pr.setProperty("INVOICE_NO", "" + InvoiceNo);

                return true;
            }

        }
    }

    public boolean setDescription(String description) {
        // Same order as setInvoiceNo: a value over 255 characters reports TOO_LONG and an empty
        // one reports EMPTY.
        if (description.length() > DESCRIPTION_LENGTH) {
            error = err.Error.TOO_LONG;
            return false;
        } else if (description.isEmpty()) {
            error = err.Error.EMPTY;
            return false;
        } else {
            if (exists()) {
                if (Database.exicuteQury("UPDATE STOCK SET DESCRIPTION='" + description.replace("'", "''") + "' WHERE ID=" + pr.getProperty("ID"))) {
                    pr.setProperty("DESCRIPTION", "" + description);
                    return true;
                }
                error=err.Error.FAILD_DUE_UNKNOWN_REASON;
                return false;

            } else {
                pr.setProperty("DESCRIPTION", "" + description);

                return true;
            }

        }
    }

    /**
     * No range check is made on personID; a loaded object writes it to the table before caching
     * it.
     */
    public boolean setPresonID(int personID) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE STOCK SET PERSON_ID=" + personID + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("PERSON_ID", "" + personID);
                return true;
            }
            error=err.Error.FAILD_DUE_UNKNOWN_REASON;
            return false;

        } else {
            pr.setProperty("PERSON_ID", "" + personID);

            return true;
        }

    }
    
    public boolean save(){
        int id=-1;
    return (id!=-1);
    }
}
