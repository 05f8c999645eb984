/*
 * Fills the profile screen from the profile already held in Global, with no network request. Each
 * field goes through show, which applies the app font and sets the text. Every field except the
 * name gets a label prefix such as "Email: ".
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.ProfileDetail;
import sylarix.thecavalier.utils.Global;

/** The signed-in student's profile, as MainActivity loaded it. */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Global.profileDetail must be set before this view is created, because its fields are
        // read directly.
        ProfileDetail profile = Global.profileDetail;
        show(rootView, R.id.profile_name, profile.name);
        show(rootView, R.id.profile_email, "Email: " + profile.email);
        show(rootView, R.id.profile_mobile, "Mobile: " + profile.mobileno);
        show(rootView, R.id.profile_address, "Address: " + profile.address);
        show(rootView, R.id.profile_courses, "Courses: " + profile.coursename);
        return rootView;
    }

    /**
     * Expects id to name a TextView inside rootView.
     */
    private void show(View rootView, int id, String text) {
        TextView view = (TextView) rootView.findViewById(id);
        view.setTypeface(Global.AppsFont);
        view.setText(text);
    }
}
