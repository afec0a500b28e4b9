/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class ChishtEnRow {
    public String value;

    public ChishtEnRow(String value) {
        this.value = value;
    }

}
