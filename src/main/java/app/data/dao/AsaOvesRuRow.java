/*
 * Holds the bar text of one asa_oves_ru row.
 */
package app.data.dao;

public class AsaOvesRuRow {
    public String value;

    public AsaOvesRuRow(String value) {
        this.value = value;
    }

}
