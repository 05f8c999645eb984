package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylarix.thecavalier.json.ReportQuestionAnswersDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Constant;

/** Report: each question with the student's answer, score and time beside the topper's; "View question" shows it. */
public class FragmentReportQuestionAnswer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentReportDetails.list(this, inflater, container, Constant.TEST_ANALYSES_QUESTION_ANSWER_URL,
                ReportQuestionAnswersDetail[].class, TypeOfData.QuestionAnswerReport);
    }
}
