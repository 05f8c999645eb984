/*
 * Application subclass that stores itself statically in onCreate and builds one Volley queue on
 * first use. addToRequestQueueSpecial only swaps the retry policy before the normal enqueue. post
 * turns alternating name and value arguments into a form-encoded POST and shows a non-cancelable
 * dialog until either callback runs. It passes a success body on only while the fragment is added,
 * and on failure it toasts Constant.Neterror.
 */
package sylarix.thecavalier.utils;

import android.app.Application;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the one Volley request queue that every screen posts to.
 */
public class AppController extends Application {

    /**
     * Set in onCreate; any caller that reaches getInstance earlier gets null.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue is not bound to the lifetime of any
            // one activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /** For requests that must not reach the server twice (answers, payments): no retry. */
    public <T> void addToRequestQueueSpecial(Request<T> req) {
        // A 30000 ms socket timeout with 0 retries means a request that times out fails once after
        // 30 s instead of being sent again.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(req);
    }

    /** Posts the fields (name, value, …) behind a progress dialog; the answer goes to the listener while the fragment is added. */
    public static void post(final Fragment fragment, String url, final Response.Listener<String> listener, String... fields) {
        final ProgressDialog progressbar = new ProgressDialog(fragment.getActivity());
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        final Map<String, String> params = new HashMap<String, String>();
        // Pairs fields[i] with fields[i+1]: ("a","1","b") gives only a=1, because the unpaired
        // trailing name fails i+1 < 3; a repeated name keeps its last value.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressbar.dismiss();
                // The dialog is dismissed on both paths; a body that arrives after the fragment
                // was removed is dropped rather than handed to the listener.
                if (fragment.isAdded()) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.dismiss();
                Toast.makeText(progressbar.getContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }
}
