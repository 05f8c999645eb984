/*
 * Holds ten strings, from id and percentage to right, wrong, left and timetaken.
 */
package sylarix.thecavalier.json;

public class TestAnalitycisDetail {
    public String id, percentage, name, marks, maximummarks, rank, right, wrong, left, timetaken;
}
