package sylarix.thecavalier;

import android.app.Activity;

public class VideoViewActivity extends Activity {
}
