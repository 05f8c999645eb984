/*
 * Pairs an answer string with a solution string; there are no methods and both start null.
 */
package sylarix.thecavalier.json;

public class QuestionExplanationData {
    public String answer, solution;
}
