package evlaren;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrintUtility {

    /**
     * The installed printer of that name, ignoring case, or null when there is none.
     */
    public static PrintService findPrintService(String name) {
        // Both nulls ask for every installed service, with no filter. The first name that matches
        // wins.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (service.getName().equalsIgnoreCase(name)) {
                return service;
            }
        }
        return null;
    }
}
