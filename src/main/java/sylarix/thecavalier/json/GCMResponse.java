/*
 * Holds a status, a type and a message, all parsed as strings.
 */
package sylarix.thecavalier.json;

public class GCMResponse {
    public String status, type, message;
}
