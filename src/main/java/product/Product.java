/*
 * Holds one PRODUCT row as string properties and keeps them in step with the database. The id
 * constructor runs one SELECT, copies each non-null column into pr and builds the Title1 to Title4
 * objects from the stored title ids; when no row matches, exists stays false. Most setters check
 * their argument and then branch on exists: for a loaded product they run an UPDATE and copy the
 * value into pr only when it succeeds, and for a new product they only fill pr. save() saves the
 * title objects, then either revives a row with the same four title ids or inserts a new one
 * through create. A static method copies joined product and title rows into the local database.
 */
package product;

import db.Database;
import db.LocalDatabase;

import java.util.Properties;

/**
 * Getters read pr with defaults, so an unloaded product answers with empty strings, 0 or -1 for
 * most fields. Some numeric getters parse an empty default instead, and these throw when their key
 * was never loaded or set.
 */
public class Product {

    /**
     * These are the maximum lengths the setters check before writing.
     */
    public static int CODE_LENGTH = 20, BARCODE_LENGTH = 100, TITLE1_LENGTH = 150, TITLE2_LENGTH = 150, TITLE3_LENGTH = 150, TITLE4_LENGTH = 150, PRODUCT_NAME_LENGTH = 150, DESCRIPTIN_LENGTH = 150, NAME_IN_UNICODE = 150, QUALITY_LENGTH = 150, SIZE_LENGTH = 150, SUBCATEGORY_LENGTH = 150;

    /**
     * Every value is stored here as text under its column name. Setters write the string form of
     * their argument, and the getters parse it back. Only loadProduct writes ID.
     */
    private Properties pr = new Properties();

    /**
     * Holds the err.Error code of the latest failed check or UPDATE, starting at -1. No method
     * resets it on success, so read it only right after a call that returned false. setUnitID and
     * setAmount return false without touching it.
     */
    public int error = -1;

    /**
     * Null means the title level is unset, which the id getters report as -1. setTitle2ID to
     * setTitle4ID test the object one level below, so a level is refused while that object is
     * null.
     */
    Title1 title1 = null;
    Title2 title2 = null;
    Title3 title3 = null;
    Title4 title4 = null;

    /**
     * exists stays false here, so every setter only fills pr until save() writes a row.
     */
    public Product() {

    }

    /**
     * If no row has this id, the object behaves exactly like one built with the empty constructor.
     */
    public Product(int id) {
        loadProduct(id);
    }

    /**
     * Set only by loadProduct when the row is found. It decides whether setters write through to
     * the database or only to pr.
     */
    boolean exists = false;

