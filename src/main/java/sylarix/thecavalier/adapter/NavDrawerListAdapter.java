/*
 * Supplies the rows of the navigation drawer's ListView from a list of drawer items. The list is
 * held by reference, so the adapter reads whatever that list holds at the time of each call.
 * getView builds or reuses one plain TextView per row and styles it in code with the shared
 * Global.AppsFont, without inflating a layout.
 */
package sylarix.thecavalier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylarix.thecavalier.model.NavDrawerItem;
import sylarix.thecavalier.utils.Global;

import java.util.ArrayList;

/** The drawer's rows: each item's icon beside its title. */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they stay tied to a slot and not to an item if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can be cast safely because every row this adapter returns is a TextView.
        // All styling below is set again on each call, replacing the old row's text and icon.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        NavDrawerItem item = navDrawerItems.get(position);
        row.setText(item.title);
        row.setTypeface(Global.AppsFont);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        row.setPadding(24, 24, 24, 24);
        row.setCompoundDrawablePadding(24);
        // item.icon is used as a drawable resource id and placed left of the text. The zeros leave
        // the top, right and bottom sides without drawables.
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        return row;
    }
}
