package sylarix.thecavalier.fragments;

import android.support.v4.app.Fragment;

public class InboxComposeFragment extends Fragment {
}
