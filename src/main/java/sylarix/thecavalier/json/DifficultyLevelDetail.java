/*
 * Holds per-difficulty test figures as strings, including the topper's marks and time.
 */
package sylarix.thecavalier.json;

public class DifficultyLevelDetail {
    public String name, totalquestion, attempt, wrong, rightmark, wrongmark, leftquestion, leftquestionmark, totalmark, toppermarks, totaltime, toppertime;
}
