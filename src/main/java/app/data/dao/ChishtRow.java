/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class ChishtRow {
    public String value;

    public ChishtRow(String value) {
        this.value = value;
    }

}
