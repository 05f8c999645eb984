/*
 * Carries one public string, CHECKSUMHASH, which stays null until it is assigned.
 */
package sylarix.thecavalier.json;

public class PaytmResponse {
    public String CHECKSUMHASH;
}
