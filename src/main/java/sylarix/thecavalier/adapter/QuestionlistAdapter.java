package sylarix.thecavalier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylarix.thecavalier.model.TypeOfData;

import java.util.List;

/**
 * The question grids of a test: one numbered cell a question, coloured by its code
 * (0 not visited, 1 marked for review, 2 answered, 4 answered and marked for review).
 * The grid of every question takes its codes by original question index (the cell's position mapped
 * through randomQuestionId); a subject's grid has one code a cell; every review cell is marked.
 */
public class QuestionlistAdapter extends BaseAdapter {

    private static final int[] COLOURS = {Color.LTGRAY, Color.rgb(255, 193, 7), Color.rgb(76, 175, 80), Color.LTGRAY,
            Color.rgb(33, 150, 243)};
    private Context context;
    private List<?> labels;
    private int[] colors;
    private List<String> randomQuestionId;
    private TypeOfData type;

    public QuestionlistAdapter(Context context, List<?> labels, int[] colors, List<String> randomQuestionId,
            TypeOfData type) {
        this.context = context;
        this.labels = labels;
        this.colors = colors;
        this.randomQuestionId = randomQuestionId;
        this.type = type;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        cell.setText(String.valueOf(labels.get(position)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setPadding(8, 24, 8, 24);
        int code = type == TypeOfData.QuestionReview ? 1 : labels.size() == randomQuestionId.size()
                ? colors[Integer.parseInt(randomQuestionId.get(position))] : colors[position];
        cell.setBackgroundColor(COLOURS[code]);
        return cell;
    }
}
