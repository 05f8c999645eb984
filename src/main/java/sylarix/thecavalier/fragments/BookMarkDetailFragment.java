/*
 * Lists the student's bookmarked questions, rebuilding the whole list from the server each time.
 * getBookmarks posts the student id, then draws each question with FragmentSolution's shared row
 * builder. It turns that row's button into a Remove button that calls removeBookmark. A removal
 * only reloads the list once its reply arrives, so the screen always shows what the server last
 * returned.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.ReportQuestionAnswersDetail;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/** The student's bookmarked questions with answer and solution; each can be removed. */
public class BookMarkDetailFragment extends Fragment {

    private LayoutInflater inflater;
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solution, container, false);
        this.inflater = inflater;
        list = (LinearLayout) rootView.findViewById(R.id.solutionlist);
        // The first load starts as the view is created, before it is returned. onResponse then
        // fills the list field set just above.
        getBookmarks();
        return rootView;
    }

    public void getBookmarks() {
        AppController.post(this, Constant.BOOKMARK_QUESTION_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared first so that the reload after a removal does not append the
                // same questions twice.
                list.removeAllViews();
                for (final ReportQuestionAnswersDetail question : JSONUtils.parse(response, ReportQuestionAnswersDetail[].class)) {
                    // addQuestion returns the row's button, which FragmentSolution uses for
                    // bookmarking. Here its label and action are replaced.
                    Button remove = FragmentSolution.addQuestion(inflater, list, question);
                    remove.setText("Remove");
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeBookmark(question);
                        }
                    });
                }
            }
        }, "studentid", Global.StudentID);
    }

    private void removeBookmark(ReportQuestionAnswersDetail question) {
        AppController.post(this, Constant.REMOVE_BOOKMARK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any reply triggers a full reload; the reply's content is not checked, so the
                // list shows whatever the server now holds.
                getBookmarks();
            }
        }, "studentid", Global.StudentID, "questionid", question.questionid);
    }
}
