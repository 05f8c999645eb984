/*
 * Holds an id and a name, filled by Gson from server JSON.
 */
package sylarix.thecavalier.json;

public class Admin {
    public String id, name;
}
