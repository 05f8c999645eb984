/*
 * Shows the buyer details form for the selected package, verifies an optional coupon, and sends
 * the buyer either to a payment gateway or straight to a payment-confirmation request. Creating
 * the view pre-fills the form from Global.profileDetail and posts a request whose reply stores
 * gateway settings, keys and the order id in Global. Applying a coupon posts it to the server and
 * recomputes netcost and Global.NETCOST from the returned discount. Submit validates the form and
 * then picks a gateway from Global.ONLINE_PAYMENT_CODE. When a voucher has brought the cost to
 * zero or below, it instead posts the payment details and returns to the main view.
 */
package com.sytetix.lib.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.instamojo.InstamojoActivity;
import com.payUMoney.PayuMoneyMainActivity;
import com.paytm.PaytmActivity;
import com.payu.PayuMainActivity;
import com.stripe.StripeActivity;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.CouponVerificationResponse;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.PaymentData;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentDetailsFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Filled only by the gateway-settings reply; submit reads its result, so it relies on that
	 * reply having arrived.
	 */
	private PaymentData mData;
	private EditText edtName, edtEmail, edtMob, edtAddress, edtVoucher;
	private Button btnSubmit, btnReset, btnapply;
	private TextView tvSeriesName, tvSeriesCost,tvdiscount,tvdiscountval,tvtNetcost;




	/**
	 * One dialog field is shared by the three requests; each request replaces it, and its
	 * callbacks dismiss whichever dialog is current.
	 */
	ProgressDialog progressbar;
	private RegisterResponse registerResponse;
	private CouponVerificationResponse couponVerificationResponse;
	String discountamount;
	private LinearLayout lldiscount;

	private String title ="package 1";
	float amount ;
	/**
	 * Whole-unit net cost after the coupon discount; it stays 0 until a coupon reply arrives,
	 * which is why submit also checks for an empty voucher.
	 */
	int netcost;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cc_frg_payment_detail, container, false);
		findViews();

		getPaymentType();


		return rootView;
	}

	private void findViews() {
		lldiscount = (LinearLayout) rootView.findViewById(R.id.cc_frgPayment_discountlv);
		edtName = (EditText) rootView.findViewById(R.id.cc_frgPayment_nameEdt);
		edtEmail = (EditText) rootView.findViewById(R.id.cc_frgPayment_emailEdt);
		edtMob = (EditText) rootView.findViewById(R.id.cc_frgPayment_mobEdt);
		edtAddress = (EditText) rootView.findViewById(R.id.cc_frgPayment_addressEdt);
		edtVoucher = (EditText) rootView.findViewById(R.id.cc_frgPayment_vouchercodeEdt);
		tvtNetcost = (TextView) rootView.findViewById(R.id.cc_frgPayment_netcostEdt);
		tvSeriesName = (TextView) rootView.findViewById(R.id.cc_frgPayment_seriesNameTv);
		tvSeriesCost = (TextView) rootView.findViewById(R.id.cc_frgPayment_seriesCostTv);
		tvdiscount = (TextView) rootView.findViewById(R.id.cc_frgPayment_discounttv);
		tvdiscountval = (TextView) rootView.findViewById(R.id.cc_frgPayment_discountvaltv);
		btnSubmit = (Button) rootView.findViewById(R.id.cc_frgPayment_submitBtn);
		btnReset = (Button) rootView.findViewById(R.id.cc_frgPayment_resetBtn);
		btnapply = (Button) rootView.findViewById(R.id.cc_frgPayment_applyBtn);
		btnSubmit.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnapply.setOnClickListener(this);

		// Global.profileDetail must already be loaded, since its fields seed the form.
		edtName.setText(Global.profileDetail.name);
		edtEmail.setText(Global.profileDetail.email);
		edtMob.setText(Global.profileDetail.mobileno);
		edtAddress.setText(Global.profileDetail.address);
		tvSeriesName.setText(Global.PACKAGE_NAME);
		tvSeriesCost.setText(Global.AMOUNT);
		// Net cost starts equal to the full amount and changes only after a coupon reply.
		tvtNetcost.setText(Global.AMOUNT);


	}

	private MainActivity mainActivity() {
		return (MainActivity) getActivity();
	}

	/**
	 * Clears only the five editable fields; the discount row, the net cost text, netcost and
	 * Global.NETCOST keep their values.
	 */
	private void resetView() {
		edtName.setText("");
		edtEmail.setText("");
		edtMob.setText("");
		edtAddress.setText("");
		edtVoucher.setText("");
	}

	private boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	private boolean isValid() {
		boolean flag = true;
		if (edtName.getText().toString().length()<=0) {
			flag = false;
			edtName.setError("Name Is required");
		}
		// An empty email passes; only a non-empty one is checked against the pattern.
		if (!edtEmail.getText().toString().contentEquals("")) {
			if (!isEmailValid(edtEmail.getText().toString())) {
				flag = false;
				edtEmail.setError("Email Is required!");
			}
		}
		if (edtMob.getText().toString().contentEquals("")) {
			flag = false;
			edtMob.setError("Mobile No Is required!");
		}
		if (edtAddress.getText().toString().contentEquals("")) {
			flag = false;
			edtAddress.setError("Address Is required!");
		}

		// All fields are checked before returning, so every error shows at once; connectivity is
		// tested only when the form passes, and a failure shows a toast.
		if (!flag)
			return flag;
		else {
			if (Global.ConnectionDetector.isInternetAvailble())
				return true;
			else {
				Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	/**
	 * Builds the same argument bundle as the submit branch for gateway code 1 and opens
	 * BillingShippingFragment.
	 */
	private void submitDetail() {
		
		 BillingShippingFragment mFragment = new BillingShippingFragment();
			Bundle bundle = new Bundle();
			bundle.putString("full_name", edtName.getText().toString());
			bundle.putString("email", edtEmail.getText().toString());
			bundle.putString("series_name", tvSeriesName.getText().toString());
			bundle.putString("series_cost",tvSeriesCost.getText().toString()); 
			bundle.putString("mobile_no", edtMob.getText().toString());
			bundle.putString("address", edtAddress.getText().toString());
			mFragment.setArguments(bundle);
		 mainActivity().displayFragmentWithArg(mFragment);
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.cc_frgPayment_applyBtn:
		{
			boolean flag = true;

			// Every string contains the empty string, so this fires only when the voucher box is
			// empty, marking the field instead of posting.
			if(edtVoucher.getText().toString().length() == 0 &&  edtVoucher.getText().toString().contains(""))
			{
				flag =false;
				edtVoucher.setError("Enter coupoun value");
			}


			if(flag)
				SubmitVoucherCoupon();
		}
		break;
			case R.id.cc_frgPayment_resetBtn:
			resetView();
			break;
		case R.id.cc_frgPayment_submitBtn:
			if (isValid()) {
				// A voucher that brings the cost to zero skips the payment gateway
				if (!(netcost<=0) || edtVoucher.getText().toString().equals("") ) {
					
					if (edtVoucher.getText().toString().equals("")){
						// Without a voucher the full amount is charged, replacing any net cost
						// left by an earlier coupon reply. This must happen before
						// BillingShippingFragment is built, since that fragment copies
						// Global.NETCOST in its initializer.
						Global.NETCOST = Global.AMOUNT;
						

					Log.e("netcost",tvtNetcost.getText().toString());
				}
					// A fail result blocks every gateway. Otherwise codes are tested in order 1 to
					// 6 by substring, so the lowest digit present wins: a code of 12 opens the
					// billing form, and 24 opens the PayU screen. A code with none of these digits
					// does nothing.
					if(mData.result.equals("fail")){
						Toast.makeText(getContext(), "No Any Paymrnt gateway Available", Toast.LENGTH_SHORT).show();

					}

					else
						if(Global.ONLINE_PAYMENT_CODE.contains("1")){
							// Code 1 goes to the billing form, which in turn opens the web payment
							// screen with the values from Global.
							BillingShippingFragment mFragment = new BillingShippingFragment();
						Bundle bundle = new Bundle();
						bundle.putString("full_name", edtName.getText().toString());
						bundle.putString("email", edtEmail.getText().toString());
						bundle.putString("series_name", tvSeriesName.getText().toString());
						bundle.putString("series_cost",tvSeriesCost.getText().toString());
						bundle.putString("mobile_no", edtMob.getText().toString());
						bundle.putString("address", edtAddress.getText().toString());
						mFragment.setArguments(bundle);
						mainActivity().displayFragmentWithArg(mFragment);
					}
				else if(Global.ONLINE_PAYMENT_CODE.contains("2")){
					// Codes 2 to 6 start separate gateway activities, and these intents carry no
					// extras.
					startActivity(new Intent(getActivity(), PayuMainActivity.class));
				}else if(Global.ONLINE_PAYMENT_CODE.contains("3")){
					startActivity(new Intent(getActivity(), PayuMoneyMainActivity.class));
				}
				else if(Global.ONLINE_PAYMENT_CODE.contains("4")){
					startActivity(new Intent(getActivity(), PaytmActivity.class));
				}
				else if(Global.ONLINE_PAYMENT_CODE.contains("5")){
					startActivity(new Intent(getActivity(), InstamojoActivity.class));
				} else if(Global.ONLINE_PAYMENT_CODE.contains("6")){
					startActivity(new Intent(getActivity(), StripeActivity.class));
				}
				}



				else
					sendResonseEmail();

				  
			}
			break;

		default:
			break;
		}
	}

	private void transactionStatus(String result) {
		Toast.makeText(mainActivity(),result, Toast.LENGTH_SHORT).show();
		// Shows the server's result text, then asks MainActivity to display view 2.
		mainActivity().displayView(2);
	}






	/**
	 * Fetches the payment gateway settings from the server and stores them in Global.
	 */
	public void getPaymentType() {
		// The dialog cannot be cancelled, so the screen stays blocked until a reply or a network
		// error dismisses it.
		progressbar = new ProgressDialog(mainActivity());
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();

		StringRequest sr = new StringRequest(Request.Method.POST, Constant.GET_PAYMENT_DATA, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				mData = new PaymentData();
				mData = JSONUtils.getPaymentData(response);
				// On a success result the settings are copied into Global, where later screens and
				// the gateway branches read them; any other result only dismisses the dialog and
				// leaves Global unchanged.
				if (mData.result.equals("success")) {

					if (mData != null) {
						Global.ONLINE_PAYMENT_CODE = mData.paymentgateway;
						Global.KEY = mData.merchantid;
						// TXID becomes the order id shown by BillingShippingFragment and sent by
						// sendResonseEmail.
						Global.TXID = mData.orderid;
						Global.SALT = mData.workingkey;
						Global.ACCESS_CODE = mData.accesscode;
						Global.CHANNEL_ID=mData.channelidforapp;
						Global.WEBSITE=mData.websiteforapp;
						Global.INDUSTRY_TYPE_ID=mData.industrytypeid;
						Global.CLIENT_ID = mData.clientid;
						Global.CLIENT_SECRET = mData.clientsecret;
						Global.STRPE_SKEY = mData.stripesecretkey;
						Global.STRIPE_PKEY = mData.stripepublishablekey;
						Global.CURRENCY = mData.currency;

						if (progressbar != null)
							progressbar.dismiss();

					}
				}else{
					if (progressbar != null)
						progressbar.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressbar != null)
					progressbar.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Returning null means Volley sends this POST with no body.
				return null;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(sr);
	}

	public void SubmitVoucherCoupon() {
		progressbar = new ProgressDialog(mainActivity());
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();

		StringRequest sr = new StringRequest(Request.Method.POST, Constant.COUPON_VERIFICATION_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.e("voucher Response", response);

				couponVerificationResponse = JSONUtils.getCouponVerification(response);
				// The discount text must parse as a number below; it is also sent later as
				// discountamount in the confirmation request.
				discountamount = couponVerificationResponse.discountamount;
				lldiscount.setVisibility(View.VISIBLE);
				tvdiscountval.setText(discountamount);

				amount = Float.parseFloat(Global.AMOUNT);
				float discount = Float.parseFloat(discountamount);
				// Each value is truncated to an int before subtracting, so 499.9 and 100.5 give
				// 499 - 100 = 399. The result goes both to netcost, which submit checks, and to
				// Global.NETCOST, which is the amount charged.
				netcost = (int) amount - (int) discount ;
				Global.NETCOST = String.valueOf(netcost);
				tvtNetcost.setText(String.valueOf(netcost));
				Log.e("cost"," "+amount +" "+discount +" "+netcost);
				showMessage();
				if (progressbar != null)
					progressbar.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressbar != null)
					progressbar.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The coupon is checked against this student and package together.
				params.put("studentid", Global.profileDetail.id);
				params.put("packageid",Global.PACKAGE_ID);
				params.put("couponcode",edtVoucher.getText().toString());

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueueSpecial(sr);
	}

	protected void showMessage() {
		// The server's result text is shown whether or not it contains success.
		if (couponVerificationResponse != null) {
			if (couponVerificationResponse.result.toLowerCase().contains("success"))
				Toast.makeText(getActivity(),couponVerificationResponse.result, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(),couponVerificationResponse.result, Toast.LENGTH_SHORT).show();
		}
	}

	private void sendResonseEmail() {

		progressbar = new ProgressDialog(mainActivity());
		progressbar.setMessage("Please Wait...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();

		StringRequest sr = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.e("Response123", response);

				registerResponse = JSONUtils.SendEmailResponse(response);
				transactionStatus(registerResponse.result);
				if (progressbar != null)
					progressbar.dismiss();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressbar != null)
					progressbar.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("status", "1");
				// Falls back to the voucher text as order id when no order id was received.
				params.put("orderid", Global.TXID !=null ? Global.TXID : edtVoucher.getText().toString());
				params.put("studentid", Global.StudentID);
				params.put("studentname", Global.profileDetail.name);
				params.put("packageid", Global.PACKAGE_ID);
				params.put("packagename", Global.PACKAGE_NAME);
				// The amount sent is Global.NETCOST, normally the discounted net cost set by the
				// coupon reply.
				params.put("amount", Global.NETCOST);
				params.put("payumoneyid", "");
				params.put("email", Global.profileDetail.email);
				params.put("vouchercode", edtVoucher.getText().toString());
				// discountamount stays null when no coupon reply has been received.
				params.put("discountamount",discountamount);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueueSpecial(sr);

	}
}
