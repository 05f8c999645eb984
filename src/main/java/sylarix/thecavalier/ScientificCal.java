package sylarix.thecavalier;

import android.app.Activity;

public class ScientificCal extends Activity {
}
