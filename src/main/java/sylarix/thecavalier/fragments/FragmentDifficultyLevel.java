/*
 * Shows the difficulty-level report as a list through the shared FragmentReportDetails.list
 * helper.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylarix.thecavalier.json.DifficultyLevelDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Constant;

/** Report: the questions of each difficulty level, beside the topper's figures. */
public class FragmentDifficultyLevel extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned ListView is empty until the reply arrives, and is then filled with
        // DifficultyLevelDetail rows drawn as TypeOfData.DifficultyLevel.
        return FragmentReportDetails.list(this, inflater, container, Constant.REPORT_DIFFICULTY_LEVEL_URL, DifficultyLevelDetail[].class,
                TypeOfData.DifficultyLevel);
    }
}
