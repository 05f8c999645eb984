/*
 * Wraps a Questions object with three strings and two boolean flags, which are false by default.
 */
package sylarix.thecavalier.json;

public class QuestionsAnswerList {
    public Questions question;
    public String checked, sequenceno, takentime;
    public boolean answer, visible;
}
