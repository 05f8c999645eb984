/*
 * Keeps app-wide state in static fields. This includes the context, fonts, preferences, student
 * ID, connectivity helper, storage folders, payment fields and the state of the current test. It
 * also shows one grouped notification that accumulates messages. AssignGlobalVariables must run
 * before anything else, because sendNotification and both web-loading methods read mcontext, and
 * StudentID and the folder paths only take their final values there. sendNotification and
 * ClearNotification share numMessages, messagedata and the builder: each send appends one line,
 * and a clear resets them all.
 */
package sylarix.thecavalier.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import sylarix.thecavalier.LoginActivity;
import sylarix.thecavalier.MyFirebaseInstanceIDService;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.json.ProfileDetail;

import java.io.File;

/**
 * All state is static and shared by every caller, and no synchronization is used, so concurrent
 * writers can interleave.
 */
public class Global {
    /**
     * Each notify call uses this one ID, so every new message replaces the single existing
     * notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    public static MyPreference mPrefs;
    /**
     * Assigned only in AssignGlobalVariables. Before that call it is null, and sendNotification or
     * the web loaders would fail when they dereference it.
     */
    public static Context mcontext;
    public static Typeface AppsFont;
    public static String CHANNEL_ID;

    /**
     * Payment and package fields are only declared here and get no values in this class, so they
     * stay null or false until some other code assigns them.
     */
    public static boolean ISPAY = false;
    public static boolean isAllowUpdateGCM = false;
    static NotificationCompat.Builder mBuilder;
    public static String WEBSITE;
    public static String INDUSTRY_TYPE_ID;
    public static String AMOUNT;
    public static String TXID;
    public static String ONLINE_PAYMENT_CODE;
    public static MyFirebaseInstanceIDService myFirebaseInstanceIDService;
    public static String CURRENCY;
    public static String SALT;
    public static String NETCOST;
    public static String KEY;
    public static String PACKAGE_ID;
    public static String PACKAGE_NAME;
    /**
     * Like the addresses in Constant, these two gateway addresses spell out the full host and
     * path.
     */
    public static String rsaUrl = "http://portal.learnhub.example/paymentgateway/ccAvenueAndroid/GetRSA.php";
    public static String redirectUrl = "http://portal.learnhub.example/paymentgateway/ccAvenueAndroid/ccavResponseHandler.php";
    public static String ACCESS_CODE;
    public static String PAYMENT_STATUS;
    public static String CLIENT_ID;
    public static String CLIENT_SECRET;
    public static String STRPE_SKEY;//secret key
    public static String STRIPE_PKEY;//public key
    private static NotificationManager mNotificationManager;
    /**
     * Count of messages shown since the last clear. It must stay equal to messagedata.length,
     * because sendNotification writes the newest line at index numMessages - 1.
     */
    private static int numMessages = 0;
    private static NotificationCompat.InboxStyle inboxStyle;
    public static Typeface GujFont;
    public static ConnectionDetector ConnectionDetector;
    public static ProfileDetail profileDetail;
    /**
     * Starts as "0", but AssignGlobalVariables overwrites it with the stored value or "" when none
     * is saved.
     */
    public static String StudentID = "0";
    public static SharedPreferences sharedPreferences;

    /**
     * Computed once when the class is first loaded, before any context is available.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();


    /**
     * Default folders directly under the storage root. AssignGlobalVariables moves the document
     * and video folders under an app-named folder when storage is mounted. It leaves
     * SDCARD_STUDENT_LOCATION unchanged.
     */
    public static boolean SDCard = true;//false=internal memory // true Use SD CARD
    public static String SDCARD_DOCUMENT_LOCATION = SDCARD_PATH + "/.document/";
    public static String SDCARD_VIDEO_LOCATION = SDCARD_PATH + "/.video/";
    public static String SDCARD_STUDENT_LOCATION = SDCARD_PATH + "/studenprofile/";

    public static String testname;
    public static String testlang;
    public static String testid;
    public static String viewAnalytics;
    public static boolean onlinetest;
    public static ExamTestDetail currenttest;
    public static String[] messagedata;

