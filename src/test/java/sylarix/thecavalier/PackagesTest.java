/*
 * Tests the package and payment flow after signing in a student who has two courses. The buy
 * helper opens packages from the drawer, taps a package, records its detail dialog in a field and
 * presses Buy, which shows the payment screen with its net cost field. A coupon can then be
 * applied. Submitting either enrols the student straight away when the cost is zero, or starts the
 * gateway activity chosen by the paymentgateway value in the stub's payment settings. The gateway
 * tests check that each attempt adds one row to the payments table.
 */
package sylarix.thecavalier;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instamojo.InstamojoActivity;
import com.payUMoney.PayuMoneyMainActivity;
import com.paytm.PaytmActivity;
import com.payu.PayuMainActivity;
import com.stripe.StripeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sylarix.thecavalier.fragments.TestFragment;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.str;

/** Job 6 (packages, a package's tests, buying with a coupon) and job 7 (payment through each gateway). */
public class PackagesTest extends AppRun {

    /**
     * The signed-in activity, shared by the helpers and the tests.
     */
    private MainActivity main;
    /**
     * The package detail dialog opened by the last buy call, kept so a test can read its list of
     * tests.
     */
    private Dialog detail;

    @Before
    public void signInWithTwoCourses() {
        // The student's courses are changed before signing in so the session starts with both.
        server.db.find("students", "id", "1").addProperty("course", "1,2");
        main = signIn("asha@example.com", "asha123");
    }

