/*
 * Holds a course's id and name, as parsed by JSONUtils.getCourse.
 */
package sylarix.thecavalier.json;

public class Course {
    public String id, name;
}
