/*
 * onCreate adds one Button per KEYS entry, and onClick edits the display text, so the display is
 * the only input. evaluate resets the shared line and cursor at. Then sum, product, power and unit
 * each parse one precedence level by calling the next, so × and ÷ bind before + and −, and ² binds
 * tighter still.
 */
package sylarix.thecavalier;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;

import sylarix.thecavalier.utils.Global;

/**
 * The calculator a test may offer: digits, + − × ÷, brackets, sin cos tan (degrees), log (base 10),
 * ln, √, x², clear and =. The line typed is worked out by a small recursive-descent parser.
 */
public class ScientificCal extends Activity implements View.OnClickListener {

    /**
     * Uses the typographic minus, times and divide signs; the parser matches these exact
     * characters, so an ASCII '-' or '*' would not parse.
     */
    private static final String[] KEYS = {"sin", "cos", "tan", "C", "log", "ln", "√", "x²", "(", ")", "÷", "×",
            "7", "8", "9", "−", "4", "5", "6", "+", "1", "2", "3", ".", "0", "="};
    private TextView display;
    private String line;
    private int at;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientificcal);
        display = (TextView) findViewById(R.id.calcdisplay);
        GridLayout keys = (GridLayout) findViewById(R.id.calckeys);
        for (String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setTypeface(Global.AppsFont);
            button.setOnClickListener(this);
            keys.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        String shown = display.getText().toString();
        if (key.equals("C")) {
            display.setText("");
        } else if (key.equals("=")) {
            display.setText(evaluate(shown));
        } else {
            // Function keys (longer than one character, or √) append their name plus "(", and x²
            // appends only "²"; tapping sin, 3, 0 gives "sin(30".
            display.setText(shown + (key.equals("x²") ? "²" : key.length() > 1 || key.equals("√") ? key + "(" : key));
        }
    }

    /** The value of the line, to ten significant digits, or "Error". */
    String evaluate(String text) {
        line = text;
        at = 0;
        try {
            double value = sum();
            // Leftover text means the parse stopped early: in "2)" the ")" is never read.
            if (at < line.length() || Double.isNaN(value) || Double.isInfinite(value)) {
                return "Error";
            }
            // new BigDecimal(double) keeps the exact binary value, so rounding to ten digits hides
            // float noise: 0.1+0.2 gives 0.30000000000000004, shown as 0.3.
            return new BigDecimal(value).round(new MathContext(10)).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            // An empty number, as in an empty line or "5+", makes parseDouble throw
            // NumberFormatException, which lands here.
            return "Error";
        }
    }

    private double sum() {
        double value = product();
        while (true) {
            if (eat('+')) {
                value += product();
            } else if (eat('−')) {
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() {
        double value = power();
        while (true) {
            if (eat('×')) {
                value *= power();
            } else if (eat('÷')) {
                value /= power();
            } else {
                return value;
            }
        }
    }

    private double power() {
        double value = unit();
        while (eat('²')) {
            // Squares repeatedly, so "3²²" is (3²)² = 81.
            value *= value;
        }
        return value;
    }

    /** A number, a bracket, a function of a bracket, or a signed unit; a bracket left open closes at the end. */
    private double unit() {
        // Unary minus takes the following power, so "−2²" is −4.
        if (eat('−')) {
            return -power();
        }
        for (String f : new String[]{"sin", "cos", "tan", "log", "ln", "√"}) {
            // Only the name is consumed; the bracket is parsed by the unit call below.
            if (line.startsWith(f + "(", at)) {
                at += f.length();
                // The argument is a single unit, so "sin(30)+1" applies sin to 30 alone, giving
                // 0.5 (in degrees), then adds 1.
                double x = unit();
                switch (f) {
                    case "sin": return Math.sin(Math.toRadians(x));
                    case "cos": return Math.cos(Math.toRadians(x));
                    case "tan": return Math.tan(Math.toRadians(x));
                    case "log": return Math.log10(x);
                    case "ln": return Math.log(x);
                    default: return Math.sqrt(x);
                }
            }
        }
        if (eat('(')) {
            double value = sum();
            // A missing ")" is tolerated, so "(2+3" gives 5.
            eat(')');
            return value;
        }
        int start = at;
        // Several dots pass this scan, and parseDouble then rejects "1.2.3".
        while (at < line.length() && (Character.isDigit(line.charAt(at)) || line.charAt(at) == '.')) {
            at++;
        }
        return Double.parseDouble(line.substring(start, at));
    }

    private boolean eat(char c) {
        if (at < line.length() && line.charAt(at) == c) {
            at++;
            return true;
        }
        return false;
    }
}
