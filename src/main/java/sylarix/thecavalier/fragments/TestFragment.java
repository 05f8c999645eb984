/*
 * Lists the student's tests and starts one that is allowed. The list comes from one POST with the
 * student id. A tap checks the tapped ExamTestDetail for being over or out of attempts, and
 * otherwise fetches the test's languages. getLanguages then stores the test in Global.currenttest
 * and passes its details as arguments to OnlineTestFragment.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.Arrays;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/**
 * The student's tests. A tap on a test that can still be taken makes it Global.currenttest, takes its
 * languages and opens OnlineTestFragment, which resumes a paused attempt by itself.
 */
public class TestFragment extends Fragment {

    private ListView testList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test, container, false);
        testList = (ListView) rootView.findViewById(R.id.testlist);
        testList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the ExamTestDetail items set from the list response, so this
                // cast matches the rows.
                ExamTestDetail test = (ExamTestDetail) parent.getItemAtPosition(position);
                // A non-empty missedtest marks the test as over. This is checked before any
                // attempt count.
                if (!test.missedtest.equals("")) {
                    Toast.makeText(getActivity(), "This test is over", Toast.LENGTH_SHORT).show();
                } else if (!test.incompeletetestid.equals(test.id) && Integer.parseInt(test.testcount)
                        >= Integer.parseInt(test.TotalAttempt) + Integer.parseInt(test.studentretest)) {
                    // Reached when the test is not the student's incomplete one and testcount is
                    // at least TotalAttempt plus studentretest. With 1 allowed attempt and 1
                    // retest, a count of 2 blocks and a count of 1 proceeds. All three values must
                    // parse as integers, or parseInt throws NumberFormatException.
                    Toast.makeText(getActivity(), "You have already given this test", Toast.LENGTH_SHORT).show();
                } else {
                    // A test whose id equals incompeletetestid skips the attempt check, so a
                    // paused attempt can still be opened.
                    getLanguages(test);
                }
            }
        });
        AppController.post(this, Constant.TEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ExamTestDetail[] tests = JSONUtils.parse(response, ExamTestDetail[].class);
                testList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(tests), TypeOfData.Test));
            }
        }, "studentid", Global.StudentID);
        return rootView;
    }

    /** Opens the test in all its languages, from its full duration unless a pause record says otherwise. */
    private void getLanguages(final ExamTestDetail test) {
        AppController.post(this, Constant.TEST_LANG_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The language ids keep the server's order. For example, ids 1 and 3 give the
                // array [1, 3] and languageids "1,3".
                LanguagesDetail[] languages = JSONUtils.getTestLanguage(response);
                String[] ids = new String[languages.length];
                for (int i = 0; i < languages.length; i++) {
                    ids[i] = languages[i].id;
                }
                // Set before the fragment opens, alongside the arguments below.
                Global.currenttest = test;
                Bundle bundle = new Bundle();
                bundle.putString("testid", test.id);
                bundle.putString("testname", test.testname);
                bundle.putString("testtype", test.testtype);
                bundle.putString("totalmarks", test.totalmarks);
                bundle.putString("duration", test.duration);
                // Every start passes a remaining time of "0". The test id, name, type, marks and
                // duration all come from the tapped record.
                bundle.putString("remaining_time", "0");
                bundle.putStringArray("language", ids);
                bundle.putString("languageids", TextUtils.join(",", ids));
                OnlineTestFragment fragment = new OnlineTestFragment();
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).displayFragmentWithArg(fragment);
            }
        }, "testid", test.id, "studentid", Global.StudentID);
    }
}
