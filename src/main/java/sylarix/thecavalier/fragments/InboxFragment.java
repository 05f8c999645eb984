/*
 * Shows the mails sent to the student in a list and opens a compose screen. onCreateView builds
 * the view, wires the compose button and then calls getMails. The response to getMails is parsed
 * as Inbox records and becomes the list's adapter. The activity is kept in a field because the
 * response callback runs later and needs it for the adapter and its fragment manager.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.Inbox;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;

/** The mails sent to the student; each row's reply button and the compose button open InboxComposeFragment. */
public class InboxFragment extends Fragment {

    /**
     * Captured in onCreateView. The compose button casts it to MainActivity.
     */
    FragmentActivity activity;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        activity = getActivity();
        listView = (ListView) rootView.findViewById(R.id.lvInbox);
        Button compose = (Button) rootView.findViewById(R.id.btnCompose);
        compose.setTypeface(Global.AppsFont);
        // InboxComposeFragment is created here without any arguments set.
        compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).displayFragmentWithArg(new InboxComposeFragment());
            }
        });
        getMails();
        return rootView;
    }

    public void getMails() {
        // Runs once per view creation, and each response replaces the adapter. The rows are given
        // the activity's support fragment manager.
        AppController.post(this, Constant.GET_MAIL_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Inbox[] mails = JSONUtils.parse(response, Inbox[].class);
                listView.setAdapter(new ListAdapter(activity, Arrays.asList(mails), TypeOfData.Inbox,
                        activity.getSupportFragmentManager()));
            }
        }, "studentid", Global.StudentID);
    }
}
