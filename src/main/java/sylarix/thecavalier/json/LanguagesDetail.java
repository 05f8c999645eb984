/*
 * Holds a test language. TestFragment uses only its id.
 */
package sylarix.thecavalier.json;

public class LanguagesDetail {
    public String id, name, currect, wrong;
}
