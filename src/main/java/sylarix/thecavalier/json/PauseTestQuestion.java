/*
 * Holds an id and an answer string; both start null and there are no methods.
 */
package sylarix.thecavalier.json;

public class PauseTestQuestion {
    public String id, answer;
}
