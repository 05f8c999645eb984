/*
 * Holds six strings: id, date, testname, totalmarks, rank and percentage; there are no methods.
 */
package sylarix.thecavalier.json;

public class TestStatusDetail {
    public String id, date, testname, totalmarks, rank, percentage;
}
