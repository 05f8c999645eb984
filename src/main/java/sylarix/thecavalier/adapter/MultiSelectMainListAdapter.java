/*
 * Adapts a Course array to a list of CheckBox rows, keeping the tick state in the selected array
 * rather than in the views. Each tick rebuilds both strings in course order and passes them to
 * store, which subclasses override to write elsewhere.
 */
package sylarix.thecavalier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.json.Course;
import sylarix.thecavalier.utils.Global;

/**
 * Courses with tick boxes. Each tick writes the ticked courses' ids (comma list) and names to
 * MainActivity.courseid and courseName, where the course dialog reads them.
 */
public class MultiSelectMainListAdapter extends BaseAdapter {

    private Context context;
    private Course[] courses;
    /**
     * Index-aligned with courses; it outlives the row views, so ticks survive when rows are
     * recreated.
     */
    private boolean[] selected;

    public MultiSelectMainListAdapter(Context context, Course[] courses) {
        this.context = context;
        this.courses = courses;
        this.selected = new boolean[courses.length];
    }

    @Override
    public int getCount() {
        return courses.length;
    }

    @Override
    public Object getItem(int position) {
        return courses[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new CheckBox is made on every call and convertView is not reused, so the tick state
        // has to come from selected.
        CheckBox row = new CheckBox(context);
        row.setText(courses[position].name);
        row.setTypeface(Global.AppsFont);
        // Set before the listener is attached, so restoring a tick does not call store.
        row.setChecked(selected[position]);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected[position] = isChecked;
                StringBuilder ids = new StringBuilder(), names = new StringBuilder();
                for (int i = 0; i < courses.length; i++) {
                    if (selected[i]) {
                        // Ids are joined with "," and names with ", "; ticking the courses with
                        // ids 4 and 7 stores "4,7".
                        ids.append(ids.length() == 0 ? "" : ",").append(courses[i].id);
                        names.append(names.length() == 0 ? "" : ", ").append(courses[i].name);
                    }
                }
                store(ids.toString(), names.toString());
            }
        });
        return row;
    }

    protected void store(String ids, String names) {
        MainActivity.courseid = ids;
        MainActivity.courseName = names;
    }
}
