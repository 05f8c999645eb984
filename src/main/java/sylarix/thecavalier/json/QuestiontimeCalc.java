/*
 * Pairs an id with long starttime and endtime values, both zero until set.
 */
package sylarix.thecavalier.json;

public class QuestiontimeCalc {
    public String id;
    public long starttime, endtime;
}
