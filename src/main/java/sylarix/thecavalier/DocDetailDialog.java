package sylarix.thecavalier;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;

/**
 * Shows a title and an HTML description, taken from the "videoName" and "videoDesc" arguments, in
 * a web view.
 */
public class DocDetailDialog extends DialogFragment {

	private TextView docTitle;
	private Dialog mDialog;
	private Bundle bundle;
	String videoName = "";
	String videoDesc = "";
	private TextView actionBarTitle;
	ProgressDialog dialog;
	private Global mGlobal;
	TouchyWebView webView;
	public static final String USER_MOBILE = "0";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.dialog_docdetail, container,
				false);
		bundle = this.getArguments();
		mGlobal=new Global();

		docTitle = (TextView) rootView.findViewById(R.id.doc_Name);
		// Without arguments both strings stay "", so the size loops below do nothing.
		if (bundle != null) {
			videoName = bundle.getString("videoName");
			videoDesc = bundle.getString("videoDesc");
		}
		docTitle.setText(videoName);
		webView = (TouchyWebView) rootView.findViewById(R.id.doc_detail);
		// Hardware layer from KitKat on, software layer on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		
		// Replace the three characters after each width=" with 100% so content fits the screen
		int lastIndex = 0,count=0;
		// The offset 7 is the length of width=", so the three characters after it are taken, e.g.
		// width="560" gives "560", and only they are swapped for "100%". A width too near the end
		// to have those three characters is left.
		while(lastIndex != -1){
			lastIndex = videoDesc.substring(0, Math.max(videoDesc.length() - 5, 0)).indexOf("width", lastIndex);
			if(lastIndex != -1){
				String width = videoDesc.substring(lastIndex+7, lastIndex+10);
				videoDesc = videoDesc.substring(0, lastIndex+7) + "100%" + videoDesc.substring(lastIndex+10);
				Log.e("Width", width);
			    count ++;
			    lastIndex += width.length() + 1;
			}
		}
		Log.e("count", String.valueOf(count));
		
		// Same for height, forced to 250
		lastIndex = 0;count=0;
		// Offset 8 is the length of height=". For example, height="315" turns that "315" into
		// "250". A height too near the end to have those three characters is left.
		while(lastIndex != -1){
			lastIndex = videoDesc.substring(0, Math.max(videoDesc.length() - 5, 0)).indexOf("height", lastIndex);
			if(lastIndex != -1){
				String height = videoDesc.substring(lastIndex+8, lastIndex+11);
				videoDesc = videoDesc.substring(0, lastIndex+8) + "250" + videoDesc.substring(lastIndex+11);
				Log.e("Height", height);
			    count ++;
			    lastIndex += height.length() + 1;
			}
		}
		Log.e("count", String.valueOf(count));
		mGlobal.loadWebData(webView, videoDesc);
		
		Log.d("DEsc", videoDesc);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Full-screen light Holo theme with no action bar.
		mDialog = new Dialog(getActivity(),android.R.style.Theme_Holo_Light_NoActionBar);
		mDialog.show();
		return mDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
