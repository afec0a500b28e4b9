/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class ChishtRuRow {
    public String value;

    public ChishtRuRow(String value) {
        this.value = value;
    }

}
