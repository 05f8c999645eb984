/*
 * Bundles fourteen public string fields, from result through currency; there is no logic and all
 * start null.
 */
package sylarix.thecavalier.json;

public class PaymentData {
    public String result, paymentgateway, merchantid, orderid, workingkey, accesscode, channelidforapp, websiteforapp, industrytypeid, clientid, clientsecret, stripesecretkey, stripepublishablekey, currency;
}
