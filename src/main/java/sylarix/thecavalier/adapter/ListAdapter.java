/*
 * Binds one list of model objects to ListView rows and picks the row layout, the model class and
 * the fields shown from the single TypeOfData given at construction. getView inflates a layout and
 * a ViewHolder the first time a position is drawn and caches the holder in the view's tag. Later
 * calls reuse that holder and only refill text, icons, visibility and click listeners. Taps on
 * document and video rows either open a local copy through openfile or start DownloadFileFromURL.
 * The task reads the shared fields Storagepath, file and filedownload that the tap set, then calls
 * openfile again when the download finishes. getAnswer and openQuestionwithessay turn stored
 * question-report data into readable answers and a detail dialog.
 */
package sylarix.thecavalier.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import sylarix.thecavalier.DocDetailDialog;
import sylarix.thecavalier.DocViewerActivity;
import sylarix.thecavalier.PDFViewer;
import sylarix.thecavalier.R;
import sylarix.thecavalier.VideoViewActivity;
import sylarix.thecavalier.fragments.FragmentReportDetails;
import sylarix.thecavalier.fragments.InboxComposeFragment;
import sylarix.thecavalier.json.DifficultyLevelDetail;
import sylarix.thecavalier.json.DocumentDetail;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.json.Inbox;
import sylarix.thecavalier.json.MissTestReportDetail;
import sylarix.thecavalier.json.News;
import sylarix.thecavalier.json.PackageDetail;
import sylarix.thecavalier.json.Packages;
import sylarix.thecavalier.json.ReportDetail;
import sylarix.thecavalier.json.ReportQuestionAnswersDetail;
import sylarix.thecavalier.json.TestSchedule;
import sylarix.thecavalier.json.TestStatusDetail;
import sylarix.thecavalier.json.TimeTakenInSubjectDetail;
import sylarix.thecavalier.json.TimeTakenInTopicDetail;
import sylarix.thecavalier.json.VideoDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * List Adapter using this adapter display List Item.
 */
public class ListAdapter extends BaseAdapter {

    /**
     * The list every other method reads: getCount, getItem and each binding branch in getView
     * index into it. SetData stores the caller's list itself rather than a copy, so changes the
     * caller makes to that list appear the next time rows are drawn.
     */
    private List<Object> listItems = null;
    /**
     * A separate ArrayList filled with the same elements when SetData runs. Adds or removes made
     * afterwards to the caller's list do not reach it.
     */
    private ArrayList<Object> allItems;
    /**
     * The application context taken from the activity. It is used for inflating, resources, toasts
     * and starting activities. Because it is not an Activity, every startActivity call here adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime. It selects both the inflation case and the binding branch
     * in getView, so one adapter instance shows only one kind of row.
     */
    private TypeOfData typeOfData;
    /**
     * The Activity itself, kept for work that needs a window: the Dialog in openQuestionwithessay,
     * the ProgressDialog in the download task, and the drawables for question-answer rows.
     */
    Activity activity;
    /**
     * Set only by the four-argument constructor. Video description taps, inbox reply taps and
     * report buttons all begin transactions on it, so adapters for those types must be built with
     * that constructor.
     */
    FragmentManager fm;
    /**
     * Base address that the download task's URL starts with. Document handlers and video handlers
     * each write their own folder here just before starting a download, because both kinds of row
     * share this one field.
     */
    private String file_url = "http://files.example/uploaded/document/";
    public static final int progress_bar_type = 0;
    /**
     * Created in onPreExecute, advanced in onProgressUpdate and dismissed in onPostExecute.
     * Because it is a single field, only the dialog of the most recently started download is
     * tracked.
     */
    private ProgressDialog pDialog;
    /**
     * Local file name for the last tapped row: a dot, then the server path with spaces turned into
     * hyphens; document taps also drop '&'. The download task writes to Storagepath + file, and
     * onPostExecute opens that same path.
     */
    String file;
    /**
     * Server path of the last tapped row with spaces encoded as %20, appended to file_url for the
     * download. openfile also uses it to rebuild the remote address for non-PDF documents.
     */
    private String filedownload;
    /**
     * Folder chosen on the last tap: either the Global SD card location or a hidden folder under
     * the app's files directory. isInsideStoragePath uses it as the allowed base, and the task
     * saves into it.
     */
    String Storagepath;
    /**
     * A new Global is made each time openQuestionwithessay runs; here it is used only to load HTML
     * into the dialog's web views.
     */
    private Global mGlobal;


    /**
     * Constructor without a FragmentManager, suited to row types whose taps do not push fragments.
     * SetData runs last so listItems is set before the ListView first asks for a count.
     */
    public ListAdapter(Activity act, List list, TypeOfData typeOfData) {
        mContext = act.getApplicationContext();
        this.inflater = LayoutInflater.from(mContext);
        this.typeOfData = typeOfData;
        this.activity = act;
        SetData(list);
    }

    /**
     * Same setup as the three-argument constructor, but it also keeps the FragmentManager that
     * video, inbox and report row taps use to show dialogs and fragments.
     */
    public ListAdapter(Activity act, List list, TypeOfData typeOfData, FragmentManager fm) {
        mContext = act.getApplicationContext();
        this.inflater = LayoutInflater.from(mContext);
        this.typeOfData = typeOfData;
        this.activity = act;
        this.fm = fm;
        SetData(list);
    }

    /**
     * This method set  new data in arraylist  s.
     *
     * @param list containing list item
     */
    public void SetData(List list) {
        // Keeps the caller's list by reference and fills allItems with a snapshot copy. It does
        // not call notifyDataSetChanged, so a caller that swaps data after the adapter is attached
        // must notify the ListView itself. A null list fails at addAll with a
        // NullPointerException.
        this.listItems = list;
        this.allItems = new ArrayList<Object>();
        this.allItems.addAll(this.listItems);
    }

