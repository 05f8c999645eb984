/*
 * Holds the single forgotpasswordrequest value read by JSONUtils.getForgetPassword.
 */
package sylarix.thecavalier.json;

public class ForgotPasswordRequest {
    public String forgotpasswordrequest;
}
