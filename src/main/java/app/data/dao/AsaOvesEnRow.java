/*
 * Holds the bar text of one asa_oves_en row.
 */
package app.data.dao;

public class AsaOvesEnRow {
    public String value;

    public AsaOvesEnRow(String value) {
        this.value = value;
    }

}
