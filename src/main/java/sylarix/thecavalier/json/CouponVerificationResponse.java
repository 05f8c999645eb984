/*
 * Holds a coupon check's result and discount amount, both as strings.
 */
package sylarix.thecavalier.json;

public class CouponVerificationResponse {
    public String result, discountamount;
}
