/*
 * Carries one result string and nothing else; it starts null.
 */
package sylarix.thecavalier.json;

public class UpdateCourse {
    public String result;
}
