/*
 * Holds the harc text and the chisht flag of one el_paradoks_ru row.
 */
package app.data.dao;

public class ElParadoksRuRow {
    public String value;
    public boolean flag;

    public ElParadoksRuRow(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

}