    @Override
    public int getCount() {
        // Row count comes directly from the live list, so an empty list shows no rows.
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    /**
     * Gives every row its own view type, so the ListView recycler only hands back a view that was
     * built for that same position. This is what lets getView trust the cached tag without
     * checking the layout again. An empty list returns 1 because ListView rejects a type count
     * below 1. For example, five items give five types, numbered 0 to 4. ListView reads this count
     * when the adapter is set.
     */
    @Override
    public int getViewTypeCount() {
        return listItems.size() != 0 ? getCount() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Matches getViewTypeCount: position 3 always has type 3, so a recycled view for position
        // 3 always came from position 3.
        return position;
    }


    /**
     * Works in two phases. When convertView is null, it inflates the layout for typeOfData, builds
     * a ViewHolder, sets fonts on fixed labels and stores the holder as the tag; otherwise it
     * reads the stored holder. It then casts listItems.get(position) to the model class for
     * typeOfData and fills the holder's views, replacing listeners on every call so each listener
     * captures the current row's data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null for Questionmutioption, which stores no holder. The binding chain below has
        // no branch for that type, so the null is never dereferenced.
        ViewHolder viewsData = null;

        if (convertView == null) {

            // Each case inflates with a null parent and builds a ViewHolder. Which constructor
            // overload runs depends on the static types of the casts, so changing a cast can
            // silently move a view into a different holder field.
            switch (typeOfData) {
                case DocumentDetail:
                    convertView = inflater.inflate(R.layout.document_item, null);
                    // TextView, TextView, TextView, ImageView selects the constructor that fills
                    // title, content, textView and image. Here textView is the "view document"
                    // label and image is the download icon.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.documentstitle),
                            (TextView) convertView.findViewById(R.id.documentscontent),
                            (TextView) convertView.findViewById(R.id.tvViewDoc),
                            (ImageView) convertView.findViewById(R.id.documentsimage));
                    convertView.setTag(viewsData);
                    break;
                case VideoDetail:
                    convertView = inflater.inflate(R.layout.video_item, null);
                    // Same four-slot constructor as documents. content becomes the description
                    // link, textView the stream label and image the download icon.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.videostitle),
                            (TextView) convertView.findViewById(R.id.videoscontent),
                            (TextView) convertView.findViewById(R.id.tvView),
                            (ImageView) convertView.findViewById(R.id.videosimage));
                    convertView.setTag(viewsData);
                    break;
                case TestSchedule:
                    convertView = inflater.inflate(R.layout.item_schedule, null);
                    // Four TextViews select the title/sdate/edate/ntest constructor. Test name,
                    // valid-from, valid-till and status go into title, date, edate and test, and
                    // the binding branch later writes the status word into test.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.txttestname),
                            (TextView) convertView.findViewById(R.id.txtvalidfrom),
                            (TextView) convertView.findViewById(R.id.txtvalidtill),
                            (TextView) convertView.findViewById(R.id.txtteststatus));
                    convertView.setTag(viewsData);
                    break;
                case TestStatus:
                    convertView = inflater.inflate(R.layout.item_teststatus, null);
                    // Seven TextViews select the constructor that fills tvSrNo, testDate,
                    // testName, myMark, percentage, rank and status in that order.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.txtsnumber),
                            (TextView) convertView.findViewById(R.id.txttestdate),
                            (TextView) convertView.findViewById(R.id.txttestnamel),
                            (TextView) convertView.findViewById(R.id.txtmarks),
                            (TextView) convertView.findViewById(R.id.txtpercentage),
                            (TextView) convertView.findViewById(R.id.txtrank),
                            (TextView) convertView.findViewById(R.id.txtteststatus));
                    convertView.setTag(viewsData);
                    break;


                case News:
                    convertView = inflater.inflate(R.layout.news_item, null);
                    // Three TextViews select the title/content/date constructor.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.newstitle),
                            (TextView) convertView.findViewById(R.id.newscontent),
                            (TextView) convertView.findViewById(R.id.newsdate));
                    convertView.setTag(viewsData);
                    break;
                case Inbox:
                    convertView = inflater.inflate(R.layout.index_item, null);
                    // The constructor that starts with a CheckBox fills selectmassage, title,
                    // sender, content, date and image; image is the reply icon.
                    viewsData = new ViewHolder((CheckBox) convertView.findViewById(R.id.checkmassage),
                            (TextView) convertView.findViewById(R.id.inboxtitle),
                            (TextView) convertView.findViewById(R.id.inboxsender),
                            (TextView) convertView.findViewById(R.id.inboxcontent),
                            (TextView) convertView.findViewById(R.id.txtdate),
                            (ImageView) convertView.findViewById(R.id.mailreply));
                    convertView.setTag(viewsData);
                    break;
                case Packages:
                    convertView = inflater.inflate(R.layout.package_item, null);
                    // The currency view is cast to TextView, so six TextViews select the
                    // constructor whose last slot is testType. The Packages binding branch later
                    // writes the currency symbol into that slot.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.packagetitle),
                            (TextView) convertView.findViewById(R.id.price),
                            (TextView) convertView.findViewById(R.id.ntest),
                            (TextView) convertView.findViewById(R.id.sdate),
                            (TextView) convertView.findViewById(R.id.edate),
                            (TextView) convertView.findViewById(R.id.currency));
                    convertView.setTag(viewsData);
                    break;
                case PracticeTest:
                case ExamTest:
                    // Practice and exam tests share one layout. Five TextViews and an ImageView
                    // put the status icon into image. The caption labels below are not kept in the
                    // holder; they get the app font once here because their text never changes.
                    convertView = inflater.inflate(R.layout.item_examination_test, null);
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.testname),
                            (TextView) convertView.findViewById(R.id.subjectname),
                            (TextView) convertView.findViewById(R.id.numberofquestion),
                            (TextView) convertView.findViewById(R.id.startDate),
                            (TextView) convertView.findViewById(R.id.endDate),
                            (ImageView) convertView.findViewById(R.id.imageviewthumbnail));
                    TextView txtnumberOfTest = (TextView) convertView.findViewById(R.id.txtnumberOfTest);
                    TextView txtStartDate = (TextView) convertView.findViewById(R.id.txtStartDate);
                    TextView txtEndDate = (TextView) convertView.findViewById(R.id.txtEndDate);

                    txtnumberOfTest.setTypeface(Global.AppsFont);
                    txtStartDate.setTypeface(Global.AppsFont);
                    txtEndDate.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;
                case Test:
                    convertView = inflater.inflate(R.layout.item_examination_test, null);
                    // Same layout as practice and exam tests, but the second ImageView selects the
                    // seven-argument constructor and stores the retest icon in image1. The Test
                    // binding branch shows or hides that icon.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.testname),
                            (TextView) convertView.findViewById(R.id.subjectname),
                            (TextView) convertView.findViewById(R.id.numberofquestion),
                            (TextView) convertView.findViewById(R.id.startDate),
                            (TextView) convertView.findViewById(R.id.endDate),
                            (ImageView) convertView.findViewById(R.id.imageviewthumbnail),
                            (ImageView) convertView.findViewById(R.id.imageviewRetest));
                    TextView txtnumberOfTest1 = (TextView) convertView.findViewById(R.id.txtnumberOfTest);
                    TextView txtStartDate1 = (TextView) convertView.findViewById(R.id.txtStartDate);
                    TextView txtEndDate1 = (TextView) convertView.findViewById(R.id.txtEndDate);
                    txtnumberOfTest1.setTypeface(Global.AppsFont);
                    txtStartDate1.setTypeface(Global.AppsFont);
                    txtEndDate1.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;

                case Questionmutioption:
                    // No holder is built for this layout; the tag is set to null.
                    convertView = inflater.inflate(R.layout.test_multiple_radio_item, null);
                    convertView.setTag(viewsData);
                    break;
                case QuestionSigleoption:
                    convertView = inflater.inflate(R.layout.test_single_choice_item, null);
                    // A single RadioButton goes into option; the binding branch sets its label
                    // from the item's toString.
                    viewsData = new ViewHolder((RadioButton) convertView.findViewById(R.id.radioOption));
                    convertView.setTag(viewsData);
                    break;

                case Report:
                case ReportExam:
                case ReportPractise:
                    convertView = inflater.inflate(R.layout.report_item, null);
                    // Three report kinds share report_item. The trailing Button selects the report
                    // constructor, which fills testName, testDate, totalMark, myMark, rank and
                    // viewReport.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.testname),
                            (TextView) convertView.findViewById(R.id.tvdate),
                            (TextView) convertView.findViewById(R.id.tvtotalmark),
                            (TextView) convertView.findViewById(R.id.tv_mymark),
                            (TextView) convertView.findViewById(R.id.tv_rank),
                            (Button) convertView.findViewById(R.id.btn_viewReports));
                    TextView txtTotalmark = (TextView) convertView.findViewById(R.id.txtTotalmark);
                    TextView txtMyMark = (TextView) convertView.findViewById(R.id.txtMyMark);
                    TextView txtrank = (TextView) convertView.findViewById(R.id.txtrank);
                    TextView txtdate = (TextView) convertView.findViewById(R.id.txtdate);

                    txtTotalmark.setTypeface(Global.AppsFont);
                    txtMyMark.setTypeface(Global.AppsFont);
                    txtrank.setTypeface(Global.AppsFont);
                    txtdate.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;

                case missedtest:
                    convertView = inflater.inflate(R.layout.missed_report_item, null);
                    // TextView, TextView, Button selects the three-slot report constructor. Only
                    // the name, the date and the button exist for missed tests.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.testname),
                            (TextView) convertView.findViewById(R.id.tvdate),
                            (Button) convertView.findViewById(R.id.btn_viewReports));
                    TextView txtdate1 = (TextView) convertView.findViewById(R.id.txtdate);

                    txtdate1.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;

                case TimeTakenInSubject:
                case TimeTakenInTopic:
                case DifficultyLevel:
                    convertView = inflater.inflate(R.layout.item_time_taken_insubject, null);
                    // Subject, topic and difficulty analyses share one layout. The ten TextViews
                    // fill, in order: name, total questions, attempted/wrong, right marks, left
                    // questions, accuracy, totalMarks (my mark), topper marks, your time and
                    // topper time.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.tvname),
                            (TextView) convertView.findViewById(R.id.tvtotalquestion),
                            (TextView) convertView.findViewById(R.id.tvwttemptedwrong),
                            (TextView) convertView.findViewById(R.id.tvrightmarks),
                            (TextView) convertView.findViewById(R.id.tvleftquestion),
                            (TextView) convertView.findViewById(R.id.tvaccuracy),
                            (TextView) convertView.findViewById(R.id.tvmymark),
                            (TextView) convertView.findViewById(R.id.tvtoppermarks),
                            (TextView) convertView.findViewById(R.id.tvyourtime),
                            (TextView) convertView.findViewById(R.id.tvtopertime));

                    TextView txtname = (TextView) convertView.findViewById(R.id.txtname);
                    TextView txttotalquestion = (TextView) convertView.findViewById(R.id.txttotalquestion);
                    TextView txtattemptedwrong = (TextView) convertView.findViewById(R.id.txtattemptedwrong);
                    TextView txtrightmarks = (TextView) convertView.findViewById(R.id.txtrightmarks);
                    TextView txtleftquestion = (TextView) convertView.findViewById(R.id.txtleftquestion);
                    TextView txtaccuracy = (TextView) convertView.findViewById(R.id.txtaccuracy);
                    TextView txtmymark = (TextView) convertView.findViewById(R.id.txtmymark);
                    TextView txttoppermarks = (TextView) convertView.findViewById(R.id.txttoppermarks);
                    TextView txtyourtime = (TextView) convertView.findViewById(R.id.txtyourtime);
                    TextView txttopertime = (TextView) convertView.findViewById(R.id.txttopertime);

                    txtattemptedwrong.setTypeface(Global.AppsFont);
                    txtaccuracy.setTypeface(Global.AppsFont);
                    txtmymark.setTypeface(Global.AppsFont);
                    txttopertime.setTypeface(Global.AppsFont);
                    txtname.setTypeface(Global.AppsFont);
                    txttotalquestion.setTypeface(Global.AppsFont);
                    txtrightmarks.setTypeface(Global.AppsFont);
                    txtleftquestion.setTypeface(Global.AppsFont);
                    txtyourtime.setTypeface(Global.AppsFont);
                    txttoppermarks.setTypeface(Global.AppsFont);

                    convertView.setTag(viewsData);
                    break;


                case QuestionAnswerReport:

                    convertView = inflater.inflate(R.layout.item_questionanswer, null);
                    // The trailing null has the static type Object, which is what selects the
                    // thirteen-parameter constructor. The tvquestion view is stored as
                    // questionview, and the binding branch gives it a click that opens the
                    // question dialog.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.tvSrNo),
                            (TextView) convertView.findViewById(R.id.tvquestion),
                            (TextView) convertView.findViewById(R.id.tvsection),
                            (TextView) convertView.findViewById(R.id.tvtopic),
                            (TextView) convertView.findViewById(R.id.tvYourAnswer),
                            (TextView) convertView.findViewById(R.id.tvCorrectAnswer),
                            (ImageView) convertView.findViewById(R.id.ivresult),
                            (TextView) convertView.findViewById(R.id.tvYourScore),
                            (TextView) convertView.findViewById(R.id.tvtoperScore),
                            (TextView) convertView.findViewById(R.id.tvyourtimetaken),
                            (TextView) convertView.findViewById(R.id.tvtoppeertime),
                            (TextView) convertView.findViewById(R.id.tvlevel), null);

                    TextView txtSrNo = (TextView) convertView.findViewById(R.id.txtSrNo);
                    TextView txtquestion = (TextView) convertView.findViewById(R.id.txtquestion);
                    TextView txtsection = (TextView) convertView.findViewById(R.id.txtsection);
                    TextView txttopic = (TextView) convertView.findViewById(R.id.txttopic);
                    TextView txtYourAnswer = (TextView) convertView.findViewById(R.id.txtYourAnswer);
                    TextView txtCorrectAnswer = (TextView) convertView.findViewById(R.id.txtCorrectAnswer);
                    TextView txtresult = (TextView) convertView.findViewById(R.id.txtresult);
                    TextView txtYourScore = (TextView) convertView.findViewById(R.id.txtYourScore);
                    TextView txttoperScore = (TextView) convertView.findViewById(R.id.txttoperScore);
                    TextView txtyourtimetaken = (TextView) convertView.findViewById(R.id.txtyourtimetaken);
                    TextView txttoppeertime = (TextView) convertView.findViewById(R.id.txttoppeertime);
                    TextView txtlevel = (TextView) convertView.findViewById(R.id.txtlevel);


                    txtSrNo.setTypeface(Global.AppsFont);
                    txtquestion.setTypeface(Global.AppsFont);
                    txtsection.setTypeface(Global.AppsFont);
                    txttopic.setTypeface(Global.AppsFont);
                    txtYourAnswer.setTypeface(Global.AppsFont);
                    txtCorrectAnswer.setTypeface(Global.AppsFont);
                    txtresult.setTypeface(Global.AppsFont);
                    txtYourScore.setTypeface(Global.AppsFont);
                    txttoperScore.setTypeface(Global.AppsFont);
                    txtyourtimetaken.setTypeface(Global.AppsFont);
                    txttoppeertime.setTypeface(Global.AppsFont);
                    txtlevel.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;


                case TestDetail:
                    convertView = inflater.inflate(R.layout.item_testdetailpractice, null);
                    // Six TextViews select the constructor whose last slot is testType. The
                    // binding branch writes "Practice" or "Examination" into that label.
                    viewsData = new ViewHolder((TextView) convertView.findViewById(R.id.testname),
                            (TextView) convertView.findViewById(R.id.subjectname),
                            (TextView) convertView.findViewById(R.id.numberofquestion),
                            (TextView) convertView.findViewById(R.id.startDate),
                            (TextView) convertView.findViewById(R.id.endDate),
                            (TextView) convertView.findViewById(R.id.tvpdtestType));
                    TextView textnumberOfQuestion = (TextView) convertView.findViewById(R.id.textnumberOfQuestion);
                    TextView textstartdate = (TextView) convertView.findViewById(R.id.textstartdate);
                    TextView textenddate = (TextView) convertView.findViewById(R.id.textenddate);
                    TextView texttypetest = (TextView) convertView.findViewById(R.id.texttypetest);
                    textnumberOfQuestion.setTypeface(Global.AppsFont);
                    textstartdate.setTypeface(Global.AppsFont);
                    textenddate.setTypeface(Global.AppsFont);
                    texttypetest.setTypeface(Global.AppsFont);
                    convertView.setTag(viewsData);
                    break;

            }
        } else {
            // Because every position is its own view type, this holder belongs to a view inflated
            // for this same position and typeOfData.
            viewsData = (ViewHolder) convertView.getTag();
        }

        // Each branch casts the item at position to the model class for typeOfData. A list holding
        // other element types fails here with a ClassCastException.
        if (typeOfData == TypeOfData.DocumentDetail) {
            // Declared final so both click listeners below can read this row's document.
            final DocumentDetail m = (DocumentDetail) (listItems.get(position));
            viewsData.title.setText(m.name);
            // Html.fromHtml turns the description into styled text. Concatenating with "" flattens
            // it to a plain String, so markup is dropped before trimming.
            viewsData.content.setText(("" + Html.fromHtml(m.description)).toString().trim());
            viewsData.title.setTypeface(Global.AppsFont);
            viewsData.content.setTypeface(Global.AppsFont);
            // A non-empty file location shows the download icon unless download is "0"; in that
            // case the icon is hidden and the "view" label is shown instead. An empty location
            // hides the icon and leaves the label as the layout or an earlier bind left it.
            if (m.filelocation.length() > 0 && !(m.filelocation.equals(""))) {
                if (!m.download.equals("0")) {
                    viewsData.image.setVisibility(View.VISIBLE);
                } else {
                    viewsData.image.setVisibility(View.GONE);
                    viewsData.textView.setVisibility(View.VISIBLE);
                }
            } else {
                viewsData.image.setVisibility(View.GONE);
            }
            // The "view" label and the icon run the same flow: open a local copy if there is one,
            // otherwise download when online, otherwise show the network error toast.
            viewsData.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: "My Notes & Q.pdf" becomes ".My-Notes-&-Q.pdf" after this line,
                    // ".My-Notes--Q.pdf" after the next, and filedownload becomes
                    // "My%20Notes%20&%20Q.pdf". The leading dot makes the saved name hidden.
                    file = "." + m.filelocation.replace(" ", "-");
                    file = file.replace("&", "");
                    filedownload = m.filelocation.replace(" ", "%20");
                    // Global.SDCard chooses between the shared SD card document folder and a
                    // folder under the app's private files directory.
                    if (Global.SDCard) {
                        Storagepath = Global.SDCARD_DOCUMENT_LOCATION;
                        File ff = new File(Storagepath);
                        // The folder must exist before the download task opens a FileOutputStream
                        // inside it.
                        if (!ff.exists())
                            ff.mkdirs();
                        // An existing local copy opens with no network access; only a missing file
                        // leads to the connectivity check and a download.
                        if (checkfileonsdcard(Storagepath + file)) {
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                // The base is set back to the document folder because a video tap
                                // may have left file_url pointing at the video folder.
                                file_url = "http://files.example/uploaded/document/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The private folder is files dir / app_name / .document. Storagepath ends
                        // with "/", so file can be appended directly.
                        File mydir = new File(mContext.getFilesDir() + "");
                        File document = new File(mydir + "/" + mContext.getResources().getString(R.string.app_name) + "/.document");
                        if (!document.exists())
                            document.mkdirs();
                        Storagepath = mydir + "/" + mContext.getResources().getString(R.string.app_name).trim() + "/.document/";
                        // Shows the chosen folder path in a long toast before the existence check.
                        Toast.makeText(mContext, Storagepath, Toast.LENGTH_LONG).show();
                        if (checkfileonsdcard(Storagepath + file)) {
                            Toast.makeText(mContext, "File Already in folder", Toast.LENGTH_LONG).show();
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                file_url = "http://files.example/uploaded/document/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            viewsData.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the label's listener: build the hidden local name and the
                    // encoded server path, then open the local copy or download it.
                    file = "." + m.filelocation.replace(" ", "-");
                    file = file.replace("&", "");
                    filedownload = m.filelocation.replace(" ", "%20");
                    // The SD card branch uses the global document location, as in the label's
                    // listener.
                    if (Global.SDCard) {
                        Storagepath = Global.SDCARD_DOCUMENT_LOCATION;
                        File ff = new File(Storagepath);
                        if (!ff.exists())
                            ff.mkdirs();
                        if (checkfileonsdcard(Storagepath + file)) {
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                file_url = "http://files.example/uploaded/document/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        File mydir = new File(mContext.getFilesDir() + "");
                        File document = new File(mydir + "/" + mContext.getResources().getString(R.string.app_name) + "/.document");
                        if (!document.exists())
                            document.mkdirs();
                        // Private storage path with a trailing "/" so that Storagepath + file
                        // forms a full path.
                        Storagepath = mydir + "/" + mContext.getResources().getString(R.string.app_name).trim() + "/.document/";
                        Toast.makeText(mContext, Storagepath, Toast.LENGTH_LONG).show();
                        if (checkfileonsdcard(Storagepath + file)) {
                            Toast.makeText(mContext, "File Already in folder", Toast.LENGTH_LONG).show();
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                file_url = "http://files.example/uploaded/document/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else if (typeOfData == TypeOfData.TestSchedule) {
            // Final so the status listener can read the row's ids.
            final TestSchedule TS = (TestSchedule) (listItems.get(position));
            viewsData.title.setText(TS.testname);
            // The all-zero date string from the server is blanked on the model object itself, so
            // every later bind of this item also sees "".
            if (TS.startdate.equals("0000-00-00")) {
                TS.startdate = "";
            }
            if (TS.enddate.equals("0000-00-00")) {
                TS.enddate = "";
            }
            // Ids are compared as strings. A row whose id equals compeletetestid reads "Completed"
            // with no dates; one equal to incompeletetestid reads "Incomplete"; otherwise it reads
            // "Missed" when missedtest is non-empty, and "Start" when it is not.
            if (TS.compeletetestid.equals(TS.id)) {
                viewsData.test.setText("Completed");
                viewsData.date.setText("");
                viewsData.edate.setText("");
            } else if (TS.incompeletetestid.equals(TS.id)) {
                viewsData.date.setText(TS.startdate);
                viewsData.edate.setText(TS.enddate);
                viewsData.test.setText("Incomplete");
            } else {

                viewsData.date.setText(TS.startdate);
                viewsData.edate.setText(TS.enddate);
                if (!TS.missedtest.equals("")) {
                    viewsData.test.setText("Missed");
                } else {
                    viewsData.test.setText("Start");
                }
            }
            // Tapping the status shows its label as a toast for every state except completed.
            viewsData.test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TS.compeletetestid.equals(TS.id)) {
                        Toast.makeText(mContext, ((TextView) v).getText().toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (typeOfData == TypeOfData.TestStatus) {
            final TestStatusDetail TSD = (TestStatusDetail) (listItems.get(position));
            // Fields go straight into the seven slots; the status cell always reads "View".
            viewsData.tvSrNo.setText(TSD.id);
            viewsData.testDate.setText(TSD.date);
            viewsData.testName.setText(TSD.testname);
            viewsData.myMark.setText(TSD.totalmarks);
            viewsData.rank.setText(TSD.rank);
            viewsData.status.setText("View");
            viewsData.percentage.setText(TSD.percentage);
        } else if (typeOfData == TypeOfData.VideoDetail) {
            // Final so the description, download and stream listeners can read this video.
            final VideoDetail m = (VideoDetail) (listItems.get(position));
            viewsData.title.setText(m.name);
            viewsData.content.setVisibility(View.VISIBLE);
            // The description view is always made visible. Tapping it shows a DocDetailDialog
            // through fm, with the video's name and description as arguments.
            viewsData.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    DocDetailDialog docdetailDialog = new DocDetailDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoName", m.name);
                    bundle.putString("videoDesc", m.description);
                    docdetailDialog.setArguments(bundle);
                    docdetailDialog.show(transaction, "dialog");
                }
            });
            // download "0" hides the download icon and shows the stream label; any other value
            // does the reverse. An empty location changes neither view.
            if (!m.filelocation.equals("")) {
                if (m.download.equals("0")) {
                    viewsData.image.setVisibility(View.GONE);
                    viewsData.textView.setVisibility(View.VISIBLE);
                } else {
                    viewsData.image.setVisibility(View.VISIBLE);
                    viewsData.textView.setVisibility(View.GONE);
                }
            }

            viewsData.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike documents, '&' is kept in video names: "Clip & Intro.mp4" is saved as
                    // ".Clip-&-Intro.mp4".
                    file = "." + m.filelocation.replace(" ", "-");
                    filedownload = m.filelocation.replace(" ", "%20");
                    if (Global.SDCard) {
                        Storagepath = Global.SDCARD_VIDEO_LOCATION;
                        File ff = new File(Storagepath);
                        if (!ff.exists())
                            ff.mkdirs();
                        // An existing local copy gets a toast and opens at once; openfile sends it
                        // to VideoViewActivity because the path does not contain "document".
                        if (checkfileonsdcard(Storagepath + file)) {
                            Toast.makeText(mContext, "File Already in folder", Toast.LENGTH_LONG).show();
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                // The base is switched to the video folder; document handlers
                                // switch it back before their own downloads.
                                file_url = "http://files.example/uploaded/video/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        File mydir = new File(mContext.getFilesDir() + "");
                        // The private video folder is files dir / app_name / .video, with the name
                        // trimmed.
                        File video = new File(mydir + "/" + mContext.getResources().getString(R.string.app_name).trim() + "/.video");
                        if (!video.exists())
                            video.mkdirs();
                        Storagepath = mydir + "/" + mContext.getResources().getString(R.string.app_name).trim() + "/.video/";
                        if (checkfileonsdcard(Storagepath + file)) {
                            Toast.makeText(mContext, "File Already in folder", Toast.LENGTH_LONG).show();
                            openfile(Storagepath + file);
                        } else {
                            if (Global.ConnectionDetector.isInternetAvailble()) {
                                file_url = "http://files.example/uploaded/video/";
                                new DownloadFileFromURL().execute(file_url + filedownload);
                            } else {
                                Toast.makeText(mContext, Constant.Neterror, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            viewsData.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Streams without saving anything: the raw file location, not %20-encoded, is
                    // joined to the video base and passed to VideoViewActivity as a remote path.
                    filedownload = m.filelocation;
                    String filepath = "http://files.example/uploaded/video/" + filedownload;
                    Intent newIntent = new Intent(mContext, VideoViewActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("filepath", filepath);
                    mContext.startActivity(newIntent);
                }
            });
        } else if (typeOfData == TypeOfData.News) {
            // The title keeps its HTML styling, while the description is flattened to plain,
            // trimmed text.
            News news = (News) (listItems.get(position));
            viewsData.title.setText(Html.fromHtml(news.name));
            viewsData.content.setText(Html.fromHtml("" + news.description).toString().trim());
            viewsData.date.setText(news.date);

        } else if (typeOfData == TypeOfData.Inbox) {
            Inbox inbox = (Inbox) (listItems.get(position));
            viewsData.title.setText(Html.fromHtml(inbox.subject));
            viewsData.content.setText(("" + Html.fromHtml(inbox.description)).toString().trim());
            // The date is folded into the sender line, for example name "Ann" and date " x " give
            // "Ann (x)", so the separate date view is cleared below.
            viewsData.sender.setText(inbox.name + " (" + inbox.date.trim() + ")");
            viewsData.date.setText("");

            // Copied into finals so the reply listener keeps this row's sender and id.
            final String sendername = inbox.name;
            final String id = inbox.id;
            // The reply icon adds an InboxComposeFragment, with "to" and "id" arguments, on top of
            // frame_container and puts it on the back stack, so Back returns to the list still
            // underneath.
            viewsData.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InboxComposeFragment newFragment = new InboxComposeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("to", sendername);
                    bundle.putString("id", id);
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.frame_container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.show(newFragment);
                    transaction.commit();
                }
            });


        } else if (typeOfData == TypeOfData.Packages) {
            Packages m = (Packages) (listItems.get(position));
            // Total tests is exam count plus practice count, for example "3" and "2" give 5. A
            // non-numeric value throws NumberFormatException during bind.
            int sum = Integer.parseInt(m.totalexamination) + Integer.parseInt(m.totalpractice);
            // Only "inr", "usd" or "eur" set the currency symbol; any other value leaves the
            // view's earlier text. A null currency hides the view.
            if (Global.CURRENCY != null) {
                if (Global.CURRENCY.equals("inr")) {
                    viewsData.testType.setText(mContext.getResources().getString(R.string.inr));
                } if (Global.CURRENCY.equals("usd")) {
                    viewsData.testType.setText(mContext.getResources().getString(R.string.usd));
                } if (Global.CURRENCY.equals("eur")) {
                    viewsData.testType.setText(mContext.getResources().getString(R.string.eur));
                }
            }else{
                viewsData.testType.setVisibility(View.GONE);
            }

            viewsData.title.setText(m.name);
            // Cost is shown as raw text in the price view, held in the content slot.
            viewsData.content.setText(m.packagecost);
            viewsData.test.setText("" + sum);
            viewsData.date.setText(m.startdate);
            viewsData.edate.setText(m.enddate);

        } else if (typeOfData == TypeOfData.PracticeTest || typeOfData == TypeOfData.ExamTest) {
            // Same model class serves practice and exam tests; one binding is shared.
            ExamTestDetail practiceTestDetail = (ExamTestDetail) (listItems.get(position));
            viewsData.title.setText(practiceTestDetail.testname);
            viewsData.content.setText(Html.fromHtml(practiceTestDetail.description));
            viewsData.test.setText(practiceTestDetail.totalquestions);

            Drawable statusIcon;
            // Each date cell joins the date and the time with a single space.
            viewsData.date.setText(practiceTestDetail.startdate + " " + practiceTestDetail.starttime);
            viewsData.edate.setText(practiceTestDetail.enddate + " " + practiceTestDetail.endtime);
            // Icon priority: completed first, then incomplete, then missed when missedtest is
            // non-empty, and the play icon otherwise.
            if (practiceTestDetail.compeletetestid.equals(practiceTestDetail.id)) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_complete);
            } else if (practiceTestDetail.incompeletetestid.equals(practiceTestDetail.id)) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_incomplete);
            } else if (!practiceTestDetail.missedtest.equals("")) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_incorrect);
            } else {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_play);
            }
            if (statusIcon != null) {
                viewsData.image.setImageDrawable(statusIcon);
            }

            // testtype "1" hides both date rows and any other number shows them; a non-numeric
            // value throws during bind.
            int testType = Integer.parseInt(practiceTestDetail.testtype.toString());

            // The date rows are not kept in the holder, so they are looked up on the row view at
            // every bind.
            TableRow tablerowStartDate = (TableRow) convertView.findViewById(R.id.tablerowStartDate);
            TableRow tablerowEndDate = (TableRow) convertView.findViewById(R.id.tablerowEndDate);

            switch (testType) {
                case 1:
                    tablerowStartDate.setVisibility(View.GONE);
                    tablerowEndDate.setVisibility(View.GONE);
                    break;
                default:
                    tablerowStartDate.setVisibility(View.VISIBLE);
                    tablerowEndDate.setVisibility(View.VISIBLE);

            }

        } else if (typeOfData == TypeOfData.Test) {
            // Same binding as practice and exam tests, plus control of the retest icon in image1.
            ExamTestDetail practiceTestDetail = (ExamTestDetail) (listItems.get(position));
            viewsData.title.setText(practiceTestDetail.testname);
            viewsData.content.setText(Html.fromHtml(practiceTestDetail.description));
            viewsData.test.setText(practiceTestDetail.totalquestions);
            Drawable statusIcon;
            viewsData.date.setText(practiceTestDetail.startdate + " " + practiceTestDetail.starttime);
            viewsData.edate.setText(practiceTestDetail.enddate + " " + practiceTestDetail.endtime);
            if (practiceTestDetail.compeletetestid.equals(practiceTestDetail.id)) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_complete);
            } else if (practiceTestDetail.incompeletetestid.equals(practiceTestDetail.id)) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_incomplete);
            } else if (!practiceTestDetail.missedtest.equals("")) {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_incorrect);
            } else {
                statusIcon = mContext.getResources().getDrawable(R.drawable.ic_play);
            }
            if (statusIcon != null) {
                viewsData.image.setImageDrawable(statusIcon);
            }

            int testType = Integer.parseInt(practiceTestDetail.testtype.toString());

            TableRow tablerowStartDate = (TableRow) convertView.findViewById(R.id.tablerowStartDate);
            TableRow tablerowEndDate = (TableRow) convertView.findViewById(R.id.tablerowEndDate);

            switch (testType) {
                case 1:
                    tablerowStartDate.setVisibility(View.GONE);
                    tablerowEndDate.setVisibility(View.GONE);
                    break;
                default:
                    tablerowStartDate.setVisibility(View.VISIBLE);
                    tablerowEndDate.setVisibility(View.VISIBLE);

            }

            // Example: testcount 1, TotalAttempt 1, studentretest 1 gives 1 < 2, so the icon
            // shows, while testcount 2 hides it. An empty testcount or TotalAttempt hides it. The
            // icon is also hidden while the test is incomplete, and studentretest must parse as an
            // integer whenever the other two are present.
            if (practiceTestDetail.testcount.equals("") || practiceTestDetail.TotalAttempt.equals("")) {
                viewsData.image1.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(practiceTestDetail.testcount) >= 0
                        && Integer.parseInt(practiceTestDetail.TotalAttempt) >= 1
                        && Integer.parseInt(practiceTestDetail.testcount) < Integer.parseInt(practiceTestDetail.TotalAttempt) + Integer.parseInt(practiceTestDetail.studentretest)
                        && !practiceTestDetail.incompeletetestid.equals(practiceTestDetail.id)) {
                    viewsData.image1.setVisibility(View.VISIBLE);
                } else {
                    viewsData.image1.setVisibility(View.GONE);
                }
            }
        } else if (typeOfData == TypeOfData.QuestionSigleoption) {
            // The item's toString becomes the radio button's label.
            viewsData.option.setText(listItems.get(position).toString());

        } else if (typeOfData == TypeOfData.Report || typeOfData == TypeOfData.ReportExam || typeOfData == TypeOfData.ReportPractise) {
            final ReportDetail reportDetail = (ReportDetail) (listItems.get(position));
            viewsData.testName.setText(reportDetail.testname);
            String date = "";
            // Only the first space-separated part is kept: "A B" shows "A", and a value with no
            // space shows whole.
            String[] dateOfReport = reportDetail.date.split(" ");
            boolean first = true;
            for (String datePart : dateOfReport) {
                if (first) {
                    date = datePart;
                    first = false;
                }
            }
            viewsData.testDate.setText(date);
            viewsData.totalMark.setText(reportDetail.maximummarks);
            viewsData.myMark.setText(reportDetail.totalmarks);
            viewsData.rank.setText(reportDetail.rank);
            // Finals capture this row's test id, name and the per-section report values for the
            // button's listener.
            final String sendertTestID = reportDetail.testid;
            final String senderTestName = reportDetail.testname;
            final String TESTANALYSIS = reportDetail.ScoreCardReport;
            final String QUESTIONANSWER = reportDetail.QuestionWiseReport;
            final String TTS = reportDetail.TimeManagementReport;
            final String TTT = reportDetail.TopicReport;
            final String DL = reportDetail.DifficultyLevelReport;
            final String COMP = reportDetail.ComparisonReport;
            final String SOLUTION = reportDetail.SolutionReport;

            // set click action
            viewsData.viewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens for an empty test id. Otherwise FragmentReportDetails is
                    // added over frame_container with the id, the name and each section value, and
                    // placed on the back stack.
                    if (sendertTestID != null && !sendertTestID.equals("")) {
                        FragmentReportDetails newFragment = new FragmentReportDetails();
                        Bundle bundle = new Bundle();
                        bundle.putString("toTestReportID", sendertTestID);
                        bundle.putString("toTestReportTestName", senderTestName);
                        bundle.putString(Constant.TESTANALYSIS, TESTANALYSIS);
                        bundle.putString(Constant.QUESTIONANSWER, QUESTIONANSWER);
                        bundle.putString(Constant.TTS, TTS);
                        bundle.putString(Constant.TTT, TTT);
                        bundle.putString(Constant.DL, DL);
                        bundle.putString(Constant.COMP, COMP);
                        bundle.putString(Constant.SOLUTION, SOLUTION);
                        newFragment.setArguments(bundle);
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.frame_container, newFragment);
                        transaction.addToBackStack(null);
                        transaction.show(newFragment);
                        transaction.commit();
                    }
                }
            });
            // Global.viewAnalytics carries a report id requested elsewhere, with "-1" meaning
            // none. The matching row clears it before calling performClick, so later rebinds of
            // that row do not open the details again. The match is against id, while the button
            // sends testid.
            if (!Global.viewAnalytics.equals("-1")) {
                if (Global.viewAnalytics.equals(reportDetail.id)) {
                    Global.viewAnalytics = "-1";
                    viewsData.viewReport.performClick();
                }
            }

        } else if (typeOfData == TypeOfData.missedtest) {
            // Final so the button's listener can read this missed test.
            final MissTestReportDetail reportDetail = (MissTestReportDetail) (listItems.get(position));
            viewsData.testName.setText(reportDetail.testname);
            String date = "";

            // Keeps the first space-separated part of the date, as report rows do.
            String[] dateOfReport = reportDetail.date.split(" ");
            boolean first = true;
            for (String datePart : dateOfReport) {
                if (first) {
                    date = datePart;
                    first = false;
                }
            }

            viewsData.testDate.setText(date);
            viewsData.viewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Missed tests send their own id. Every section flag is "0" except SOLUTION,
                    // which is "1", and an extra "missed" flag of "1" tells the fragment what kind
                    // of row this is.
                    if (reportDetail.id != null && !reportDetail.id.equals("")) {
                        FragmentReportDetails newFragment = new FragmentReportDetails();
                        Bundle bundle = new Bundle();
                        bundle.putString("toTestReportID", reportDetail.id);
                        bundle.putString("toTestReportTestName", reportDetail.testname);
                        bundle.putString(Constant.TESTANALYSIS, "0");
                        bundle.putString(Constant.QUESTIONANSWER, "0");
                        bundle.putString(Constant.TTS, "0");
                        bundle.putString(Constant.TTT, "0");
                        bundle.putString(Constant.DL, "0");
                        bundle.putString(Constant.COMP, "0");
                        bundle.putString(Constant.SOLUTION, "1");
                        bundle.putString("missed", "1");
                        newFragment.setArguments(bundle);
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.frame_container, newFragment);
                        transaction.addToBackStack(null);
                        transaction.show(newFragment);
                        transaction.commit();
                    }
                }
            });

            // Same one-time auto-open as report rows, matched on this row's id.
            if (!Global.viewAnalytics.equals("-1")) {
                if (Global.viewAnalytics.equals(reportDetail.id)) {
                    Global.viewAnalytics = "-1";
                    viewsData.viewReport.performClick();
                }
            }
        } else if (typeOfData == TypeOfData.TimeTakenInSubject) {
            // The three analysis branches use the same formulas; only the model class differs.
            TimeTakenInSubjectDetail timeTakenInSubjectDetail = (TimeTakenInSubjectDetail) (listItems.get(position));
            viewsData.tvName.setText(timeTakenInSubjectDetail.name);
            viewsData.tvtotalquestion.setText(timeTakenInSubjectDetail.totalquestion);//set totalquestion
            viewsData.attemptedwrong.setText(timeTakenInSubjectDetail.attempt.trim() + "/" + timeTakenInSubjectDetail.wrong.trim()); //set attempt and wrong
            viewsData.tvrightmarks.setText(timeTakenInSubjectDetail.rightmark + "/" + timeTakenInSubjectDetail.wrongmark);//set rightmarks/wrongmarks
            viewsData.tvleftquestion.setText(timeTakenInSubjectDetail.leftquestion + "/" + timeTakenInSubjectDetail.leftquestionmark);//set leftquestion/leftquestionmark
            // Right answers equal attempted minus wrong. Example: attempt 8, wrong 2, total 10
            // gives 6 right and 6*100/10 = 60.0 accuracy.
            int rightquestions = Integer.parseInt(timeTakenInSubjectDetail.attempt) - Integer.parseInt(timeTakenInSubjectDetail.wrong);//right questions(attempt-wrong)
            float accuracypercent = ((rightquestions * 100) / (Float.parseFloat(timeTakenInSubjectDetail.totalquestion)));//accuracy percentage
            // Rounds to two decimals: 2 right out of 3 gives 66.666664, then 6666.6665 rounds to
            // 6667, then 66.67 %. A total of "0" with no right answers gives NaN, which Math.round
            // turns into 0, so "0.0 %" is shown.
            viewsData.accuracy.setText(Math.round(accuracypercent * 100) / 100.0 + " %");//show accuracy
            // My mark equals right marks minus wrong marks as a float: right "12", wrong "3",
            // total "40" shows "9.0/40".
            viewsData.totalMarks.setText((Float.parseFloat(timeTakenInSubjectDetail.rightmark) - Float.parseFloat(timeTakenInSubjectDetail.wrongmark)) + "/" + timeTakenInSubjectDetail.totalmark);//set total marks
            viewsData.tvtoppermarks.setText(timeTakenInSubjectDetail.toppermarks);//show topper marks
            viewsData.tvyourtime.setText(timeTakenInSubjectDetail.totaltime);//show total time
            viewsData.toperTime.setText(timeTakenInSubjectDetail.toppertime);


        } else if (typeOfData == TypeOfData.TimeTakenInTopic) {
            TimeTakenInTopicDetail timeTakenInTopicDetail = (TimeTakenInTopicDetail) (listItems.get(position));
            viewsData.tvName.setText(timeTakenInTopicDetail.name);
            viewsData.tvtotalquestion.setText(timeTakenInTopicDetail.totalquestion);//set totalquestion
            viewsData.tvrightmarks.setText(timeTakenInTopicDetail.rightmark + "/" + timeTakenInTopicDetail.wrongmark);//set rightmarks/wrongmarks
            viewsData.tvleftquestion.setText(timeTakenInTopicDetail.leftquestion + "/" + timeTakenInTopicDetail.leftquestionmark);//set leftquestion/leftquestionmark
            viewsData.tvyourtime.setText(timeTakenInTopicDetail.totaltime);//show total time
            viewsData.tvtoppermarks.setText(timeTakenInTopicDetail.toppermarks);//show topper marks
            viewsData.attemptedwrong.setText(timeTakenInTopicDetail.attempt.trim() + "/" + timeTakenInTopicDetail.wrong.trim()); //set attempt and wrong
            // Same right-answer count as the subject branch; attempt and wrong must parse as
            // integers.
            int rightquestions = Integer.parseInt(timeTakenInTopicDetail.attempt) - Integer.parseInt(timeTakenInTopicDetail.wrong);//right questions(attempt-wrong)
            // Same accuracy formula, for example 6 right out of 10 questions gives 60.0.
            float accuracypercent = ((rightquestions * 100) / (Float.parseFloat(timeTakenInTopicDetail.totalquestion)));//accuracy percentage
            viewsData.accuracy.setText(Math.round(accuracypercent * 100) / 100.0 + " %");//show accuracy
            // Same float subtraction, so whole numbers show with ".0".
            viewsData.totalMarks.setText((Float.parseFloat(timeTakenInTopicDetail.rightmark) - Float.parseFloat(timeTakenInTopicDetail.wrongmark)) + "/" + timeTakenInTopicDetail.totalmark);//set total marks
            viewsData.toperTime.setText(timeTakenInTopicDetail.toppertime);
        } else if (typeOfData == TypeOfData.DifficultyLevel) {
            DifficultyLevelDetail difficultyLevel = (DifficultyLevelDetail) (listItems.get(position));
            viewsData.tvName.setText(difficultyLevel.name);
            viewsData.tvtotalquestion.setText(difficultyLevel.totalquestion);//set totalquestion
            viewsData.tvrightmarks.setText(difficultyLevel.rightmark + "/" + difficultyLevel.wrongmark);//set rightmarks/wrongmarks
            viewsData.tvleftquestion.setText(difficultyLevel.leftquestion + "/" + difficultyLevel.leftquestionmark);//set leftquestion/leftquestionmark
            viewsData.tvyourtime.setText(difficultyLevel.totaltime);//show total time
            viewsData.tvtoppermarks.setText(difficultyLevel.toppermarks);//show topper marks
            viewsData.attemptedwrong.setText(difficultyLevel.attempt.trim() + "/" + difficultyLevel.wrong.trim()); //set attempt and wrong
            // Same right-answer count for each difficulty level.
            int rightquestions = Integer.parseInt(difficultyLevel.attempt) - Integer.parseInt(difficultyLevel.wrong);//right questions(attempt-wrong)
            // Same accuracy percentage, rounded to two decimals on the next line.
            float accuracypercent = ((rightquestions * 100) / (Float.parseFloat(difficultyLevel.totalquestion)));//accuracy percentage
            viewsData.accuracy.setText(Math.round(accuracypercent * 100) / 100.0 + " %");//show accuracy
            // Same my-mark computation, right minus wrong over total.
            viewsData.totalMarks.setText((Float.parseFloat(difficultyLevel.rightmark) - Float.parseFloat(difficultyLevel.wrongmark)) + "/" + difficultyLevel.totalmark);//set total marks
            viewsData.toperTime.setText(difficultyLevel.toppertime);
        } else if (typeOfData == TypeOfData.QuestionAnswerReport) {
            // Final so the question view's listener can open this row's question.
            final ReportQuestionAnswersDetail reportQuestionAnswersDetail = (ReportQuestionAnswersDetail) (listItems.get(position));
            viewsData.tvSrNo.setText(reportQuestionAnswersDetail.sequenceno);
            // The question cell shows no text; tapping it opens the question and essay dialog
            // built from this row's data.
            viewsData.questionview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuestionwithessay(reportQuestionAnswersDetail);
                }
            });
            viewsData.section.setText(reportQuestionAnswersDetail.subject);
            viewsData.topic.setText(reportQuestionAnswersDetail.lesson);
            // Both answers go through getAnswer with the question type, so typeofquestionid must
            // parse as an integer; an empty answer shows as "".
            viewsData.tvYourAnswer.setText(getAnswer(Integer.parseInt(reportQuestionAnswersDetail.typeofquestionid), reportQuestionAnswersDetail.givenanswer.trim()));
            viewsData.tvCorrectAnswer.setText(getAnswer(Integer.parseInt(reportQuestionAnswersDetail.typeofquestionid), reportQuestionAnswersDetail.answer.trim()));
            // istrue "1" shows the right icon; a non-empty given answer that is not correct shows
            // the wrong icon; an unanswered question shows no icon.
            if (reportQuestionAnswersDetail.istrue.equals("1")) {
                viewsData.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_right));
            } else if (reportQuestionAnswersDetail.givenanswer.length() > 0) {
                viewsData.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_wrong));
            } else {
                viewsData.image.setImageDrawable(null);
            }

            viewsData.tvYourScore.setText(reportQuestionAnswersDetail.yourscore);
            viewsData.topermarks.setText(reportQuestionAnswersDetail.topperscore);
            viewsData.tvyourtimetaken.setText(reportQuestionAnswersDetail.takentime);
            viewsData.tvtoppeertime.setText(reportQuestionAnswersDetail.toppertime);
            viewsData.tvlevel.setText(reportQuestionAnswersDetail.difficultylevel);

        } else if (typeOfData == TypeOfData.TestDetail) {

            // Package test rows show dates without times and label the test type.
            PackageDetail packageDetail = (PackageDetail) (listItems.get(position));
            viewsData.title.setText(packageDetail.testname);
            viewsData.content.setText(Html.fromHtml(packageDetail.description));
            viewsData.test.setText(packageDetail.totalquestions);
            viewsData.date.setText(packageDetail.startdate);
            viewsData.edate.setText(packageDetail.enddate);

            // Type "1" reads "Practice" and hides both date rows; any other number reads
            // "Examination" and shows them.
            int testType = Integer.parseInt(packageDetail.testtype.toString());

            TableRow tablerowStartDate = (TableRow) convertView.findViewById(R.id.tablerowStartDate);
            TableRow tablerowEndDate = (TableRow) convertView.findViewById(R.id.tablerowEndDate);

            switch (testType) {
                case 1:
                    viewsData.testType.setText("Practice");
                    tablerowStartDate.setVisibility(View.GONE);
                    tablerowEndDate.setVisibility(View.GONE);
                    break;
                default:
                    viewsData.testType.setText("Examination");
                    tablerowStartDate.setVisibility(View.VISIBLE);
                    tablerowEndDate.setVisibility(View.VISIBLE);

            }
        }
        // The same view is returned whether it was just inflated or recycled.
        return convertView;
    }

    /**
     * Holds the views of one list row.
     */
    public class ViewHolder {
        /**
         * One holder class serves every row type. Each constructor fills only its own subset and
         * leaves the other fields null, so a binding branch may only use fields that its case's
         * constructor set.
         */
        TextView title, totalMarks, toperTime, tvtotalquestion, tvleftquestion, attemptedwrong, tvrightmarks, tvyourtime, tvtoppermarks, accuracy, percentage, date, edate, content, test, textView, testName, tvName, tvtotalmarks, testDate, myMark, totalMark, rank, tvSrNo, tvYourAnswer, tvCorrectAnswer, tvYourScore, tvlevel, section, topic, topermarks, tvyourtimetaken, tvtoppeertime, status;
        RadioButton option;
        Button viewReport;
        ImageView image, image1;
        CheckBox selectmassage;
        TextView sender, testType;
        TextView questionview;


        /**
         * Used by document and video rows; the image is stored without a font because it shows no
         * text.
         */
        public ViewHolder(TextView title, TextView content, TextView textView, ImageView image) {
            this.title = title;
            this.content = content;
            this.image = image;
            this.textView = textView;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.textView.setTypeface(Global.AppsFont);

        }

        /**
         * Used by news rows.
         */
        public ViewHolder(TextView title, TextView content, TextView date) {
            this.title = title;
            this.content = content;
            this.date = date;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);

        }


        /**
         * Used by missed-test rows; the button gets the app font as well.
         */
        public ViewHolder(TextView testname, TextView testdate, Button viewreport) {
            this.testName = testname;
            this.testDate = testdate;
            this.viewReport = viewreport;
            this.testName.setTypeface(Global.AppsFont);
            this.testDate.setTypeface(Global.AppsFont);
            this.viewReport.setTypeface(Global.AppsFont);

        }

        /**
         * Used by inbox rows; the reply icon is stored without a font.
         */
        public ViewHolder(CheckBox selectmassage, TextView title, TextView sender, TextView content, TextView date, ImageView image) {
            this.selectmassage = selectmassage;
            this.title = title;
            this.sender = sender;
            this.content = content;
            this.image = image;
            this.date = date;
            this.selectmassage.setTypeface(Global.AppsFont);
            this.sender.setTypeface(Global.AppsFont);
            this.title.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);


        }

