/*
 * Holds a missed test's id, name and date for ReportFragment's second list.
 */
package sylarix.thecavalier.json;

public class MissTestReportDetail {
    public String id, testname, date;
}
