/*
 * Collects billing contact details for one order and hands the gateway parameters on to a web
 * payment screen. Merchant, access code and amount are copied from Global when the fragment object
 * is built. The order id is shown from Global.TXID, and the contact fields are pre-filled from the
 * arguments bundle. The pay button checks that the four gateway values are non-blank. It then
 * passes them, with the order id and the redirect and key URLs, to WebViewFragment through
 * MainActivity; the contact fields themselves are not placed in that bundle.
 */
package com.sytetix.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.ServiceUtility;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.utils.Global;

public class BillingShippingFragment extends Fragment{


	private View rootView;

	/**
	 * These initializers read Global once, when the fragment is constructed, so callers must set
	 * Global.NETCOST and the gateway values before creating it; later changes to Global are not
	 * seen by this instance.
	 */
	private String accessCode = Global.ACCESS_CODE;
	private String marcehntId = Global.KEY;
	private String amount = Global.NETCOST;
	private String currency = "INR";
	private String customerIdentifier = "stg";
	private TextView orderId;
	private EditText billingName,billingAddress,billingTel,billingEmail;
	private Button payBtn;
	
	public BillingShippingFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cc_frg_billing_shipping, container, false);

		init();
		return rootView;

	}

	private void init() {
		orderId = (TextView) rootView.findViewById(R.id.orderId);
		orderId.setText(Global.TXID);
		
		billingName = (EditText) rootView.findViewById(R.id.billingName);
		billingAddress = (EditText) rootView.findViewById(R.id.billingAddress);
		billingTel = (EditText) rootView.findViewById(R.id.billingTel);
		billingEmail = (EditText) rootView.findViewById(R.id.billingEmail);
		payBtn = (Button) rootView.findViewById(R.id.paybutton);
		Bundle arg = getArguments();
		// Without arguments the four fields stay empty; a key missing from the bundle gives null,
		// which shows as empty text.
		if (arg != null) {
			billingName.setText(arg.getString("full_name"));
			billingAddress.setText(arg.getString("address"));			
			billingTel.setText(arg.getString("mobile_no"));
			billingEmail.setText(arg.getString("email"));			
		}
			

		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String vAccessCode = ServiceUtility.chkNull(accessCode).toString().trim();
				String vMerchantId = ServiceUtility.chkNull(marcehntId).toString().trim();
				String vCurrency = ServiceUtility.chkNull(currency).toString().trim();
				String vAmount = ServiceUtility.chkNull(amount).toString().trim();
				// A blank value among access code, merchant id, currency and amount stops the
				// navigation and shows a toast instead; for example, an amount of only spaces
				// trims to empty and fails.
				if(!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("")){
					 WebViewFragment mFragment = new WebViewFragment();
						Bundle bundle = new Bundle();
						bundle.putString("access_code", ServiceUtility.chkNull(accessCode).toString().trim());
						bundle.putString("merchant_id",  ServiceUtility.chkNull(marcehntId).toString().trim());
						// The order id is read back from the TextView, so it is the Global.TXID
						// value shown at init, not whatever Global holds now.
						bundle.putString("order_id",  ServiceUtility.chkNull(orderId.getText()).toString().trim());
						bundle.putString("currency",  ServiceUtility.chkNull(currency).toString().trim());
						bundle.putString("amount",  ServiceUtility.chkNull(amount).toString().trim());
						// The same redirect URL is sent as both the redirect and the cancel
						// target.
						bundle.putString("redirect_url",  Global.redirectUrl.toString());
						bundle.putString("cancel_url",  Global.redirectUrl.toString());
						bundle.putString("rsa_key_url",  Global.rsaUrl.toString());
						mFragment.setArguments(bundle);
						mainActivity().displayFragmentWithArg(mFragment);
				}else{
					showToast("All parameters are mandatory.");
				}
				
			
			
			}
		});
		
	}
	private MainActivity mainActivity() {
		return (MainActivity) getActivity();
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), "Toast: " + msg, Toast.LENGTH_LONG).show();
	}

}
