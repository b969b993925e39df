/*
 * Holds a single public, static and reassignable long field named SIZE.
 */
package milevan;

public class MileVan {
    public static long SIZE = 257749;
}