        /**
         * Used by practice and exam rows; price and ntest hold the description and question count
         * in that layout.
         */
        public ViewHolder(TextView title, TextView price, TextView ntest, TextView sdate, TextView edate, ImageView image) {
            this.title = title;
            this.content = price;
            this.test = ntest;
            this.date = sdate;
            this.edate = edate;
            this.image = image;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.test.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.edate.setTypeface(Global.AppsFont);

        }

        /**
         * Same as the six-slot test constructor but also keeps the retest icon in image1.
         */
        public ViewHolder(TextView title, TextView price, TextView ntest, TextView sdate, TextView edate, ImageView image, ImageView image1) {
            this.title = title;
            this.content = price;
            this.test = ntest;
            this.date = sdate;
            this.edate = edate;
            this.image = image;
            this.image1 = image1;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.test.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.edate.setTypeface(Global.AppsFont);

        }

        /**
         * Used by schedule rows; ntest, the fourth argument, holds the status text.
         */
        public ViewHolder(TextView title, TextView sdate, TextView edate, TextView ntest) {
            this.title = title;
            this.date = sdate;
            this.edate = edate;
            this.test = ntest;
            this.title.setTypeface(Global.AppsFont);
            this.test.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.edate.setTypeface(Global.AppsFont);

        }

        /**
         * Five-TextView form that fills title, content, test, date and edate.
         */
        public ViewHolder(TextView title, TextView price, TextView ntest, TextView sdate, TextView edate) {
            this.title = title;
            this.content = price;
            this.test = ntest;
            this.date = sdate;
            this.edate = edate;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.test.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.edate.setTypeface(Global.AppsFont);

        }

