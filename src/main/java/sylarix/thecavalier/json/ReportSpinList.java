/*
 * Pairs an id string with a name string; there are no methods and both start null.
 */
package sylarix.thecavalier.json;

public class ReportSpinList {
    public String id, name;
}
