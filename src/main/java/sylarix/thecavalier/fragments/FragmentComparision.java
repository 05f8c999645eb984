package sylarix.thecavalier.fragments;

import android.support.v4.app.Fragment;

public class FragmentComparision extends Fragment {
}