        /**
         * Used by single-choice question rows.
         */
        public ViewHolder(RadioButton option) {
            this.option = option;
            this.option.setTypeface(Global.AppsFont);
        }

        /**
         * Used by the three report row types.
         */
        public ViewHolder(TextView testname, TextView testdate, TextView totalmark, TextView mymark, TextView rank, Button viewreport) {
            this.testName = testname;
            this.testDate = testdate;
            this.totalMark = totalmark;
            this.myMark = mymark;
            this.rank = rank;
            this.viewReport = viewreport;
            this.testName.setTypeface(Global.AppsFont);
            this.testDate.setTypeface(Global.AppsFont);
            this.totalMark.setTypeface(Global.AppsFont);
            this.myMark.setTypeface(Global.AppsFont);
            this.rank.setTypeface(Global.AppsFont);
            this.viewReport.setTypeface(Global.AppsFont);

        }

        /**
         * Used by the three analysis row types; the argument order differs from the field order,
         * so match by name.
         */
        public ViewHolder(TextView name, TextView totalQuestion, TextView attemptedwrong, TextView rightMarks, TextView leftQuestion, TextView accuracy, TextView totalMarks, TextView topperMarks, TextView totalTime, TextView toperTime) {
            this.tvName = name;
            this.tvtotalquestion = totalQuestion;
            this.tvrightmarks = rightMarks;
            this.tvleftquestion = leftQuestion;
            this.tvyourtime = totalTime;
            this.tvtoppermarks = topperMarks;
            this.accuracy = accuracy;
            this.attemptedwrong = attemptedwrong;
            this.totalMarks = totalMarks;
            this.toperTime = toperTime;
            this.tvName.setTypeface(Global.AppsFont);
            this.tvtotalquestion.setTypeface(Global.AppsFont);
            this.tvrightmarks.setTypeface(Global.AppsFont);
            this.tvleftquestion.setTypeface(Global.AppsFont);
            this.tvyourtime.setTypeface(Global.AppsFont);
            this.tvtoppermarks.setTypeface(Global.AppsFont);
            this.accuracy.setTypeface(Global.AppsFont);
            this.attemptedwrong.setTypeface(Global.AppsFont);
            this.totalMarks.setTypeface(Global.AppsFont);
            this.toperTime.setTypeface(Global.AppsFont);

        }

