package sylarix.thecavalier.adapter;

import sylarix.thecavalier.LoginActivity;
import sylarix.thecavalier.json.Course;

/** The course list of the social sign-in dialog: the selection goes to LoginActivity. */
public class MultiSelectLoginListAdapter extends MultiSelectMainListAdapter {

    public MultiSelectLoginListAdapter(LoginActivity loginActivity, Course[] courses) {
        super(loginActivity, courses);
    }

    @Override
    protected void store(String ids, String names) {
        LoginActivity.courseid = ids;
        LoginActivity.courseName = names;
    }
}
