/*
 * An empty public class that declares no fields, constructors or methods.
 */
package db.op;

public class ReturnProduct {
}