        /**
         * The unused trailing Object exists only to give this overload a distinct signature.
         */
        public ViewHolder(TextView srno, TextView questionview, TextView section, TextView topic, TextView youranswer, TextView correctanswer, ImageView ivresult, TextView youscore, TextView topermarks, TextView tourtimetaken, TextView toppertime, TextView level, Object object) {
            this.tvSrNo = srno;
            this.questionview = questionview;
            this.section = section;
            this.topic = topic;
            this.tvYourAnswer = youranswer;
            this.tvCorrectAnswer = correctanswer;
            this.tvYourScore = youscore;
            this.topermarks = topermarks;
            this.image = ivresult;
            this.tvyourtimetaken = tourtimetaken;
            this.tvtoppeertime = toppertime;
            this.tvlevel = level;
            this.tvSrNo.setTypeface(Global.AppsFont);
            this.questionview.setTypeface(Global.AppsFont);
            this.tvYourAnswer.setTypeface(Global.AppsFont);
            this.section.setTypeface(Global.AppsFont);
            this.topic.setTypeface(Global.AppsFont);
            this.tvCorrectAnswer.setTypeface(Global.AppsFont);
            this.tvYourScore.setTypeface(Global.AppsFont);
            this.topermarks.setTypeface(Global.AppsFont);
            this.tvyourtimetaken.setTypeface(Global.AppsFont);
            this.tvtoppeertime.setTypeface(Global.AppsFont);
            this.tvlevel.setTypeface(Global.AppsFont);

        }

