/*
 * Holds the bar text of one blibel_ru row.
 */
package app.data.dao;

public class BlibelRuRow {
    public String value;

    public BlibelRuRow(String value) {
        this.value = value;
    }

}
