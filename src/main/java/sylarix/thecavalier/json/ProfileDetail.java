/*
 * Holds eight public strings, id through address, with no methods; all start null.
 */
package sylarix.thecavalier.json;

public class ProfileDetail {
    public String id, enable, course, coursename, name, email, mobileno, address;
}
