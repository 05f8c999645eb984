/*
 * Feeds a spinner with objects of one of two JSON types and shows each item's name field instead
 * of the object's toString. The closed view and the drop-down rows both go through label. The
 * TypeOfData given at construction decides which type every item is cast to.
 */
package sylarix.thecavalier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sylarix.thecavalier.json.ReportSpinList;
import sylarix.thecavalier.json.TestSubjectCategory;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Global;

/** Spinner rows showing the name of a test subject (TestSubject) or of a report (ReportList). */
public class SpinAdapter extends ArrayAdapter<Object> {

    private TypeOfData type;

    public SpinAdapter(Context context, int resource, Object[] items, TypeOfData type) {
        super(context, resource, items);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter builds or recycles the row from the given resource; label then overwrites
        // its text, which ArrayAdapter had filled from toString.
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        TextView text = (TextView) view;
        Object item = getItem(position);
        // Every item must match the type: with ReportList each item must be a ReportSpinList,
        // otherwise a TestSubjectCategory. A mismatch throws ClassCastException.
        text.setText(type == TypeOfData.ReportList ? ((ReportSpinList) item).name : ((TestSubjectCategory) item).name);
        text.setTypeface(Global.AppsFont);
        return view;
    }
}
