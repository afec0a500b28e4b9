/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class RiskEnRow {
    public String value;

    public RiskEnRow(String value) {
        this.value = value;
    }

}