    /**
     * The order of the SELECT list fixes the array indexes used below, from td[0] for CODE up to
     * td[27] for UNIT_NAME.
     */
    void loadProduct(int id) {
        // The LEFT JOIN keeps the product when UNIT_ID matches no unit row. In that case UNIT_NAME
        // comes back null, its key stays absent and getUnit falls back to X.
        Object[] td = Database.getRow("SELECT CODE,BARCODE,TITLE1_ID,PRODUCT_NAME,DESCRIPTION,NAME_IN_UNICODE,AVAILABLE_QTY,MAX_QTY_LIMIT,MIN_QTY_LIMIT,PURCHASE_PRICE,SALE_PRICE_RETAIL,"
                + "SALE_PRICE_WHOLESALE,SALE_PRICE_WITH_DISCOUNT,SALE_PRICE_WITH_MORE_DISCOUNT,SALE_PRICE_WITH_MOST_DISCOUNT,DISCOUNT_RS,DISCOUNT_PERCENTAGE,SCHME,"
                + "PRODUCT.DELETED," + "PRODUCT.ACTIVE,CREATION_TIME,CREATION_DATE,CREATED_BY,TITLE3_ID,TITLE4_ID,TITLE2_ID,UNIT_ID,PU.UNIT_NAME FROM PRODUCT "
                + "LEFT JOIN PRODUCT_UNITS AS PU ON PRODUCT.UNIT_ID=PU.ID WHERE PRODUCT.ID=" + id);
        // An empty array means no product has this id, so exists stays false and pr stays empty.
        if (td.length > 0) {
            exists = true;
            // ID comes from the argument, because the SELECT list does not return the ID column.
            pr.setProperty("ID", "" + id);
            // Each column has its own try, so a failure on one value skips only that key. Null
            // columns leave their key absent, and the getters' defaults then apply.
            try {
                if (td[0] != null) {
                    pr.setProperty("CODE", td[0].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[1] != null) {
                    pr.setProperty("BARCODE", td[1].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[2] != null) {
                    pr.setProperty("TITLE1_ID", td[2].toString());
                    // The cast only succeeds when the column value is an Integer. Any other type
                    // throws ClassCastException after TITLE1_ID is already stored, which leaves
                    // title1 null and makes getTitle1ID report -1.
                    title1 = new Title1((int) td[2]);
                }
            } catch (Exception e) { }
            try {
                if (td[3] != null) {
                    pr.setProperty("PRODUCT_NAME", td[3].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[4] != null) {
                    pr.setProperty("DESCRIPTION", td[4].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[5] != null) {
                    pr.setProperty("NAME_IN_UNICODE", td[5].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[6] != null) {
                    pr.setProperty("AVAILABLE_QTY", td[6].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[7] != null) {
                    pr.setProperty("MAX_QTY_LIMIT", td[7].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[8] != null) {
                    pr.setProperty("MIN_QTY_LIMIT", td[8].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[9] != null) {
                    pr.setProperty("PURCHASE_PRICE", td[9].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[10] != null) {
                    pr.setProperty("SALE_PRICE_RETAIL", td[10].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[11] != null) {
                    pr.setProperty("SALE_PRICE_WHOLESALE", td[11].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[12] != null) {
                    pr.setProperty("SALE_PRICE_WITH_DISCOUNT", td[12].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[13] != null) {
                    pr.setProperty("SALE_PRICE_WITH_MORE_DISCOUNT", td[13].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[14] != null) {
                    pr.setProperty("SALE_PRICE_WITH_MOST_DISCOUNT", td[14].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[15] != null) {
                    pr.setProperty("DISCOUNT_RS", td[15].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[16] != null) {
                    pr.setProperty("DISCOUNT_PERCENTAGE", td[16].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[17] != null) {
                    pr.setProperty("SCHME", td[17].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[18] != null) {
                    pr.setProperty("DELETED", td[18].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[19] != null) {
                    pr.setProperty("ACTIVE", td[19].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[20] != null) {
                    pr.setProperty("CREATION_TIME", td[20].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[21] != null) {
                    pr.setProperty("CREATION_DATE", td[21].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[22] != null) {
                    pr.setProperty("CREATED_BY", td[22].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[23] != null) {
                    // Indexes 23, 24 and 25 hold TITLE3_ID, TITLE4_ID and TITLE2_ID in that order.
                    // This follows the SELECT list, not the level order.
                    pr.setProperty("TITLE3_ID", td[23].toString());
                    title3 = new Title3((int) td[23]);
                }
            } catch (Exception e) { }
            try {
                if (td[24] != null) {
                    pr.setProperty("TITLE4_ID", td[24].toString());
                    title4 = new Title4((int) td[24]);
                }
            } catch (Exception e) { }
            try {
                if (td[25] != null) {
                    pr.setProperty("TITLE2_ID", td[25].toString());
                    title2 = new Title2((int) td[25]);
                }
            } catch (Exception e) { }
            try {
                if (td[26] != null) {
                    pr.setProperty("UNIT_ID", td[26].toString());
                }
            } catch (Exception e) { }
            try {
                if (td[27] != null) {
                    pr.setProperty("UNIT_NAME", td[27].toString());
                }
            } catch (Exception e) { }
        }
    }

    /**
     * Changes the flag of any row by id without loading it. The boolean is concatenated as the
     * literal true or false, and no object's pr changes.
     */
    public static boolean delete(boolean delete, int id) {
        return Database.exicuteQury("UPDATE PRODUCT SET DELETED=" + delete + " WHERE ID=" + id);
    }

    /**
     * For a new product only pr changes. create has no DELETED column, so the flag set here is not
     * written by save().
     */
    public boolean delete(boolean delete) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET deleted=" + delete + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("DELETED", "" + delete);
                return true;
            }
            error = err.Error.FAILD_DUE_UNKNOWN_REASON;
        } else {
            pr.setProperty("DELETED", "" + delete);
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order: length, then empty, then the write. With CODE_LENGTH 20, a
     * 21-character code fails with TOO_LONG before any query is built. A null code throws
     * NullPointerException at length().
     */
    public boolean setCode(String code) {
        if (code.length() > CODE_LENGTH) {
            error = err.Error.TOO_LONG;
        } else if (code.isEmpty()) {
            error = err.Error.EMPTY;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET CODE='" + escape(code) + "' WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("CODE", "" + code);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("CODE", "" + code);
            return true;
        }
        return false;
    }

    /**
     * Uses the same checks and order as setCode, with the limit BARCODE_LENGTH of 100.
     */
    public boolean setBarCode(String BarCode) {
        if (BarCode.length() > BARCODE_LENGTH) {
            error = err.Error.TOO_LONG;
        } else if (BarCode.isEmpty()) {
            error = err.Error.EMPTY;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET BARCODE='" + escape(BarCode) + "' WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("BARCODE", "" + BarCode);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("BARCODE", "" + BarCode);
            return true;
        }
        return false;
    }

    /**
     * Only negative ids are refused, so 0 is accepted. The value goes into pr under TITLTE1_ID and
     * title1 is left alone, so getTitle1ID still answers from the title object.
     */
    public boolean setTitle1ID(int title1ID) {
        System.out.println(">>> --------------------- " + title1ID);

        if (title1ID < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            System.out.println("product Exists ");
            if (Database.exicuteQury("UPDATE PRODUCT SET TITLE1_ID=" + title1ID + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("TITLTE1_ID", "" + title1ID);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            System.out.println("product not Exists ");
            pr.setProperty("TITLTE1_ID", "" + title1ID);
            return true;
        }
        return false;
    }

    /**
     * The order of the checks makes a missing lower level win over a bad id. With title1 null,
     * setTitle2ID(-5) sets LOW_DEGREE_TITLE_EMPTY, not INVALID.
     */
    public boolean setTitle2ID(int title2ID) {
        // A level-2 title needs level 1 first.
        if (getTitle1ID() == -1) {
            error = err.Error.LOW_DEGREE_TITLE_EMPTY;
        } else if (title2ID < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET TITLE2_ID=" + title2ID + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("TITLTE2_ID", "" + title2ID);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("TITLTE2_ID", "" + title2ID);
            return true;
        }
        return false;
    }

    /**
     * The lower-level test reads the title2 object through getTitle2ID. An id that setTitle2ID
     * stored only in pr does not satisfy it.
     */
    public boolean setTitle3ID(int title3ID) {
        if (getTitle2ID() == -1) {
            error = err.Error.LOW_DEGREE_TITLE_EMPTY;
        } else if (title3ID < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET TITLE3_ID=" + title3ID + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("TITLTE3_ID", "" + title3ID);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("TITLTE3_ID", "" + title3ID);
            return true;
        }
        return false;
    }

    /**
     * Completes the chain: level 4 needs a title3 object, level 3 needs title2, and level 2 needs
     * title1.
     */
    public boolean setTitle4ID(int title4ID) {
        if (getTitle3ID() == -1) {
            error = err.Error.LOW_DEGREE_TITLE_EMPTY;
        } else if (title4ID < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET TITLE4_ID=" + title4ID + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("TITLTE4_ID", "" + title4ID);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("TITLTE4_ID", "" + title4ID);
            return true;
        }
        return false;
    }

    /**
     * With no title object yet, this creates one and sets its text, then returns true without
     * saving it or writing TITLE1_ID; save() saves it later. With an existing object, the text is
     * passed along with this product's id, and the title's id is then pushed through setTitle1ID.
     * If that object's exists() is false, the method returns false and leaves error unchanged.
     */
    public boolean setTitle1(String title) {
        if (title.length() > TITLE1_LENGTH) {
            error = err.Error.TOO_LONG;
        } else {
            if (title1 == null) {
                title1 = new Title1();
                title1.setTitle(title);
                return true;
            } else {
                if (title1.exists()) {
                    System.out.println("Title exists");
                    title1.setTitle(title, getID());
                    setTitle1ID(title1.getID());
                    return true;
                } else {
                    System.out.println("Title not exists");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Unlike setTitle1, the existing-title branch returns true only when title2.setTitle(title,
     * getID()) returns true. Neither that failure nor a title that does not exist sets error; only
     * TOO_LONG does.
     */
    public boolean setTitle2(String title) {
        if (title.length() > TITLE2_LENGTH) {
            error = err.Error.TOO_LONG;
        } else {
            if (title2 == null) {
                title2 = new Title2();
                title2.setTitle(title);
                return true;
            } else {
                if (title2.exists()) {
                    if (title2.setTitle(title, getID())) {
                        setTitle2ID(title2.getID());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean setTitle3(String title) {
        if (title.length() > TITLE3_LENGTH) {
            error = err.Error.TOO_LONG;
        } else {
            // Here the new title is saved at once and its id is pushed through setTitle3ID. That
            // call's result is not checked, so true means the title was set and saved, while a
            // refused id write shows up only in error.
            if (title3 == null) {
                title3 = new Title3();
                title3.setTitle(title);
                title3.save();
                setTitle3ID(title3.getID());
                return true;
            } else {
                if (title3.exists()) {
                    if (title3.setTitle(title, getID())) {
                        setTitle3ID(title3.getID());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Follows setTitle3 exactly, except that setTitle4ID needs a title3 object to accept the new
     * id.
     */
    public boolean setTitle4(String title) {
        if (title.length() > TITLE4_LENGTH) {
            error = err.Error.TOO_LONG;
        } else {
            if (title4 == null) {
                title4 = new Title4();
                title4.setTitle(title);
                title4.save();
                setTitle4ID(title4.getID());
                return true;
            } else {
                if (title4.exists()) {
                    if (title4.setTitle(title, getID())) {
                        setTitle4ID(title4.getID());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the empty string is refused. No length limit is checked here.
     */
    public boolean setProductName(String productName) {
        if (productName.isEmpty()) {
            error = err.Error.EMPTY;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET PRODUCT_NAME ='" + escape(productName) + "' WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("PRODUCT_NAME", "" + productName);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("PRODUCT_NAME", "" + productName);
            return true;
        }
        return false;
    }

    /**
     * Unlike code and product name, an empty description is accepted; only DESCRIPTIN_LENGTH
     * applies.
     */
    public boolean setDescription(String description) {
        if (description.length() > DESCRIPTIN_LENGTH) {
            error = err.Error.TOO_LONG;
        } else if (exists()) {
            if (Database.exicuteQury(
                    "UPDATE PRODUCT SET DESCRIPTION='" + escape(description) + "' WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("DESCRIPTION", "" + description);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("DESCRIPTION", "" + description);
            return true;
        }
        return false;
    }

    /**
     * Empty is refused with EMPTY, and no length limit is checked.
     */
    public boolean setNameInUniCode(String nameInUniCode) {
        if (nameInUniCode.isEmpty()) {
            error = err.Error.EMPTY;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET NAME_IN_UNICODE ='" + escape(nameInUniCode) + "' WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("NAME_IN_UNICODE", "" + nameInUniCode);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("NAME_IN_UNICODE", "" + nameInUniCode);
            return true;
        }
        return false;
    }

    /**
     * Any double is accepted, including negative values. The number is concatenated in Java's
     * string form, so 12.5 is written as 12.5, but ten million becomes 1.0E7 in both the SQL and
     * pr.
     */
    public boolean setAvialabelQty(double avialabelQty) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET AVAILABLE_QTY=" + avialabelQty + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("AVAILABLE_QTY", "" + avialabelQty);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("AVAILABLE_QTY", "" + avialabelQty);
            return true;
        }
        return false;
    }

    /**
     * A negative id is accepted. Later, -1 tells create to leave UNIT_ID out of the INSERT. A
     * failed UPDATE returns false without setting error.
     */
    public boolean setUnitID(int id) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET UNIT_ID=" + id + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("UNIT_ID", "" + id);
                return true;
            }
        } else {
            pr.setProperty("UNIT_ID", "" + id);
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when no UNIT_ID was loaded or set, which is the value create treats as no unit.
     */
    public int getUnitID() {
        return Integer.parseInt(pr.getProperty("UNIT_ID", "-1"));
    }

    /**
     * setUnitID does not change UNIT_NAME, so after a new unit id is set this still returns the
     * loaded name, or X, until the product is reloaded.
     */
    public String getUnit() {
        return pr.getProperty("UNIT_NAME", "X");
    }

    /**
     * Looks for a product with the same title ids, for example "SELECT ID FROM PRODUCT WHERE
     * TITLE1_ID=3 AND TITLE2_ID=7 AND TITLE3_ID IS NULL AND TITLE4_ID IS NULL FETCH FIRST 1 ROW
     * ONLY". It returns -1 when there is no row or the result does not parse as an int.
     */
    private int getIDIfAlreadyExists() {
        int id = -1;
        String query = "SELECT ID FROM PRODUCT WHERE";
        // An unset level becomes IS NULL rather than a comparison, because in SQL a comparison
        // with NULL never matches a row.
        if (title1 != null) {
            query += " TITLE1_ID=" + title1.getID();
        } else {
            query += " TITLE1_ID IS NULL";
        }
        if (title2 != null) {
            query += " AND TITLE2_ID=" + title2.getID();
        } else {
            query += " AND TITLE2_ID IS NULL";
        }
        if (title3 != null) {
            query += " AND TITLE3_ID=" + title3.getID();
        } else {
            query += " AND TITLE3_ID IS NULL";
        }
        if (title4 != null) {
            query += " AND TITLE4_ID=" + title4.getID();
        } else {
            query += " AND TITLE4_ID IS NULL";
        }
        // If several products share the same four title ids, only one of their ids is returned.
        query += " FETCH FIRST 1 ROW ONLY";
        try {
            // Any exception from the lookup, the toString call or the parse is swallowed, and id
            // stays -1.
            id = Integer.parseInt(Database.get(query).toString());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * save() sets this to true when it revives an existing row with the same title ids instead of
     * inserting one. It is reset to false at the start of every save().
     */
    public boolean alreadyExists = false;

    /**
     * Titles are saved first so that their ids are current when getIDIfAlreadyExists builds its
     * WHERE clause and when create reads the title id getters. Matching uses the four title ids
     * only. A product with the same titles but another name or code reuses that row, which is
     * undeleted and reactivated, and none of this object's other values are written to it.
     */
    public boolean save() {
        alreadyExists = false;
        if (title1 != null)
            title1.save();
        if (title2 != null)
            title2.save();
        if (title3 != null)
            title3.save();
        if (title4 != null)
            title4.save();
        int id = getIDIfAlreadyExists();
        System.out.println("ID - " + id);
        // The test is id > 0, not id != -1, so an id of 0 from the lookup takes the insert branch.
        if (id > 0) {
            //product already exists
            Database.exicuteQury("UPDATE PRODUCT SET DELETED=FALSE, ACTIVE=TRUE WHERE ID=" + id);
            alreadyExists = true;
        } else {
            // Quality, size and description are passed as empty strings. getPurchasePrice parses
            // an empty default, so saving a new product whose purchase price was never set throws
            // NumberFormatException here. Quantity limits, discounts, scheme and CREATED_BY are
            // not passed to create.
            id = Product.create(
                    getCode(),
                    getBarCode(),
                    getTitle1ID(),
                    getTitle2ID(),
                    getTitle3ID(),
                    getTitle4ID(),
                    getProductName(),
                    "",
                    "",
                    "",
                    getUnitID(),
                    getPurchasePrice(),
                    getSalePriceWholesale(),
                    getSalePriceRetail(),
                    getNameInUniCode()
            );
        }
        // True when a row was revived or inserted. The id is not kept anywhere, and pr and exists
        // stay as they were.
        return id != -1;
    }

    /**
     * Insert product into database and get an ID of new created product
     *
     * @return the highest product ID with the given name, or -1
     */
    public static int create(
            String code,
            String barCode,
            int title1ID,
            int title2ID,
            int title3ID,
            int title4ID,
            String productName,
            String quality,
            String size,
            String description,
            int unitID,
            double purchasePrice,
            double wholeSalePrice,
            double retailPrice,
            String nameInUnicode) {
        // Stays -1 unless both the INSERT and the MAX(ID) lookup succeed.
        int id = -1;
        // Each pair holds a column name and its value, both with a leading comma, so optional
        // columns can follow the four fixed ones in the same order in both lists. Example: code
        // A1, empty barcode, title1ID 3, the other ids -1 and an empty unicode name give
        // (PRODUCT_NAME,PURCHASE_PRICE,SALE_PRICE_WHOLESALE,SALE_PRICE_RETAIL,CODE,TITLE1_ID) and
        // ('name',p,w,r,'A1',3).
        String[] t1 = {",TITLE1_ID", "," + title1ID};
        String[] t2 = {",TITLE2_ID", "," + title2ID};
        String[] t3 = {",TITLE3_ID", "," + title3ID};
        String[] t4 = {",TITLE4_ID", "," + title4ID};
        // escape runs even when the column is later left out. A null code gets past escape but
        // then throws at isEmpty, before any query is sent.
        String[] co = {",CODE", ",'" + escape(code) + "'"};
        String[] barCo = {",BARCODE", ",'" + escape(barCode) + "'"};
        String[] unit = {",UNIT_ID", "," + unitID};
        String[] uniName = {",NAME_IN_UNICODE", ",'" + escape(nameInUnicode) + "'"};
        // Title ids and the unit id are left out only when they equal exactly -1; any other
        // negative value is inserted as given. Doubles are written in Java's string form, the same
        // as in the setters.
        if (!Database.exicuteQury("INSERT INTO product ("
                + "PRODUCT_NAME"
                + ",PURCHASE_PRICE"
                + ",SALE_PRICE_WHOLESALE"
                + ",SALE_PRICE_RETAIL"
                + (!code.isEmpty() ? co[0] : "")
                + (!barCode.isEmpty() ? barCo[0] : "")
                + (title1ID != -1 ? t1[0] : "")
                + (title2ID != -1 ? t2[0] : "")
                + (title3ID != -1 ? t3[0] : "")
                + (title4ID != -1 ? t4[0] : "")
                + (unitID != -1 ? unit[0] : "")
                + (!nameInUnicode.isEmpty() ? uniName[0] : "")
                + " ) VALUES ("
                + "'" + escape(productName) + "'"
                + "," + purchasePrice
                + "," + wholeSalePrice
                + "," + retailPrice
                + (!code.isEmpty() ? co[1] : "")
                + (!barCode.isEmpty() ? barCo[1] : "")
                + (title1ID != -1 ? t1[1] : "")
                + (title2ID != -1 ? t2[1] : "")
                + (title3ID != -1 ? t3[1] : "")
                + (title4ID != -1 ? t4[1] : "")
                + (unitID != -1 ? unit[1] : "")
                + (!nameInUnicode.isEmpty() ? uniName[1] : "")
                + ")")) {
            // A failed INSERT returns -1 at once, without running the lookup below.
            return id;
        }
        // The new id is taken as the highest ID with that name, so it is -1 when the INSERT fails,
        // nothing matches or the result does not parse.
        try {
            id = Integer.parseInt(Database.get(
                    "SELECT MAX(ID) FROM PRODUCT WHERE PRODUCT_NAME = '" + escape(productName) + "'").toString());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Any double is accepted, and its string form goes into both the UPDATE and pr.
     */
    public boolean setMaxQtyLimit(double maxQtyLimit) {
        if (exists()) {
            if (Database.exicuteQury(
                    "UPDATE PRODUCT SET MAX_QTY_LIMIT =" + maxQtyLimit + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("MAX_QTY_LIMIT", "" + maxQtyLimit);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("MAX_QTY_LIMIT", "" + maxQtyLimit);
            return true;
        }
        return false;
    }

    /**
     * Written on its own; the minimum is never compared with MAX_QTY_LIMIT here.
     */
    public boolean setMinQtyLimit(double minQtyLimit) {
        if (exists()) {
            if (Database.exicuteQury(
                    "UPDATE PRODUCT SET MIN_QTY_LIMIT =" + minQtyLimit + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("MIN_QTY_LIMIT", "" + minQtyLimit);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("MIN_QTY_LIMIT", "" + minQtyLimit);
            return true;
        }
        return false;
    }

    /**
     * On a new product this must be set before save(). Otherwise getPurchasePrice, and with it
     * save(), throws on the empty default.
     */
    public boolean setPurchasePrice(double purchasePrice) {
        if (exists()) {
            if (Database.exicuteQury(
                    "UPDATE PRODUCT SET PURCHASE_PRICE =" + purchasePrice + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("PURCHASE_PRICE", "" + purchasePrice);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("PURCHASE_PRICE", "" + purchasePrice);
            return true;
        }
        return false;
    }

    /**
     * save() passes this to create. When it was never set, getSalePriceRetail falls back to 0.
     */
    public boolean setSalePriceRetail(double salePriceRetail) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SALE_PRICE_RETAIL =" + salePriceRetail + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("SALE_PRICE_RETAIL", "" + salePriceRetail);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SALE_PRICE_RETAIL", "" + salePriceRetail);
            return true;
        }
        return false;
    }

    /**
     * Like the retail price: create receives it, and the getter defaults to 0 when it is unset.
     */
    public boolean setSalePriceWholesale(double salePriceWholesale) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SALE_PRICE_WHOLESALE =" + salePriceWholesale + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("SALE_PRICE_WHOLESALE", "" + salePriceWholesale);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SALE_PRICE_WHOLESALE", "" + salePriceWholesale);
            return true;
        }
        return false;
    }

    /**
     * The three discount price setters share this pattern and accept any double. On a new product
     * their values stay only in pr, because create has no columns for them.
     */
    public boolean setSalePriceWithDiscount(double salePriceWithDiscount) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SALE_PRICE_WITH_DISCOUNT =" + salePriceWithDiscount + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("SALE_PRICE_WITH_DISCOUNT", "" + salePriceWithDiscount);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SALE_PRICE_WITH_DISCOUNT", "" + salePriceWithDiscount);
            return true;
        }
        return false;
    }

    public boolean setSalePriceWithMoreDiscount(double salePriceWithMoreDiscount) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SALE_PRICE_WITH_MORE_DISCOUNT =" + salePriceWithMoreDiscount + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("SALE_PRICE_WITH_MORE_DISCOUNT", "" + salePriceWithMoreDiscount);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SALE_PRICE_WITH_MORE_DISCOUNT", "" + salePriceWithMoreDiscount);
            return true;
        }
        return false;
    }

    public boolean setSalePriceWithMostDiscount(double salePriceWithMostDiscount) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SALE_PRICE_WITH_MOST_DISCOUNT =" + salePriceWithMostDiscount + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("SALE_PRICE_WITH_MOST_DISCOUNT", "" + salePriceWithMostDiscount);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SALE_PRICE_WITH_MOST_DISCOUNT", "" + salePriceWithMostDiscount);
            return true;
        }
        return false;
    }

    /**
     * DISCOUNT_RS and DISCOUNT_PERCENTAGE are stored separately. Neither is derived from the other
     * or from the prices here.
     */
    public boolean setDiscountRS(double discountRS) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET DISCOUNT_RS =" + discountRS + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("DISCOUNT_RS", "" + discountRS);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("DISCOUNT_RS", "" + discountRS);
            return true;
        }
        return false;
    }

    public boolean setDiscountPercentage(double discountPercentage) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET DISCOUNT_PERCENTAGE =" + discountPercentage + " WHERE ID="
                    + pr.getProperty("ID"))) {
                pr.setProperty("DISCOUNT_PERCENTAGE", "" + discountPercentage);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("DISCOUNT_PERCENTAGE", "" + discountPercentage);
            return true;
        }
        return false;
    }

    /**
     * Only negative values are refused with INVALID, so 0 is allowed.
     */
    public boolean setSchme(double schme) {
        if (schme < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SCHME =" + schme + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("SCHME", "" + schme);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("SCHME", "" + schme);
            return true;
        }
        return false;
    }

    /**
     * Writes ACTIVE as the literal true or false. When save() revives a matching row, it sets
     * ACTIVE=TRUE whatever was set here.
     */
    public boolean active(boolean active) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET ACTIVE="
                    + active + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("ACTIVE", "" + active);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("ACTIVE", "" + active);
            return true;
        }
        return false;
    }

    /**
     * Negative ids are refused. On a new product the value stays in pr, because create does not
     * receive it.
     */
    public boolean setCreatedBy(int createdBy) {
        if (createdBy < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET CREATED_BY=" + createdBy
                    + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("CREATED_BY", "" + createdBy);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("CREATED_BY", "" + createdBy);
            return true;
        }
        return false;
    }

    /**
     * Checks run in the same order as setCode. loadProduct does not select QUALITY, so after a
     * reload getQuality returns an empty string.
     */
    public boolean setQuality(String quality) {
        if (quality.length() > QUALITY_LENGTH) {
            error = err.Error.TOO_LONG;
        } else if (quality.isEmpty()) {
            error = err.Error.EMPTY;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET QUALITY='" + escape(quality) + "' WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("QUALITY", "" + quality);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("QUALITY", "" + quality);
            return true;
        }
        return false;
    }

    /**
     * Empty is allowed. PRODUCT_SIZE is not in loadProduct's SELECT either, so getProductSize
     * returns only a value set on this object.
     */
    public boolean setProductSize(String productSize) {
        if (productSize.length() > SIZE_LENGTH) {
            error = err.Error.TOO_LONG;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET PRODUCT_SIZE='" + escape(productSize) + "' WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("PRODUCT_SIZE", "" + productSize);
                return true;
            } else {
                error = err.Error.FAILD_DUE_UNKNOWN_REASON;
            }
        } else {
            pr.setProperty("PRODUCT_SIZE", "" + productSize);
            return true;
        }
        return false;
    }

    /**
     * Negative ids are refused with INVALID. A failed UPDATE falls through to
     * FAILD_DUE_UNKNOWN_REASON.
     */
    public boolean setSubCategoryId(int subCategoryId) {
        if (subCategoryId < 0) {
            error = err.Error.INVALID;
        } else if (exists()) {
            if (Database.exicuteQury("UPDATE PRODUCT SET SUBCATEGORY_ID =" + subCategoryId + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("SUBCATEGORY_ID", "" + subCategoryId);
                return true;
            }
            error = err.Error.FAILD_DUE_UNKNOWN_REASON;

        } else {
            pr.setProperty("SUBCATEGORY_ID", "" + subCategoryId);
            return true;
        }
        return false;
    }

    public boolean exists() {
        return exists;
    }

    public String getDateTime() {
        return pr.getProperty("DATE", "");
    }

    public String getCode() {
        return pr.getProperty("CODE", "");
    }

    public String getBarCode() {
        return pr.getProperty("BARCODE", "");
    }

    /**
     * -1 while title1 is not set; loadProduct creates it from TITLE1_ID, or setTitle1 creates it.
     * The same holds for the other title id getters below. The title text getters need it set.
     */
    public int getTitle1ID() {
        return title1 == null ? -1 : title1.getID();
    }

    public String getTitle1() {
        return title1.getTitle();
    }

    public String getTitle2() {
        return title2.getTitle();
    }

    public String getTitle3() {
        return title3.getTitle();
    }

    public String getTitle4() {
        return title4.getTitle();
    }

    public int getTitle2ID() {
        return title2 == null ? -1 : title2.getID();
    }

    public int getTitle3ID() {
        return title3 == null ? -1 : title3.getID();
    }

    public int getTitle4ID() {
        return title4 == null ? -1 : title4.getID();
    }

    public String getProductName() {
        return pr.getProperty("PRODUCT_NAME", "");
    }

    public String getDescription() {
        return pr.getProperty("DESCRIPTION", "");
    }

    public String getNameInUniCode() {
        return pr.getProperty("NAME_IN_UNICODE", "");
    }

    /**
     * Defaults to 0 when the key is absent, so this getter never throws for a new product.
     */
    public double getAvialabelQty() {
        return Double.parseDouble(pr.getProperty("AVAILABLE_QTY", "0"));
    }

    /**
     * With no MAX_QTY_LIMIT loaded or set, parsing the empty default throws NumberFormatException.
     * The same holds for the minimum limit, purchase price, both discounts, scheme and CREATED_BY
     * below.
     */
    public double getMaxQtyLimit() {
        return Double.parseDouble(pr.getProperty("MAX_QTY_LIMIT", ""));
    }

    public double getMinQtyLimit() {
        return Double.parseDouble(pr.getProperty("MIN_QTY_LIMIT", ""));
    }

    public double getPurchasePrice() {
        return Double.parseDouble(pr.getProperty("PURCHASE_PRICE", ""));
    }

    public double getSalePriceRetail() {
        return Double.parseDouble(pr.getProperty("SALE_PRICE_RETAIL", "0"));
    }

    public double getSalePriceWholesale() {
        return Double.parseDouble(pr.getProperty("SALE_PRICE_WHOLESALE", "0"));
    }

    public double getSalePriceWithDiscount() {
        return Double.parseDouble(pr.getProperty("SALE_PRICE_WITH_DISCOUNT", "0"));
    }

    public double getSalePriceWithMoreDiscount() {
        return Double.parseDouble(pr.getProperty("SALE_PRICE_WITH_MORE_DISCOUNT", "0"));
    }

    public double getSalePriceWithMostDiscount() {
        return Double.parseDouble(pr.getProperty("SALE_PRICE_WITH_MOST_DISCOUNT", "0"));
    }

    public double getDiscountRS() {
        return Double.parseDouble(pr.getProperty("DISCOUNT_RS", ""));
    }

    public double getDiscountPercentage() {
        return Double.parseDouble(pr.getProperty("DISCOUNT_PERCENTAGE", ""));
    }

    public double getSchme() {
        return Double.parseDouble(pr.getProperty("SCHME", ""));
    }

    public String getCreationTime() {
        return pr.getProperty("CREATION_TIME", "");
    }

    public String getCreationDate() {
        return pr.getProperty("CREATION_DATE", "");
    }

    public int getCreatedBY() {
        return Integer.parseInt(pr.getProperty("CREATED_BY", ""));
    }

    public String getQuality() {
        return pr.getProperty("QUALITY", "");
    }

    public String getProductSize() {
        return pr.getProperty("PRODUCT_SIZE", "");
    }

    /**
     * Returns -1 for a product that was never loaded. save() does not set it, even after an
     * insert.
     */
    public int getID() {
        return Integer.parseInt(pr.getProperty("ID", "-1"));
    }

    /**
     * Writes AMOUNT in table TR for the row whose ID equals this product's id, and copies it into
     * pr. A null amount is concatenated as null. A failed UPDATE returns false without setting
     * error.
     */
    public boolean setAmount(Double amount) {
        if (exists()) {
            if (Database.exicuteQury("UPDATE TR SET AMOUNT=" + amount + " WHERE ID=" + pr.getProperty("ID"))) {
                pr.setProperty("AMOUNT", "" + amount);
                return true;
            }
            return false;
        } else {
            pr.setProperty("AMOUNT", "" + amount);
            return true;
        }
    }

    /**
     * Rebuilds the local PRODUCT table from the server. The inner joins keep only products whose
     * four title ids all match title rows, so products missing any level are not copied. Query and
     * exception printing in LocalDatabase are switched off before the loop and stay off after the
     * method returns.
     */
    public static void loadProductToTheLocalDatabase() {
        Object[][] td = Database.getTable("SELECT \n"
                + "PR.ID,\n"
                + "T1.TITLE,\n"
                + "T2.TITLE,\n"
                + "T3.TITLE,\n"
                + "T4.TITLE,\n"
                + "PR.PRODUCT_NAME,\n"
                + "PR.NAME_IN_UNICODE,\n"
                + "PR.CODE,\n"
                + "PR.BARCODE,\n"
                + "PR.AVAILABLE_QTY,\n"
                + "PR.PURCHASE_PRICE,\n"
                + "PR.SALE_PRICE_RETAIL,\n"
                + "PR.SALE_PRICE_WHOLESALE,\n"
                + "PR.SALE_PRICE_WITH_DISCOUNT,\n"
                + "PR.SALE_PRICE_WITH_MORE_DISCOUNT,\n"
                + "PR.SALE_PRICE_WITH_MOST_DISCOUNT,\n"
                + "PR.DELETED,\n"
                + "T1.ID,\n"
                + "T2.ID,\n"
                + "T3.ID,\n"
                + "T4.ID,PR.UNIT_ID  "
                + "FROM PRODUCT PR \n"
                + "INNER JOIN TITLE1 T1 ON PR.TITLE1_ID=T1.ID\n"
                + "INNER JOIN TITLE2 T2 ON PR.TITLE2_ID=T2.ID\n"
                + "INNER JOIN TITLE3 T3 ON PR.TITLE3_ID=T3.ID\n"
                + "INNER JOIN TITLE4 T4 ON PR.TITLE4_ID=T4.ID"
        );
        // The delete runs after the fetch, so the local table is emptied even when the fetch
        // returned no rows.
        LocalDatabase.exicuteQury("delete from product");
        LocalDatabase.printException = false;
        LocalDatabase.printQuery = false;
        for (int i = 0; i < td.length; i++) {
            // Values map by position to the SELECT list, so PRODUCT_NAME goes to NAME,
            // SALE_PRICE_RETAIL to RETAIL_PRICE, and so on. Columns 1 to 8 pass through
            // String.valueOf, so a null title or code is stored as the text null. Columns 9 to 21
            // are concatenated raw, where null becomes the SQL keyword NULL.
            String query = "INSERT INTO PRODUCT (ID,\n"
                    + "TITLE1,\n"
                    + "TITLE2,\n"
                    + "TITLE3,\n"
                    + "TITLE4,\n"
                    + "NAME,\n"
                    + "UNICODE,\n"
                    + "CODE,\n"
                    + "BARCODE,\n"
                    + "AVAILABLE_QTY,\n"
                    + "PURCHASE_PRICE,\n"
                    + "RETAIL_PRICE,\n"
                    + "WHOLESALE_PRICE,\n"
                    + "DISCOUNT_PRICE,\n"
                    + "MORE_DISCOUNT_PRICE,\n"
                    + "MOST_DISCOUNT_PRICE,\n"
                    + "DELETED,\n"
                    + "TITLE1_ID,\n"
                    + "TITLE2_ID,\n"
                    + "TITLE3_ID,\n"
                    + "TITLE4_ID,\n"
                    + "UNIT_ID) VALUES ("
                    + td[i][0] + ","
                    + "'" + escape(String.valueOf(td[i][1])) + "',"
                    + "'" + escape(String.valueOf(td[i][2])) + "',"
                    + "'" + escape(String.valueOf(td[i][3])) + "',"
                    + "'" + escape(String.valueOf(td[i][4])) + "',"
                    + "'" + escape(String.valueOf(td[i][5])) + "',"
                    + "'" + escape(String.valueOf(td[i][6])) + "',"
                    + "'" + escape(String.valueOf(td[i][7])) + "',"
                    + "'" + escape(String.valueOf(td[i][8])) + "',"
                    + td[i][9] + ","
                    + td[i][10] + ","
                    + td[i][11] + ","
                    + td[i][12] + ","
                    + td[i][13] + ","
                    + td[i][14] + ","
                    + td[i][15] + ","
                    + td[i][16] + ","
                    + td[i][17] + ","
                    + td[i][18] + ","
                    + td[i][19] + ","
                    + td[i][20] + ","
                    + td[i][21] + ")";
            // A failed insert only prints its query, and the loop continues with the next row.
            if (!LocalDatabase.exicuteQury(query)) {
                System.out.println("Q = " + query);
            }
        }
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        // Null passes through unchanged, and callers concatenate it as the text null. A value such
        // as ab'c becomes ab''c.
        return value == null ? null : value.replace("'", "''");
    }

}
