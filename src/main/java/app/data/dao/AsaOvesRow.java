/*
 * Holds the bar text of one asa_oves row.
 */
package app.data.dao;

public class AsaOvesRow {
    public String value;

    public AsaOvesRow(String value) {
        this.value = value;
    }

}
