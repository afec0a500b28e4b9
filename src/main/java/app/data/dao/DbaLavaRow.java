/*
 * Holds five strings from one row, filled by DbaLavaRowQuery from harc, tarberak1, tarberak2,
 * tarberak3 and patasxan, in that order.
 */
package app.data.dao;

public class DbaLavaRow {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

    public DbaLavaRow(String first, String second, String third, String fourth, String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

}
