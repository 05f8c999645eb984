/*
 * Shows the solution report: every question of the test on show, with options, answer and solution
 * rendered as HTML in a web view. The static addQuestion builds one such row and returns its
 * button. Here that button bookmarks the question, while BookMarkDetailFragment reuses the same
 * builder with a Remove button. Rows are only appended as the reply is read.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.ReportQuestionAnswersDetail;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;

/** Report: each question of the test with its correct answer and solution; each can be bookmarked. */
public class FragmentSolution extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solution, container, false);
        final LinearLayout list = (LinearLayout) rootView.findViewById(R.id.solutionlist);
        // missed is a static flag set by FragmentReportDetails when it reads its arguments. A
        // missed test takes its solution from a separate URL.
        String url = FragmentReportDetails.missed ? Constant.REPORT_SOLUTION_MISS_TEST_URL : Constant.REPORT_SOLUTION_URL;
        FragmentReportDetails.report(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is not cleared first, so each reply's questions are added after any
                // already shown.
                for (final ReportQuestionAnswersDetail question : JSONUtils.parse(response, ReportQuestionAnswersDetail[].class)) {
                    // Each listener captures its own final question, so each button bookmarks the
                    // question of its own row.
                    addQuestion(inflater, list, question).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bookmark(question);
                        }
                    });
                }
            }
        });
        return rootView;
    }

    private void bookmark(ReportQuestionAnswersDetail question) {
        AppController.post(this, Constant.ADD_TO_BOOKMARK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The toast appears on any reply, since its content is not checked.
                Toast.makeText(getActivity(), "Question bookmarked", Toast.LENGTH_SHORT).show();
            }
        }, "studentid", Global.StudentID, "questionid", question.questionid);
    }

    /** Adds the question with its options, answer and solution to the list; gives back its button. */
    static Button addQuestion(LayoutInflater inflater, LinearLayout list, ReportQuestionAnswersDetail question) {
        // Inflated without attaching, so the row is added only once its HTML is loaded, below.
        View item = inflater.inflate(R.layout.item_solution, list, false);
        // The number goes first in bold. For example sequenceno 3 gives "<b>3.</b> " followed by
        // the question's HTML.
        StringBuilder html = new StringBuilder("<b>" + question.sequenceno + ".</b> " + question.question);
        // The essay is appended only when present and non-empty, directly after the question text
        // without a break.
        if (question.essay != null && !question.essay.equals("")) {
            html.append(question.essay);
        }
        String[] options = {question.option1, question.option2, question.option3, question.option4, question.option5,
                question.option6, question.option7, question.option8, question.option9, question.option10,
                question.option11, question.option12};
        // Empty options are skipped, but labels keep their slot number. With option3 empty, the
        // text shows option1, option2, then option4.
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null && !options[i].equals("")) {
                html.append("<br/>option" + (i + 1) + ": " + options[i]);
            }
        }
        // Commas in the answer become spaces, so an answer "1,3" reads "1 3".
        html.append("<br/><b>Answer:</b> " + question.answer.replaceAll(",", " "));
        html.append("<br/><b>Solution:</b> " + question.solution);
        new Global().loadWebData((TouchyWebView) item.findViewById(R.id.solutionview), html.toString());
        list.addView(item);
        // The button is returned unwired; the caller sets its action, and may set its label.
        Button button = (Button) item.findViewById(R.id.btnbookmark);
        button.setTypeface(Global.AppsFont);
        return button;
    }
}
