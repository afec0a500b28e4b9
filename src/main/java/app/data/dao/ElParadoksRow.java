/*
 * Holds the harc text and the chisht flag of one el_paradoks row.
 */
package app.data.dao;

public class ElParadoksRow {
    public String value;
    public boolean flag;

    public ElParadoksRow(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

}