    /**
     * Initialises the shared state from a context. It is meant to run once at startup, and later
     * calls simply repeat the work and reset the test state.
     */
    public static void AssignGlobalVariables(Context context) {

        mcontext = context;
        // permitAll switches off StrictMode detection for the calling thread, so disk or network
        // work done on that thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mPrefs = new MyPreference(context);
        // Reset to "-1" on each initialisation.
        viewAnalytics = "-1";
        // The app name becomes the folder name. For example, a name of Foo gives a document path
        // of the storage root plus /Foo/.document/.
        String appName = context.getResources().getString(R.string.app_name);

        AppsFont = Typeface.createFromAsset(context.getAssets(), Constant.AppFont);
        GujFont = Typeface.createFromAsset(context.getAssets(), Constant.GujFont);
        // Only the exact MEDIA_MOUNTED state counts as present, so storage that is mounted
        // read-only takes the else branch and sets SDCard to false.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        onlinetest = false;
        // Clears any test carried over from an earlier run, so no test is treated as in progress
        // right after initialisation.
        currenttest = null;
        Log.e("init ", " sharedPreferences");

        // Passes the application context rather than the given one, so this long-lived static does
        // not hold on to the calling screen.
        ConnectionDetector = new ConnectionDetector(context.getApplicationContext());
        // Uses the default preferences file, which is separate from the named file that
        // MyPreference reads. A value saved through one cannot be read through the other.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        StudentID = sharedPreferences.getString(Constant.StudentID, "");
        myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();
        // Starts a background registration only when the stored registration ID is an empty
        // string.
        if (myFirebaseInstanceIDService.getRegistrationId().isEmpty()) {
            myFirebaseInstanceIDService.registerInBackground();
        }

        if (isSDPresent) {
            SDCard = true;
            // The trailing slash stays in the stored path while the directory is created without
            // it. The result of mkdirs is not checked, so a failed creation goes unnoticed.
            SDCARD_DOCUMENT_LOCATION = SDCARD_PATH + "/" + appName + "/.document/";
            File f = new File(SDCARD_PATH + "/" + appName + "/.document");
            if (!f.exists()) {
                f.mkdirs();
            }
            SDCARD_VIDEO_LOCATION = SDCARD_PATH + "/" + appName + "/.video/";
            File f1 = new File(SDCARD_PATH + "/" + appName + "/.video");
            if (!f1.exists()) {
                f1.mkdirs();
            }

        } else {
            SDCard = false;
        }

    }

    /**
     * Resets the builder, the message list and the counter before cancelling. Without that reset,
     * the next message would be numbered after the old ones and the old lines would reappear.
     */
    public static void ClearNotification(Context context) {
        mBuilder = null;
        inboxStyle = null;
        messagedata = null;
        numMessages = 0;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Adds one message to the grouped notification and reposts it. Tapping it opens LoginActivity
     * with fragmentnumber as an extra.
     */
    public static void sendNotification(String title, String msg, int fragmentnumber) {
        Bitmap largeIcon = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.ic_launcher);
        mNotificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        // mBuilder is set to null just before the test, so this block runs on every call. The
        // collapsed text therefore always shows the latest message only.
        mBuilder = null;
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(mcontext);
            mBuilder.setContentTitle(mcontext.getResources().getString(R.string.app_name));
            // Html.fromHtml turns markup into styled text, but concatenating it into a String
            // keeps only its plain characters.
            mBuilder.setContentText(title + " : " + Html.fromHtml(msg));
            mBuilder.setTicker("New Notification Alert!");
            mBuilder.setSmallIcon(R.drawable.ic_notify);
            mBuilder.setLargeIcon(largeIcon);
            mBuilder.setColor(mcontext.getResources().getColor(R.color.PackageBg));
            mBuilder.setAutoCancel(true);
        }

        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = null;


        resultIntent = new Intent(mcontext, LoginActivity.class);
        // The stack builder object will Create-and-add intent to a synthetic back stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mcontext);
        // Creates the back stack for the Intent
        resultIntent.putExtra("fragmentnumber", fragmentnumber);
        // If LoginActivity is already on top of its task, the intent is delivered to that instance
        // instead of creating another.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        stackBuilder.addNextIntent(resultIntent);
        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // The counter is incremented before the array grows, so numMessages - 1 is the index of
        // the new slot.
        mBuilder.setNumber(++numMessages);
        if (messagedata == null) {
            messagedata = new String[1];
        } else {
            String[] data = new String[messagedata.length + 1];
            System.arraycopy(messagedata, 0, data, 0, messagedata.length);
            messagedata = data;
        }
        messagedata[numMessages - 1] = title + " : " + msg;

        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setSummaryText(numMessages + " new messages");
        // The loop walks the array from its last index down to 0, so the newest message is listed
        // first in the expanded view.
        for (int i = messagedata.length - 1; i > -1; i--) {
            inboxStyle.addLine(Html.fromHtml(messagedata[i]));

        }
        mBuilder.setStyle(inboxStyle);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * An instance method, unlike the rest of the class, so it needs a Global object while still
     * relying on the static mcontext. It wraps the content in a minimal page with black body text
     * and no base URL. JavaScript is enabled, and zoom works by gesture without on-screen buttons.
     */
    public void loadWebData(TouchyWebView web, String resultContent) {
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        web.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{color: #000}</style></head><body>"
                + resultContent + "</body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Identical to loadWebData except for the dark gray background. Body text stays black on it.
     */
    public void loadSolutionWebData(TouchyWebView web, String resultContent) {
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setBackgroundColor(mcontext.getResources().getColor(R.color.dark_gray));
        web.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{color: #000}</style></head><body>"
                + resultContent + "</body></html>", "text/html", "UTF-8", null);
    }
}