    /** From the drawer: the package at this position, its tests, then Buy. */
    private TextView buy(int position) {
        drawer(main, 1);
        settle();
        ListView packages = (ListView) main.findViewById(R.id.packageslist);
        // The row view is built from the adapter because performItemClick needs a view for the
        // clicked position.
        packages.performItemClick(packages.getAdapter().getView(position, null, packages), position, position);
        settle();
        detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.pkgdetail_buy).performClick();
        // The main looper is idled after Buy so posted work runs before the payment screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return (TextView) main.findViewById(R.id.cc_frgPayment_netcostEdt);
    }

    private void apply(String coupon) {
        type(main, R.id.cc_frgPayment_vouchercodeEdt, coupon);
        main.findViewById(R.id.cc_frgPayment_applyBtn).performClick();
        settle();
    }

    @Test
    public void aZeroCostCouponEnrolsWithoutAGateway() {
        drawer(main, 1);
        settle();
        ListView packages = (ListView) main.findViewById(R.id.packageslist);
        // Two packages are listed. Row 1 is the one with a single test, used by every buy(1)
        // below.
        assertEquals(2, packages.getAdapter().getCount());
        ViewGroup row = (ViewGroup) packages.getAdapter().getView(1, null, packages);
        assertEquals("Medical Full Series", ((TextView) row.findViewById(R.id.packagetitle)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.ntest)).getText().toString());

        TextView netcost = buy(1);
        ListView tests = (ListView) detail.findViewById(R.id.pkgdetail_list);
        assertEquals("Biology Mock 1", ((TextView) tests.getAdapter().getView(0, null, tests)
                .findViewById(R.id.testname)).getText().toString());
        assertEquals("1800", netcost.getText().toString());
        apply("FREEPASS");
        // The coupon brings the cost from 1800 to 0, so submitting enrols without any gateway.
        assertEquals("0", netcost.getText().toString());
        main.findViewById(R.id.cc_frgPayment_submitBtn).performClick();
        settle();

        // Package 2 is added to the student's packages, which go from "1" to "1,2".
        assertEquals("1,2", str(server.db.find("students", "id", "1"), "packages"));
        assertEquals("success", toast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TestFragment);
        ListView owned = (ListView) main.findViewById(R.id.testlist);
        // The package's test appears at position 4, after the tests the student already had.
        assertEquals("Biology Mock 1", ((TextView) owned.getAdapter().getView(4, null, owned)
                .findViewById(R.id.testname)).getText().toString());
    }

    @Test
    public void anUnknownCouponIsRefusedAndTheFullCostGoesToTheGateway() {
        TextView netcost = buy(1);
        apply("NOSUCH");
        // An unknown coupon toasts and leaves the full 1800 in place.
        assertEquals("Invalid coupon code", toast());
        assertEquals("1800", netcost.getText().toString());
        main.findViewById(R.id.cc_frgPayment_submitBtn).performClick();
        // With the stub's seeded settings, submitting starts the Paytm activity.
        assertEquals(PaytmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyGatewayEndsUnpaidAndIsRecorded() {
        // Indexed by code − 2, so codes 2 to 6 map to these five activities in order.
        Class<?>[] gateways = {PayuMainActivity.class, PayuMoneyMainActivity.class, PaytmActivity.class,
                InstamojoActivity.class, StripeActivity.class};
        JsonArray payments = server.db.table("payments");
        for (int code = 2; code <= 6; code++) {
            // The gateway code is set before each buy so the next submit goes to that gateway.
            server.db.table("paymentsettings").get(0).getAsJsonObject().addProperty("paymentgateway", "" + code);
            buy(1);
            main.findViewById(R.id.cc_frgPayment_submitBtn).performClick();
            Activity gateway = next(main, gateways[code - 2].asSubclass(Activity.class));
            if (gateway instanceof StripeActivity) {
                // Stripe alone needs its card form filled. Its submit is the last child of the CVC
                // field's parent.
                type(gateway, R.id.cardNumber, "4242424242424242");
                type(gateway, R.id.month, "12");
                type(gateway, R.id.year, "2030");
                type(gateway, R.id.cvc, "123");
                ViewGroup form = (ViewGroup) gateway.findViewById(R.id.cvc).getParent();
                form.getChildAt(form.getChildCount() - 1).performClick();
            }
            // Every gateway ends by finishing its activity. The loop waits for that before reading
            // payments.
            idleUntil(gateway::isFinishing);

            JsonObject payment = payments.get(payments.size() - 1).getAsJsonObject();
            // One new row per gateway: after code c there are c − 1 rows, for example code 2 gives
            // 1 row and code 6 gives 5.
            assertEquals(code - 1, payments.size());
            assertEquals(Global.TXID, str(payment, "orderid"));
            assertEquals("2", str(payment, "packageid"));
            // No attempt gets status "1", and the student's packages stay "1" after all five.
            assertNotEquals("1", str(payment, "status"));
        }
        assertEquals("1", str(server.db.find("students", "id", "1"), "packages"));
    }

    @Test
    public void stripeRefusesABlankMonthAndRecordsAFailedChargeRequest() {
        server.db.table("paymentsettings").get(0).getAsJsonObject().addProperty("paymentgateway", "6");
        buy(1);
        main.findViewById(R.id.cc_frgPayment_submitBtn).performClick();
        StripeActivity stripe = next(main, StripeActivity.class);
        type(stripe, R.id.cardNumber, "4242424242424242");
        type(stripe, R.id.year, "2030");
        type(stripe, R.id.cvc, "123");
        ViewGroup form = (ViewGroup) stripe.findViewById(R.id.cvc).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        // With the month left blank, the form is refused with a toast and the activity stays open.
        assertEquals("Enter valid expiry month and year", toast());
        assertFalse(stripe.isFinishing());

        type(stripe, R.id.month, "12");
        // The charge handler is removed so the charge request fails. The finally block puts it
        // back.
        StubServer.Handler charge = server.handlers.remove(Constant.STRIPE_CHARGE);
        try {
            form.getChildAt(form.getChildCount() - 1).performClick();
            idleUntil(stripe::isFinishing);
        } finally {
            server.on(Constant.STRIPE_CHARGE, charge);
        }
        JsonArray payments = server.db.table("payments");
        assertEquals(1, payments.size());
        // The failed charge still leaves exactly one payment row, with status "0".
        assertEquals("0", str(payments.get(0).getAsJsonObject(), "status"));
    }
}
