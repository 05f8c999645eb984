/*
 * Carries one result string; it is null until assigned, and there are no methods.
 */
package sylarix.thecavalier.json;

public class RegisterResponse {
    public String result;
}
