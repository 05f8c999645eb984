package sylarix.thecavalier.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sytetix.lib.fragment.PaymentDetailsFragment;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.PackageDetail;
import sylarix.thecavalier.json.Packages;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The packages of the student's course; a tapped package shows its tests and a Buy button that
 * opens PaymentDetailsFragment for it.
 */
public class PackagesFragment extends Fragment {

    private ListView packageList;
    private Packages[] packages;
    ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages, container, false);
        packageList = (ListView) rootView.findViewById(R.id.packageslist);
        packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getPackageDetails(packages[position]);
            }
        });
        post(Constant.PKG_URL, "studentid", Global.StudentID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                packages = JSONUtils.parse(response, Packages[].class);
                packageList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(packages), TypeOfData.Packages));
            }
        });
        return rootView;
    }

    private void getPackageDetails(final Packages pkg) {
        post(Constant.PKG_DETAILS_URL, "packageid", pkg.id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dlg_package_detail);
                dialog.setTitle(pkg.name);
                ListView tests = (ListView) dialog.findViewById(R.id.pkgdetail_list);
                tests.setAdapter(new ListAdapter(getActivity(),
                        Arrays.asList(JSONUtils.parse(response, PackageDetail[].class)), TypeOfData.TestDetail));
                dialog.findViewById(R.id.pkgdetail_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global.PACKAGE_ID = pkg.id;
                        Global.PACKAGE_NAME = pkg.name;
                        Global.AMOUNT = pkg.packagecost;
                        dialog.dismiss();
                        ((MainActivity) getActivity()).displayFragmentWithArg(new PaymentDetailsFragment());
                    }
                });
                dialog.show();
            }
        });
    }

    /** Posts one form field behind the progress dialog and hands the answer to the listener. */
    private void post(String url, final String key, final String value, final Response.Listener<String> listener) {
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                if (isAdded()) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(key, value);
                return params;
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
}
