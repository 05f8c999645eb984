/*
 * Shows one list of study material that switches between documents and videos. Both buttons and
 * the initial load go through getMaterial. getMaterial posts the student id to the chosen URL and
 * replaces the list's adapter with rows of the matching type. Documents are loaded first when the
 * view is created.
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

import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.DocumentDetail;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.VideoDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;

/** The student's study material: the documents, or the videos, of the student's courses. */
public class StudyMaterialFragment extends Fragment {

    /**
     * Kept from onCreateView for the response callback, which builds the adapter and reads the
     * fragment manager from it.
     */
    FragmentActivity activity;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_studymaterial, container, false);
        activity = getActivity();
        listView = (ListView) rootView.findViewById(R.id.lvStudyMaterial);
        Button documents = (Button) rootView.findViewById(R.id.btnDocuments);
        Button videos = (Button) rootView.findViewById(R.id.btnVideos);
        documents.setTypeface(Global.AppsFont);
        videos.setTypeface(Global.AppsFont);
        documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMaterial(Constant.GET_DOCUMENT_LIST, TypeOfData.DocumentDetail);
            }
        });
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMaterial(Constant.GET_VIDEO_LIST, TypeOfData.VideoDetail);
            }
        });
        // Each call issues a new request, and each response replaces the adapter. After quick
        // taps, the list shows whichever response arrives last.
        getMaterial(Constant.GET_DOCUMENT_LIST, TypeOfData.DocumentDetail);
        return rootView;
    }

    /** Loads the list at the URL and shows it as rows of the given type. */
    public void getMaterial(String url, final TypeOfData typeOfData) {
        AppController.post(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any type other than DocumentDetail is parsed as VideoDetail, so only these two
                // types should be passed. For example, passing VideoDetail with GET_VIDEO_LIST
                // parses the response as a VideoDetail array.
                Object[] items = typeOfData == TypeOfData.DocumentDetail
                        ? JSONUtils.parse(response, DocumentDetail[].class)
                        : JSONUtils.parse(response, VideoDetail[].class);
                // The Object array is wrapped without copying and handed to the adapter together
                // with typeOfData and the activity's fragment manager.
                listView.setAdapter(new ListAdapter(activity, Arrays.asList(items), typeOfData,
                        activity.getSupportFragmentManager()));
            }
        }, "studentid", Global.StudentID);
    }
}
