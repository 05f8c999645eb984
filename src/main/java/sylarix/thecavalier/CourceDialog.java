/*
 * Runs a small sign-up step inside LoginActivity that collects a course choice and a mobile
 * number, then passes them with the stored name, email and gender to loginActivity.socialLogin.
 * onCreateView reads the arguments, starts getcourse, which fills the static
 * LoginActivity.courselist, and wires two taps: the course label opens listDialog, and the login
 * button validates and submits. The list dialog's OK button copies the static
 * LoginActivity.courseid and courseName into loginActivity.courceId and the label, and the login
 * button reads courceId later. The host activity's adapter and progressbar fields are also written
 * here, so this dialog and LoginActivity share that state.
 */
package sylarix.thecavalier;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.adapter.MultiSelectLoginListAdapter;
import sylarix.thecavalier.json.Course;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects a mobile number and a course choice after a social sign-in, then hands them to
 * loginActivity.socialLogin. The constructor keeps its values in the fragment's arguments, so the
 * no-argument one re-creates it after a rotation; the lint check on that constructor is suppressed.
 */
@SuppressLint("ValidFragment") public class CourceDialog extends DialogFragment {
	/**
	 * name, email and gender are set by the argument constructor and read again from the arguments
	 * in onCreateView, so they survive re-creation through the no-argument constructor.
	 */
	private String name;
	private String email;
	private String gender;
	private Button btnLogin;
	private View mView;
	private Dialog mDialog;
	private EditText edtMobNo;
	private TextView mCourseTv;
	/**
	 * Reassigned from getActivity() in onCreateView, so after re-creation it refers to the current
	 * host rather than the one passed to the constructor.
	 */
	LoginActivity loginActivity;
	Dialog dlgCourseList; 
	public CourceDialog() {
	}

	public CourceDialog(String name, String email, String gender,LoginActivity loginActivity) {
		this.name = name;
		this.email = email;
		this.gender = gender;
		this.loginActivity=loginActivity;
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("email", email);
		args.putString("gender", gender);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The translucent, title-less theme lets the inflated dlg_cource layout supply the whole
		// look.
		mDialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		return mDialog;

	}

