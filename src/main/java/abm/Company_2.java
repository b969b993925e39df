package abm;

import db.Database;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * The shop's details for printed bills: the Properties that Patch stores in table PATCH under
 * K='data' (the last one stored), keys name, address, phone1 and phone2. Empty where nothing is
 * stored.
 */
public class Company_2 {

    public static String getCompanyName() {
        return get("name");
    }

    public static String getCompanyAddress() {
        return get("address");
    }

    public static String getPhoneNumber1() {
        return get("phone1");
    }

    public static String getPhoneNumber2() {
        return get("phone2");
    }

    public static String getDeveloperCompanyInfoForBillEnd() {
        return "Software by " + Web.officalWebAddress1;
    }

    /**
     * Each getter runs its own query, so reading all four details means four reads; a failure
     * before any row loads yields "".
     */
    private static String get(String key) {
        Properties props = new Properties();
        try (PreparedStatement stmt = Database.connection.prepareStatement("SELECT DATA FROM PATCH WHERE K=?")) {
            stmt.setString(1, "data");
            ResultSet res = stmt.executeQuery();
            while (res.next()) {
                // A fresh Properties for every row keeps keys of an earlier row out of the result.
                props = new Properties();
                props.load(new ByteArrayInputStream(res.getBytes(1)));
            }
        } catch (Exception e) {
        }
        // A missing key gives "" rather than null.
        return props.getProperty(key, "");
    }
}
