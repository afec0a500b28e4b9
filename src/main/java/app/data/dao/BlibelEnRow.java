/*
 * Holds the bar text of one blibel_en row.
 */
package app.data.dao;

public class BlibelEnRow {
    public String value;

    public BlibelEnRow(String value) {
        this.value = value;
    }

}