        /**
         * Used by test status rows.
         */
        public ViewHolder(TextView srno, TextView date, TextView name, TextView marks, TextView percentage, TextView rank, TextView status) {
            this.tvSrNo = srno;
            this.testDate = date;
            this.testName = name;
            this.myMark = marks;
            this.rank = rank;
            this.status = status;
            this.percentage = percentage;
            this.tvSrNo.setTypeface(Global.AppsFont);
            this.testDate.setTypeface(Global.AppsFont);
            this.testName.setTypeface(Global.AppsFont);
            this.myMark.setTypeface(Global.AppsFont);
            this.rank.setTypeface(Global.AppsFont);
            this.status.setTypeface(Global.AppsFont);
            this.percentage.setTypeface(Global.AppsFont);

        }

        /**
         * Used by package rows, where testType holds the currency, and by package test rows, where
         * it holds the test type label.
         */
        public ViewHolder(TextView title, TextView price, TextView ntest, TextView sdate, TextView edate, TextView testType) {
            this.title = title;
            this.content = price;
            this.test = ntest;
            this.date = sdate;
            this.edate = edate;
            this.testType = testType;
            this.title.setTypeface(Global.AppsFont);
            this.content.setTypeface(Global.AppsFont);
            this.test.setTypeface(Global.AppsFont);
            this.date.setTypeface(Global.AppsFont);
            this.edate.setTypeface(Global.AppsFont);
            this.testType.setTypeface(Global.AppsFont);
        }
    }

    /**
     * A plain existence check on any path; click handlers use it to decide between opening a file
     * and downloading it.
     */
    public boolean checkfileonsdcard(String filepath) {
        return new File(filepath).exists();
    }

    /**
     * Accepts a path only if it resolves inside the current Storagepath. Example: a file location
     * of "/../x" gives file "./../x", which resolves to the folder above the storage folder and
     * returns false. Any IOException while resolving also returns false.
     */
    private boolean isInsideStoragePath(String filePath) {
        try {
            // Canonical paths resolve "." and ".." segments, so the comparison is made on real
            // locations.
            String base = new File(Storagepath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Adding the separator stops a sibling such as ".../.documents/a" from passing as
            // inside ".../.document". Canonical paths drop the trailing "/", so it is added back
            // here.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Routes by whether the path contains "document": PDFs go to PDFViewer with the local path,
     * other documents go to DocViewerActivity, and every other path goes to VideoViewActivity.
     * Each intent carries FLAG_ACTIVITY_NEW_TASK because mContext is the application context.
     */
    public void openfile(String filePath) {
        File ff = new File(filePath);
        if (filePath.contains("document")) {
            System.out.println("ffff " + filePath);
            String mimeType;
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // Example: ".../.document/.notes.pdf" gives ".pdf", then "pdf", which maps to a PDF
            // MIME type. The local name always begins with a dot, so fileExt finds one; ".notes"
            // with no extension gives "notes", which usually has no MIME match.
            mimeType = myMime.getMimeTypeFromExtension(fileExt(ff.toString()).substring(1));
            Intent intent = new Intent(mContext, DocViewerActivity.class);
            // Only PDFs are opened from the local file; a missing handler gives a toast instead of
            // a crash.
            if (mimeType != null && mimeType.contains("pdf")) {
                Intent intent1 = new Intent(mContext, PDFViewer.class);
                intent1.putExtra("filepath", filePath);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Non-PDF documents are shown from the remote address rebuilt from the last tap's
                // filedownload, not from the saved copy. mimeType may be null here.
                String filepath = "http://files.example/uploaded/document/" + filedownload;
                intent.putExtra("filepath", filepath);
                intent.putExtra("mimeType", mimeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            System.out.println("ffff " + filePath);
            // Videos are opened from the local path; unlike the document branches, this start is
            // not wrapped in a try.
            Intent intent = new Intent(mContext, VideoViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("filepath", filePath);
            mContext.startActivity(intent);
        }

    }

    /**
     * Returns the extension with its leading dot, in lower case, after cutting any query string.
     * Examples: "b.PDF?x=1" gives ".pdf", "a.doc%20y" gives ".doc", and a string with no dot gives
     * null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            // A dot that belongs to a folder name is cut at the next "/": "/a.b/c" gives ".b".
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    /**
     * Turns a stored numeric answer into letters or words by question type; unknown types and
     * empty input give "". Parts that are not numbers throw NumberFormatException.
     */
    public String getAnswer(int Questiontype, String answerstring) {
        StringBuffer answer = null;
        if (!answerstring.equals("")) {

            switch (Questiontype) {
                case 1:
                    // Type 1: commas are removed and the number is shifted into capital letters,
                    // so "2," gives "2", then 66, then "B".
                    String s = answerstring.replace(",", "");
                    answer = new StringBuffer(Character.toString((char) (Integer.parseInt(s) + 64)));
                    break;
                case 2:
                    // Type 2: each non-empty part is turned into a letter and joined with commas,
                    // so "1,3," gives "A,C".
                    String[] items = answerstring.split(",");
                    for (int i = 0; i < items.length; i++) {
                        if (!items[i].equals("")) {
                            if (answer == null) {
                                answer = new StringBuffer(Character.toString((char) (Integer.parseInt(items[i]) + 64)));
                            } else {
                                answer.append("," + Character.toString((char) (Integer.parseInt(items[i]) + 64)));
                            }
                        }
                    }
                    break;
                case 3:
                    // Type 3: any "1" in the string gives "true" before "2" is checked, so "12"
                    // also gives "true"; other strings are returned trimmed.
                    if (answerstring.contains("1")) {
                        answer = new StringBuffer("true");
                    } else if (answerstring.contains("2")) {
                        answer = new StringBuffer("false");
                    } else {
                        answer = new StringBuffer(answerstring.trim());
                    }
                    break;
                case 4:
                    // Type 4: the text is kept as is, trimmed, with every ",," removed.
                    answer = new StringBuffer(answerstring.trim().replace(",,", ""));
                    break;
                case 5:
                case 6:
                    // Types 5 and 6 are pairs of "left-right" numbers. The left side becomes a
                    // letter from 'A' and the right side a letter from 'P', so "1-2,2-1" gives
                    // "A-Q,B-P". Parts that are not exactly two non-blank sides are skipped.
                    String[] matringitems = answerstring.split(",");
                    for (int i = 0; i < matringitems.length; i++) {
                        if (!matringitems[i].equals("")) {
                            String[] subans = matringitems[i].split("-");
                            if (subans.length == 2 && subans[0].trim().length() > 0 && subans[1].trim().length() > 0) {
                                if (answer == null) {
                                    // A right value of 12 would give '[' (91), so it is written as
                                    // "AA" instead; 11 gives 'Z'.
                                    answer = new StringBuffer(Character.toString((char) (Integer.parseInt(subans[0]) + 64)) + "-" + (Integer.parseInt(subans[1]) + 79 == 91 ? "AA" : Character.toString((char) (Integer.parseInt(subans[1]) + 79))));
                                } else {
                                    answer.append("," + Character.toString((char) (Integer.parseInt(subans[0]) + 64)) + "-" + (Integer.parseInt(subans[1]) + 79 == 91 ? "AA" : Character.toString((char) (Integer.parseInt(subans[1]) + 79))));
                                }
                            }
                        }

                    }
                    break;
            }
        }
        // Covers empty input, unknown types and answers whose parts were all skipped.
        if (answer == null)
            answer = new StringBuffer("");
        return answer.toString();
    }

    /**
     * open question with essay
     *
     * @param RQAD question details to show
     */
    public void openQuestionwithessay(ReportQuestionAnswersDetail RQAD) {
        // Does nothing but toast when the question text is null or empty. Otherwise it fills a
        // dialog with the question, the optional essay and up to twelve options, each loaded into
        // its own web view.
        if (RQAD.question != null && !RQAD.question.equals("")) {

            // A Dialog needs a window, so it is built on the Activity rather than the application
            // context.
            final Dialog dialog = new Dialog(activity);
            mGlobal = new Global();

            dialog.setContentView(R.layout.question_explanation);
            dialog.setTitle("Question Details");

            // get question dialog ui objects
            TouchyWebView text = (TouchyWebView) dialog.findViewById(R.id.tvexplanation);

            TouchyWebView textVieweassy = (TouchyWebView) dialog.findViewById(R.id.textVieweassy);
            TouchyWebView textoptions1 = (TouchyWebView) dialog.findViewById(R.id.tvoptions1);
            TouchyWebView textoptions2 = (TouchyWebView) dialog.findViewById(R.id.tvoptions2);
            TouchyWebView textoptions3 = (TouchyWebView) dialog.findViewById(R.id.tvoptions3);
            TouchyWebView textoptions4 = (TouchyWebView) dialog.findViewById(R.id.tvoptions4);
            TouchyWebView textoptions5 = (TouchyWebView) dialog.findViewById(R.id.tvoptions5);
            TouchyWebView textoptions6 = (TouchyWebView) dialog.findViewById(R.id.tvoptions6);
            TouchyWebView textoptions7 = (TouchyWebView) dialog.findViewById(R.id.tvoptions7);
            TouchyWebView textoptions8 = (TouchyWebView) dialog.findViewById(R.id.tvoptions8);
            TouchyWebView textoptions9 = (TouchyWebView) dialog.findViewById(R.id.tvoptions9);
            TouchyWebView textoptions10 = (TouchyWebView) dialog.findViewById(R.id.tvoptions10);
            TouchyWebView textoptions11 = (TouchyWebView) dialog.findViewById(R.id.tvoptions11);
            TouchyWebView textoptions12 = (TouchyWebView) dialog.findViewById(R.id.tvoptions12);

            String Content = RQAD.question;
            // The essay view starts hidden and becomes visible only when an essay is present.
            textVieweassy.setVisibility(View.GONE);
            if (RQAD.essay != null && !RQAD.essay.equals("")) {
                mGlobal.loadWebData(textVieweassy, RQAD.essay.toString());
                textVieweassy.setVisibility(View.VISIBLE);
            }


            // The question is always loaded. Each option is loaded with an "optionN:" prefix and
            // made visible only when non-empty; empty options keep the visibility the layout gives
            // them.
            mGlobal.loadWebData(text, Content);
            if (RQAD.option1 != null && !RQAD.option1.equals("")) {
                mGlobal.loadWebData(textoptions1, "option1:" + RQAD.option1.toString());
                textoptions1.setVisibility(View.VISIBLE);
            }
            if (RQAD.option2 != null && !RQAD.option2.equals("")) {
                mGlobal.loadWebData(textoptions2, "option2:" + RQAD.option2.toString());
                textoptions2.setVisibility(View.VISIBLE);
            }
            if (RQAD.option3 != null && !RQAD.option3.equals("")) {
                mGlobal.loadWebData(textoptions3, "option3:" + RQAD.option3.toString());
                textoptions3.setVisibility(View.VISIBLE);
            }
            if (RQAD.option4 != null && !RQAD.option4.equals("")) {
                mGlobal.loadWebData(textoptions4, "option4:" + RQAD.option4.toString());
                textoptions4.setVisibility(View.VISIBLE);
            }
            if (RQAD.option5 != null && !RQAD.option5.equals("")) {
                mGlobal.loadWebData(textoptions5, "option5:" + RQAD.option5.toString());
                textoptions5.setVisibility(View.VISIBLE);
            }
            if (RQAD.option6 != null && !RQAD.option6.equals("")) {
                mGlobal.loadWebData(textoptions6, "option6:" + RQAD.option6.toString());
                textoptions6.setVisibility(View.VISIBLE);
            }
            if (RQAD.option7 != null && !RQAD.option7.equals("")) {
                mGlobal.loadWebData(textoptions7, "option7:" + RQAD.option7.toString());
                textoptions7.setVisibility(View.VISIBLE);
            }
            if (RQAD.option8 != null && !RQAD.option8.equals("")) {
                mGlobal.loadWebData(textoptions8, "option8:" + RQAD.option8.toString());
                textoptions8.setVisibility(View.VISIBLE);
            }
            if (RQAD.option9 != null && !RQAD.option9.equals("")) {
                mGlobal.loadWebData(textoptions9, "option9:" + RQAD.option9.toString());
                textoptions9.setVisibility(View.VISIBLE);
            }
            if (RQAD.option10 != null && !RQAD.option10.equals("")) {
                mGlobal.loadWebData(textoptions10, "option10:" + RQAD.option10.toString());
                textoptions10.setVisibility(View.VISIBLE);
            }
            if (RQAD.option11 != null && !RQAD.option11.equals("")) {
                mGlobal.loadWebData(textoptions11, "option11:" + RQAD.option11.toString());
                textoptions11.setVisibility(View.VISIBLE);
            }
            if (RQAD.option12 != null && !RQAD.option12.equals("")) {
                mGlobal.loadWebData(textoptions12, "option12:" + RQAD.option12.toString());
                textoptions12.setVisibility(View.VISIBLE);
            }
            // The dialog is shown only after every view has been filled.
            dialog.show();
        } else {
            // Toasts on the Activity when the row has no question text.
            Toast.makeText(activity, "Question details not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the download URL as its parameter, reports progress as percent strings and returns an
     * error message, or null for success. It saves to Storagepath + file as those fields stand
     * when it runs.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download. The dialog shows 0 to 100 percent and
            // cannot be dismissed by Back or outside taps, so it stays until onPostExecute.
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Downloading file...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // Runs off the UI thread: it checks the target path, connects, refuses non-200
            // replies, then copies the body in 1 KB reads while publishing percent progress. Every
            // exit closes the streams and the connection in finally.
            int count;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                // The path is checked before any network work, so a rejected name never opens a
                // connection.
                if (!isInsideStoragePath(Storagepath + file)) {
                    return "Invalid file name";
                }
                System.out.println(f_url[0]);
                URL url = new URL(f_url[0]);
                connection = (HttpURLConnection)
                        url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // -1 when the server sends no length, in which case no progress is published and
                // the bar stays at 0.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(Storagepath + file);

                // 1 KB buffer; total counts bytes written so far.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Cancellation stops the copy at the next read.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // Example: 512000 of 1024000 bytes publishes "50". total is a long so that
                    // total*100 does not overflow for files larger than about 21 MB.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A broken download leaves no partial file that a later tap would open.
                new File(Storagepath + file).delete();
                // The exception text becomes the error that onPostExecute shows.
                return e.toString();
            } finally {
                // Output is closed before input; a failure while closing is ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                // The connection is released whether or not the copy succeeded.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // null signals success to onPostExecute.
            return null;
        }

        /**
         * Runs on the UI thread with each percent string published by doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // Set progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the UI thread after the download. It dismisses the dialog first, then either
         * toasts the error or opens the saved file. It rebuilds the path from Storagepath and file
         * as they stand when the task finishes.
         */
        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            final String	filePath = Storagepath + file;
            // The error text, or the rejected path, ends the flow with a toast.
            if (error != null || !isInsideStoragePath(filePath)) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            } else if (filePath.contains("document")) {
                openfile(filePath);
            } else {
                openfile(filePath);

            }
        }
    }
}
