/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class RiskRow {
    public String value;

    public RiskRow(String value) {
        this.value = value;
    }

}
