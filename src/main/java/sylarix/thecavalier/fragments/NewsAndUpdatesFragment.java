/*
 * Loads the institute's news for the signed-in student and lists it. The request is posted from
 * onCreateView with the student's id. The response is parsed into News records and becomes the
 * adapter of the list in the inflated layout; until then the list stays empty.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.News;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;

/** The institute's news. */
public class NewsAndUpdatesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        final ListView list = (ListView) rootView.findViewById(R.id.list);
        // The listener captures the final list view. getActivity() is read when the response
        // arrives, not when the request is sent.
        AppController.post(this, Constant.GET_NEWS_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                News[] news = JSONUtils.parse(response, News[].class);
                list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(news), TypeOfData.News));
            }
        }, "studentid", Global.StudentID);
        return rootView;
    }
}
