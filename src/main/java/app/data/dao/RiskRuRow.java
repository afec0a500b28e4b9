/*
 * Holds one public, mutable string that its constructor sets.
 */
package app.data.dao;

public class RiskRuRow {
    public String value;

    public RiskRuRow(String value) {
        this.value = value;
    }

}