	/**
	 * Opens a separate dialog over loginActivity that lists the courses from getcourse(), without
	 * the "Select Course" entry at index 0. Until LoginActivity.courselist has been filled it shows
	 * Constant.Neterror instead.
	 */
	public  void listDialog() {
		// courselist stays null until getcourse gets its first successful response, so a tap
		// before then or after a failed fetch only shows the message.
		if (LoginActivity.courselist == null) {
			Toast.makeText(loginActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
			return;
		}
		 
		     dlgCourseList = new Dialog(loginActivity, android.R.style.Theme_Translucent_NoTitleBar); 
		    dlgCourseList.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgCourseList.setContentView(R.layout.dlg_cource_lst);
			 
			ListView lvCource = (ListView) dlgCourseList.findViewById(R.id.dlg_spcourse);
			Button okBtn = (Button) dlgCourseList.findViewById(R.id.dlg_cource_lst_ok);
			Button cancelBtn = (Button) dlgCourseList.findViewById(R.id.dlg_cource_lst_cancel);
			        
			// Skip the "Select Course" placeholder at index 0
			Course courses[] = Arrays.copyOfRange(LoginActivity.courselist, 1,LoginActivity.courselist.length);
		 	// The adapter is stored on loginActivity, so the activity sees the same instance that
		 	// backs this list.
		 	loginActivity.adapter=new MultiSelectLoginListAdapter(loginActivity, courses);
			lvCource.setAdapter(loginActivity.adapter);
	    
	   
	    okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The value is moved, not copied: LoginActivity.courseid is cleared so a later OK
				// without a new choice yields "" and resets the label.
				loginActivity.courceId = LoginActivity.courseid;
				LoginActivity.courseid = "";
				if(!loginActivity.courceId.equals("")){
					// Every whitespace run is removed, e.g. "3, 5" becomes "3,5".
					loginActivity.courceId = loginActivity.courceId.replaceAll("\\s+","");
					
				    mCourseTv.setText(LoginActivity.courseName);
				}else{
					 mCourseTv.setText("Select course");
					
				}
				// Cleared on both branches so a stale name is never shown after the next OK.
				LoginActivity.courseName = "";
				dlgCourseList.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlgCourseList.dismiss();
			}
		});
				       

		dlgCourseList.show();
	 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.dlg_cource, container, false);
		// The cast throws ClassCastException if the host is not a LoginActivity.
		loginActivity = (LoginActivity) getActivity();
		name = getArguments().getString("name");
		email = getArguments().getString("email");
		gender = getArguments().getString("gender");
		
		edtMobNo = (EditText) mView.findViewById(R.id.dlg_mobileno);
		
		btnLogin = (Button) mView.findViewById(R.id.dlg_btlogin);
		mCourseTv = (TextView)mView.findViewById(R.id.textView1);
		
		// The course list is fetched again each time the view is created, replacing courselist on
		// success.
		getcourse();
		
		mCourseTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listDialog();	
			}
		});
		
		
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				boolean flag = true;
				
				
				
				
				// courceId is written only by the list dialog's OK button, so submitting without
				// visiting the list fails here.
				if(loginActivity.courceId.equals("")){
					Toast.makeText(loginActivity, "Select course", Toast.LENGTH_SHORT).show();
					flag=false;
				}
				
				// The length test needs at least ten characters, e.g. "987654321" (9) is rejected
				// and "9876543210" passes; it does not check that they are digits.
				if(edtMobNo.getText().length() > 9 && !edtMobNo.getText().toString().equalsIgnoreCase("")){
					
				}else{
					edtMobNo.setError("Number Is Invalid Or Duplicate");
					flag= false;
				}
				
				// Both checks run before this test, so the course toast and the number error can
				// appear together.
				if(flag){
					if(Global.ConnectionDetector.isInternetAvailble()){
						loginActivity.socialLogin(name, email, gender, edtMobNo.getText().toString());
						Log.d("TAG", name+email+gender+edtMobNo.getText().toString());
					}else{
						Toast.makeText(loginActivity,Constant.Neterror, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return mView;
	}
	
	
	/**
	 * Fetches courses behind a non-cancelable progress dialog. It stores them with a placeholder
	 * (id "0", "Select Course") at index 0. For example, 3 courses from the server give an array
	 * of length 4, with those courses at 1..3. Both outcomes dismiss the dialog; an error leaves
	 * courselist unchanged and shows Constant.Neterror.
	 */
	public void getcourse() {
		// The dialog is kept on loginActivity, and both callbacks dismiss it through that same
		// field.
		loginActivity.progressbar = new ProgressDialog(loginActivity);
		loginActivity.progressbar.setMessage("Getting Data...");
		loginActivity.progressbar.setIndeterminate(false);
		loginActivity.progressbar.setCancelable(false);
		loginActivity.progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.COURSE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Course[] templist = JSONUtils.getCourse(response);
						Course temp = new Course();
						temp.id="0";
						temp.name = "Select Course";
						// courselist is static on LoginActivity, so this assignment replaces the
						// array that listDialog reads.
						loginActivity.courselist = new Course[templist.length+1];
						loginActivity.courselist[0] = temp;
						// Index i in courselist holds templist[i-1], shifting each course up one
						// slot past the placeholder.
						for (int i = 1; i < templist.length+1; i++) {
							loginActivity.courselist[i] = templist[i-1];
						}
						
						if (loginActivity.progressbar!= null) {
							loginActivity.progressbar.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loginActivity.progressbar!= null) {
							loginActivity.progressbar.dismiss();
						}
						Toast.makeText(loginActivity, Constant.Neterror, Toast.LENGTH_SHORT).show();
					}
				}) {
			
			// Only a header is overridden and there is no getParams, so the POST carries no form
			// fields.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(sr);
		
	}
}
