/*
 * Carries four strings: result, status, balance_transaction and message; all start null.
 */
package sylarix.thecavalier.json;

public class StripeResponse {
    public String result, status, balance_transaction, message;
}
