/*
 * Shows the time-taken-in-subject report as a list through the shared FragmentReportDetails.list
 * helper.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylarix.thecavalier.json.TimeTakenInSubjectDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Constant;

/** Report: time taken in each subject, beside the topper's. */
public class FragmentReportTimeInSubject extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills once the reply arrives, with TimeTakenInSubjectDetail rows drawn as
        // TypeOfData.TimeTakenInSubject.
        return FragmentReportDetails.list(this, inflater, container, Constant.TIME_TAKEN_IN_SUBJECT_URL, TimeTakenInSubjectDetail[].class,
                TypeOfData.TimeTakenInSubject);
    }
}
