/*
 * A public class whose only member is a package-private method with an empty body.
 */
package db.op;

public class StockArrival {

    void newStock() {
    }

}
