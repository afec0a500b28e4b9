/*
 * Holds the bar text of one blibel_amachkot row.
 */
package app.data.dao;

public class BlibelAmachkotRow {
    public String value;

    public BlibelAmachkotRow(String value) {
        this.value = value;
    }

}
