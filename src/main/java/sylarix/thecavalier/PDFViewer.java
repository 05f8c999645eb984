package sylarix.thecavalier;

import android.app.Activity;

public class PDFViewer extends Activity {
}
