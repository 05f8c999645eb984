package sylarix.thecavalier;

import android.app.Activity;

public class DocViewerActivity extends Activity {
}
