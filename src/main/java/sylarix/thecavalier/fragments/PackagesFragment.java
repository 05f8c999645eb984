/*
 * Lists the student's packages and, on a tap, fetches that package's tests into a dialog with a
 * Buy button. The packages array is filled by the first response and shared with the item-click
 * handler, which maps a row position back to its package. Buying copies the package's id, name and
 * cost into Global fields and then opens the payment screen.
 */
package sylarix.thecavalier.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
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

/**
 * The packages of the student's course; a tapped package shows its tests and a Buy button that
 * opens PaymentDetailsFragment for it.
 */
public class PackagesFragment extends Fragment {

    private ListView packageList;
    /**
     * Set only by the list response. It keeps the same order as the adapter, so a row's position
     * indexes the tapped package.
     */
    private Packages[] packages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages, container, false);
        packageList = (ListView) rootView.findViewById(R.id.packageslist);
        packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after packages is set, and the adapter wraps that same array, so
                // the row at position 2 is packages[2].
                getPackageDetails(packages[position]);
            }
        });
        AppController.post(this, Constant.PKG_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                packages = JSONUtils.parse(response, Packages[].class);
                packageList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(packages), TypeOfData.Packages));
            }
        }, "studentid", Global.StudentID);
        return rootView;
    }

    private void getPackageDetails(final Packages pkg) {
        // Posts the package id. Each tap builds a new dialog from the response, titled with the
        // package name and listing its tests as PackageDetail rows.
        AppController.post(this, Constant.PKG_DETAILS_URL, new Response.Listener<String>() {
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
                        // PaymentDetailsFragment receives no arguments, so the package id, name
                        // and cost reach it only through these Global fields, which are set before
                        // it opens.
                        Global.PACKAGE_ID = pkg.id;
                        Global.PACKAGE_NAME = pkg.name;
                        Global.AMOUNT = pkg.packagecost;
                        dialog.dismiss();
                        ((MainActivity) getActivity()).displayFragmentWithArg(new PaymentDetailsFragment());
                    }
                });
                dialog.show();
            }
        }, "packageid", pkg.id);
    }
}
