/*
 * Holds a Questions array and two strings, randomQuestionIds and optionshuffles; all start null.
 */
package sylarix.thecavalier.json;

public class QuestionsResponse {
    public String randomQuestionIds, optionshuffles;
    public Questions[] questions;
}
