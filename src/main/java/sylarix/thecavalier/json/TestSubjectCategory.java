/*
 * Pairs an id string with a name string, both null until set.
 */
package sylarix.thecavalier.json;

public class TestSubjectCategory {
    public String id, name;
}
