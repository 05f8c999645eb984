/*
 * Holds seven strings: id, testname, start and end dates, compeletetestid, incompeletetestid and
 * missedtest.
 */
package sylarix.thecavalier.json;

public class TestSchedule {
    public String id, testname, startdate, enddate, compeletetestid, incompeletetestid, missedtest;
}
