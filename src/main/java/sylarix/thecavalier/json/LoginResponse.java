/*
 * Holds a result, a student id and a message, shared by login, logout and UpdateGCM parsing.
 */
package sylarix.thecavalier.json;

public class LoginResponse {
    public String result, studentid, message;
}
