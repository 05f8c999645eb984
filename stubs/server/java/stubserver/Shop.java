// Stand-in for the app's server (portal.learnhub.example) and the ccAvenue gateway's pages: packages and payments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import com.sytetix.lib.fragment.WebViewFragment;

import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/**
 * Packages, payment settings, coupons and payments (tables packages, coupons, paymentsettings, orders,
 * payments; a student's packages are the comma list "packages" of students). Every gateway answers unpaid.
 */
class Shop {

    static void register(StubServer s) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair rsa = generator.generateKeyPair();

        s.on(Constant.PKG_URL, form -> {
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            JsonArray packages = new JsonArray();
            for (JsonElement e : s.db.table("packages")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (student != null && Db.listed(str(student, "course"), str(row, "course"))) {
                    row.addProperty("totalexamination", tests(s, str(row, "id"), "2"));
                    row.addProperty("totalpractice", tests(s, str(row, "id"), "1"));
                    packages.add(row);
                }
            }
            return packages;
        });
        s.on(Constant.PKG_DETAILS_URL, form -> s.db.where("tests", "package", form.get("packageid")));
        s.on(Constant.GET_PAYMENT_DATA, form -> {
            JsonObject settings = s.db.table("paymentsettings").get(0).getAsJsonObject().deepCopy();
            settings.addProperty("result", str(settings, "paymentgateway").isEmpty() ? "fail" : "success");
            settings.addProperty("orderid", "ORD" + str(s.db.insert("orders", new JsonObject()), "id"));
            return settings;
        });
        s.on(Constant.COUPON_VERIFICATION_URL, form -> {
            JsonObject coupon = s.db.find("coupons", "code", form.get("couponcode"));
            JsonObject pack = s.db.find("packages", "id", form.get("packageid"));
            if (coupon == null || pack == null) {
                return json("result", "Invalid coupon code", "discountamount", "0");
            }
            long discount = Math.round(Double.parseDouble(str(pack, "packagecost"))
                    * Double.parseDouble(str(coupon, "percent")) / 100);
            return json("result", "Coupon applied successfully", "discountamount", String.valueOf(discount));
        });
        s.on(Constant.SEND_PAYMENT_MAIL, form -> {
            s.db.insert("payments", StubServer.GSON.toJsonTree(form).getAsJsonObject());
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            if (!"1".equals(form.get("status")) || student == null) {
                return json("result", "Payment not completed");
            }
            String owned = str(student, "packages");
            if (!Db.listed(owned, form.get("packageid"))) {
                student.addProperty("packages", owned.isEmpty() ? form.get("packageid") : owned + "," + form.get("packageid"));
            }
            return json("result", "success");
        });
        s.on(Constant.CHECKSUM_GENERATER, form -> {
            String signed = new TreeMap<>(form) + str(s.db.table("paymentsettings").get(0).getAsJsonObject(), "workingkey");
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
            return json("CHECKSUMHASH", String.format("%064x", new BigInteger(1, hash)));
        });
        // Every charge is declined here and nothing is charged, whatever the token or amount.
        s.on(Constant.STRIPE_CHARGE, form -> json("result", "fail", "status", "failed", "balance_transaction", "",
                "message", "Your card was declined; " + form.get("amount") + " was not charged."));
        s.on(Global.rsaUrl, form -> Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
        // The payment page is not imitated. The encrypted order is only decrypted to read its
        // amount, and the browser is posted straight back to redirect_url with order_status
        // Aborted, so no order is ever paid.
        s.on(WebViewFragment.TRANSACTION_URL, form -> {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            Map<String, String> order = StubServer.parseForm(cipher.doFinal(Base64.getDecoder().decode(form.get("enc_val"))));
            return "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
                    + form.get("redirect_url") + "\"><input name=\"order_id\" value=\"" + form.get("order_id")
                    + "\"><input name=\"amount\" value=\"" + order.get("amount")
                    + "\"><input name=\"order_status\" value=\"Aborted\"></form></body></html>";
        });
        s.on(Global.redirectUrl, form -> "Transaction " + form.get("order_status") + ": order " + form.get("order_id")
                + " of " + form.get("amount") + " is not paid.");
    }

    /** How many of the package's tests are of the type ("1" practice, "2" exam). */
    static String tests(StubServer s, String packageId, String testtype) {
        int n = 0;
        for (JsonObject test : s.db.where("tests", "package", packageId)) {
            n += str(test, "testtype").equals(testtype) ? 1 : 0;
        }
        return String.valueOf(n);
    }
}
