/*
 * A Spinner whose own adapter holds a single text line. performClick opens a multi-choice dialog
 * over items instead of the drop-down; each tick updates selection through onClick and rewrites
 * that line. setItems must be called first, since items and selection start empty.
 */
package sylarix.thecavalier.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A spinner whose tap opens a list with tick boxes; it shows the ticked items' names.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Index-aligned with items; onClick keeps it in step with the dialog's ticks.
     */
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> textAdapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        textAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(textAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        showText();
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, null).show();
        // The base performClick is not called, so the normal drop-down never opens.
        return true;
    }

    /** Sets the items, the text shown, and whether all start ticked. */
    public void setItems(String[] items, String text, boolean selectAll) {
        this.items = items;
        selection = new boolean[items.length];
        // The given text stays shown until the first tick, even when selectAll ticks every item.
        Arrays.fill(selection, selectAll);
        textAdapter.clear();
        textAdapter.add(text);
    }

    /** Ticks the items with these names (null entries are skipped). */
    public void setSelection(String[] selected) {
        List<String> names = Arrays.asList(selected);
        for (int i = 0; i < items.length; i++) {
            // Matched by equal names, so items with duplicate names are ticked together.
            selection[i] = names.contains(items[i]);
        }
        showText();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private void showText() {
        StringBuilder text = new StringBuilder();
        for (int i : getSelectedIndicies()) {
            // Joined with a comma and no space, e.g. "Maths,Physics"; with nothing ticked the line
            // becomes empty.
            text.append(text.length() == 0 ? "" : ",").append(items[i]);
        }
        textAdapter.clear();
        textAdapter.add(text.toString());
    }
}
