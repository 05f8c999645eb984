/*
 * Holds the app's shared strings in one static class: request tag names, preference keys, asset
 * font file names, a user-facing network message, and the full addresses of the server scripts and
 * payment-gateway scripts. Nothing here is computed. Global reads StudentID as its preferences key
 * and AppFont and GujFont as asset names. Almost every field is public static but not final, so
 * any class may reassign one at runtime and every later reader sees the new value. The few final
 * ones are compile-time constants, copied into the code that uses them when it is compiled.
 */
package sylarix.thecavalier.utils;

public class Constant {

    /**
     * Three key strings declared on one line. Global looks up the saved student ID in the default
     * shared preferences under the value of StudentID, so changing that value orphans any ID
     * already saved under the old key.
     */
    public static String ID = "ID", StudentID = "studentID", TestID = "testID";

    /**
     * Two site links kept apart from the server script addresses further down, which sit on a
     * different host.
     */
    public static String WebsiteUrl="http://www.vendorsite.example/";
    public static String WebsiteLink ="http://www.academysite.example/";
    public static String facebook = "https://www.facebook.com/examplepage";
    /**
     * Unlike its neighbour, this uses an app URI scheme instead of http, so it only opens where
     * something on the device is registered for that scheme.
     */
    public static String facebook1 = "fb://page/000000000000000";

    /**
     * Asset file names, not font family names. Global passes both to Typeface.createFromAsset at
     * startup, which throws if the file is missing from assets, so renaming either one also needs
     * the matching file.
     */
    public static String AppFont = "Ubuntu-L.ttf";
    public static String GujFont = "Shruti.ttf";
    /**
     * Plain message text with no format placeholders, so it can be shown exactly as written.
     */
    public static String Neterror = "Please check your internet connection settings.";

    /**
     * Tag strings follow one pattern: each value is spelled exactly like its field name, including
     * case. A new tag should keep that rule so the field name and the string it carries never
     * diverge.
     */
    public static String GetCourse="GetCourse";
    /**
     * The only final tag in this block. It is a compile-time constant inlined wherever it is read
     * and cannot be reassigned, unlike the mutable tags around it.
     */
    public static final String GetSubjects = "GetSubjects";

    public static String getCustomMessage = "getCustomMessage";
    public static String getProfile = "getProfile";
    public static String getDocument = "getDocument";
    public static String getDocumentDashboard = "getDocumentDashboard";
    public static String getDashboardPackages = "getDashboardPackages";
    public static String getVideo = "getVideo";
    public static String getAdmin = "getAdmin";
    public static String getInbox = "getInbox";
    public static String getNews = "getNews";
    public static String getPackages = "getPackages";
    public static String getExaminationTest = "getExaminationTest";
    public static String getPracticeTest = "getPracticeTest";
    public static String getQuestions = "getQuestions";

    public static String getTimeTakenInSubject = "getTimeTakenInSubject";
    public static String getTimeTakenInTopic = "getTimeTakenInTopic";
    public static String getDifficultyLevelReport = "getDifficultyLevelReport";
    public static String getQuestionAnswerReport = "getQuestionAnswerReport";
    public static String getTestLanguage = "getTestLanguage";
    /**
     * The all-lower-case spelling is carried into the value too, so the value still matches the
     * field name character for character.
     */
    public static String getmatrixanswers = "getmatrixanswers";
    public static String getBookmarkLanguage = "getBookmarkLanguage";
    public static String getSolutionReport = "getSolutionReport";
    public static String getQuestionData = "getQuestionData";
    public static String getMatrixData = "getMatrixData";
    public static String getStudentCompareReport = "getStudentCompareReport";

    public static String getPackageDetails = "getPackageDetails";

    /**
     * These two keep the Practise spelling, while getPracticeTest above uses Practice. Any string
     * comparison has to use exactly what each field holds.
     */
    public static String getExaminationReportDetail = "getExaminationReportDetail";
    public static String getPractiseReportDetail = "getPractiseReportDetail";

    public static String getTest = "getTest";
    public static String getReportDetail = "getReportDetail";
    public static String getTestSchedule = "getTestSchedule";
    public static String getTestStatus = "getTestStatus";
    public static String getTestSubjectCategory = "getTestSubjectCategory";
    public static String getPerformanceanalysis = "getPerformanceanalysis";


    /**
     * getstudentbytopper is all lower case in both name and value, unlike most camel-cased tags,
     * and is still kept equal to its field name.
     */
    public static String getPercentiles = "getPercentiles";
    public static String getstudentbytopper = "getstudentbytopper";

    /**
     * Seven short codes on one line. Each value is the lower-case form of its field name, so a
     * case-sensitive comparison such as String.equals only matches the lower-case text.
     */
    public static String TESTANALYSIS="testanalysis", QUESTIONANSWER="questionanswer", TTS="tts", TTT="ttt", DL="dl", COMP="comp", SOLUTION="solution";

    //gcm
    public static final String RegisterId = "RegisterId";
    /**
     * RegisterId, SENDER_ID and TAG are final compile-time constants. Unlike the mutable strings
     * around them, they cannot be changed at runtime.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String TAG = "GCM Massage";
    /**
     * Two more request tags placed after the push block. They still follow the rule that each
     * value equals its field name.
     */
    public static String getMissedTestReportDetail = "getMissedTestReportDetail";
    public static String getTestMissedSolutionReport = "getTestMissedSolutionReport";


    /**
     * Each server address below repeats the same host and json path prefix in full and differs
     * only in the script name. There is no shared base field, so moving the server means editing
     * each of these lines and the two gateway addresses kept in Global.
     */
    public static String LOGIN_URL = "http://portal.learnhub.example/admin/json/Login.php";
    public static String LOGOUT_URL = "http://portal.learnhub.example/admin/json/logout.php";
    public static String REGISTRATION_URL = "http://portal.learnhub.example/admin/json/InsertAppUser.php";
    public static String COURSE_URL = "http://portal.learnhub.example/admin/json/GetCourse.php";

    public static String FORGOT_PASSWORD_URL = "http://portal.learnhub.example/admin/json/sendrequesttoforgotpassword.php";
    /**
     * A separate script from the login and registration ones, so updating a device's push
     * registration is its own request.
     */
    public static String GCM_UPDATE_URL = "http://portal.learnhub.example/admin/json/UpdateGCM.php";

    public static String TEST_SCHEDULE_URL = "http://portal.learnhub.example/admin/json/gettestschedule.php";
    public static String TEST_STATUS_URL = "http://portal.learnhub.example/admin/json/getteststatus.php";
    public static String TEST_PKG_DASH_URL = "http://portal.learnhub.example/admin/json/getpackageofdashboard.php";
    /**
     * SUBJECT_URL and GET_SUBJECT_LIST hold the same address in two independent fields. Editing
     * one leaves the other still pointing at the old script.
     */
    public static String SUBJECT_URL = "http://portal.learnhub.example/admin/json/getsubjects.php";
    public static String CHART_DASH_URL = "http://portal.learnhub.example/admin/json/performanceanalysis.php";
    /**
     * DOC_DASH_URL and GET_DOCUMENT_LIST hold the same address in two independent fields, so they
     * have to be kept in step by hand.
     */
    public static String DOC_DASH_URL = "http://portal.learnhub.example/admin/json/getdocument.php";

    public static String TEST_PROGRASS_URL = "http://portal.learnhub.example/admin/json/getprogresstest.php";
    public static String TEST_URL = "http://portal.learnhub.example/admin/json/gettest.php";
    public static String PKG_URL = "http://portal.learnhub.example/admin/json/getpackages.php";

    /**
     * Completed-test and missed-test reports come from two different scripts, matching the
     * separate getReportDetail and getMissedTestReportDetail tags.
     */
    public static String TEST_COMPLETE_REPORT_URL = "http://portal.learnhub.example/admin/json/gettestreport.php";
    public static String TEST_MISS_REPORT_URL = "http://portal.learnhub.example/admin/json/getmissedtest.php";
    public static String PROFILE_URL = "http://portal.learnhub.example/admin/json/getprofile.php";

    public static String LANGUEGE_BOOKMARK_URL = "http://portal.learnhub.example/admin/json/getlanguegeforbookmark.php";

    public static String COUPON_VERIFICATION_URL = "http://portal.learnhub.example/admin/json/couponverification.php";
    public static String PKG_DETAILS_URL = "http://portal.learnhub.example/admin/json/getpackagedetails.php";

    //report
    public static String TEST_LANG_URL = "http://portal.learnhub.example/admin/json/gettestlanguage.php";
    /**
     * Report-section addresses. Percentile, question-answer and matrix-answer data each come from
     * their own script rather than one combined call.
     */
    public static String TEST_ANALYSES_URL = "http://portal.learnhub.example/admin/json/gettestanalyses.php";
    public static String TEST_ANALYSES_PERCENTILE_URL = "http://portal.learnhub.example/admin/json/getpercentile.php";
    public static String TEST_ANALYSES_QUESTION_ANSWER_URL = "http://portal.learnhub.example/admin/json/getquestionanswerreport.php";
    /**
     * The field name keeps its double underscore, so every reference must spell it that way.
     */
    public static String TEST__ANSWER_MATRIX_URL = "http://portal.learnhub.example/admin/json/getmatrixanswerformatrixquestion.php";

    public static String TIME_TAKEN_IN_TOPIC_URL = "http://portal.learnhub.example/admin/json/gettimetakenintopic.php";
    public static String TIME_TAKEN_IN_SUBJECT_URL = "http://portal.learnhub.example/admin/json/gettimetakeninsubject.php";
    public static String REPORT_DIFFICULTY_LEVEL_URL = "http://portal.learnhub.example/admin/json/getdifficultylevelreport.php";
    public static String REPORT_COMPARE_URL = "http://portal.learnhub.example/admin/json/getstudentcomparereport.php";
    public static String COMPARE_TOPPER_URL = "http://portal.learnhub.example/admin/json/getstudentbytopper.php";
    public static String REPORT_SOLUTION_URL = "http://portal.learnhub.example/admin/json/getsolutionreport.php";

    /**
     * Solution questions, explanations and matrix data are fetched from three separate scripts,
     * each addressed on its own.
     */
    public static String REPORT_SOLUTION_QUESTION_URL ="http://portal.learnhub.example/admin/json/getquestiondata.php";
    public static String QUESTION_EXPLANATION_URL ="http://portal.learnhub.example/admin/json/getquestionexplanation.php";
    public static String QUESTION_MATRIX_DATA_URL ="http://portal.learnhub.example/admin/json/getmatrixdata.php";

    /**
     * Adding, removing and listing bookmarks are three separate scripts. Each change and each list
     * read is its own request.
     */
    public static String ADD_TO_BOOKMARK ="http://portal.learnhub.example/admin/json/insertbookmarkquestion.php";
    public static String REMOVE_BOOKMARK ="http://portal.learnhub.example/admin/json/unbookmarkquestion.php";
    public static String BOOKMARK_QUESTION_LIST ="http://portal.learnhub.example/admin/json/getbookmark.php";
    /**
     * Missed-test solutions use their own script, parallel to REPORT_SOLUTION_URL for completed
     * tests.
     */
    public static String REPORT_SOLUTION_MISS_TEST_URL = "http://portal.learnhub.example/admin/json/getmissedtestsolution.php";

    public static String TEST_INSTRUCTION="http://portal.learnhub.example/admin/json/getinstruction.php";
    public static String TEST_COMPLETION_STATUS="http://portal.learnhub.example/admin/json/getcompletetest.php";
    public static String TEST_ALL_QUESTION="http://portal.learnhub.example/admin/json/gettestallquestion.php";
    public static String TEST_GET_MATRIX_OPTION="http://portal.learnhub.example/admin/json/getmatrixoption.php";
    /**
     * Submitting, pausing, fetching a paused test, and deleting or inserting progress each go to a
     * different script, so each step of taking a test is a separate request.
     */
    public static String TEST_SUBMIT = "http://portal.learnhub.example/admin/json/calculatetestresult.php";
    public static String GET_PAUSE_TEST = "http://portal.learnhub.example/admin/json/getpausetest.php";
    public static String SUBMIT_PAUSE_TEST = "http://portal.learnhub.example/admin/json/pausetest.php";
    public static String DELETE_PROGRESS_TEST = "http://portal.learnhub.example/admin/json/deleteprogresstest.php";
    public static String INSERT_PROGRESS_TEST = "http://portal.learnhub.example/admin/json/insertprogresstest.php";
    public static String SUBMIT_PRACTISE_TEST = "http://portal.learnhub.example/admin/json/getsubmitpractisetestreport.php";

    public static String GET_PRACTICE_PERCENTAGE = "http://portal.learnhub.example/admin/json/getpracticepercentage.php";
    public static String GET_TEST_CATEGOTY = "http://portal.learnhub.example/admin/json/gettestsubjects.php";

    public static String TEST_FEEDBACK="http://portal.learnhub.example/admin/json/gettestfeedback.php";
    public static String INSERT_TEST_FEEDBACK="http://portal.learnhub.example/admin/json/inserttestfeedback.php";

    /**
     * Mail, news, subject, document and video lists each have their own script. GET_SUBJECT_LIST
     * and GET_DOCUMENT_LIST repeat addresses defined above.
     */
    public static String COMPOSE_ADMIN = "http://portal.learnhub.example/admin/json/getadmin.php";
    public static String COMPOSE_MAIL = "http://portal.learnhub.example/admin/json/insertmail.php";
    public static String GET_MAIL_LIST = "http://portal.learnhub.example/admin/json/getmail.php";
    public static String GET_NEWS_LIST = "http://portal.learnhub.example/admin/json/getnews.php";
    public static String GET_SUBJECT_LIST = "http://portal.learnhub.example/admin/json/getsubjects.php";
    public static String GET_DOCUMENT_LIST = "http://portal.learnhub.example/admin/json/getdocument.php";
    public static String GET_VIDEO_LIST = "http://portal.learnhub.example/admin/json/getvideo.php";

    public static String UPDATE_PASSWORD = "http://portal.learnhub.example/admin/json/updatepassword.php";
    public static String INSERT_FEEDBACK="http://portal.learnhub.example/admin/json/insertfeedback.php";
    public static String ERASE_TESTDATA="http://portal.learnhub.example/admin/json/deletetestdata.php";
    public static String GET_PAYMENT_DATA = "http://portal.learnhub.example/admin/json/getpaymentgateway.php";

    public static String SOCIAL_LOGIN = "http://portal.learnhub.example/admin/json/sociallogin.php";
    public static String SEND_PAYMENT_MAIL = "http://portal.learnhub.example/admin/json/sendpaymentmail.php";
    public static String EMAIL_EXIST = "http://portal.learnhub.example/admin/json/studentemailexist.php";
    public static String UPDATE_COURSE = "http://portal.learnhub.example/admin/json/updatecourse.php";


    /**
     * From here the addresses move under a payment-gateway folder instead of the json folder, with
     * one subfolder per gateway. They share the host but not the path prefix, so a change to that
     * layout needs separate edits.
     */
    public static String CHECKSUM_GENERATER = "http://portal.learnhub.example/paymentgateway/PaytmKit/generateChecksum.php";
    public static String CHECKSUM_VERIFY = "http://portal.learnhub.example/paymentgateway/PaytmKit/pgResponse.php";

    public static String CREATE_ORDER_TOKENS="http://portal.learnhub.example/paymentgateway/instamojo/CreateOrderTokens.php";
    public static String CHECK_PAYMENT_STATUS="paymentgateway/instamojo/CheckPaymentStatus.php";

    public static String STRIPE_CHARGE="http://portal.learnhub.example/paymentgateway/stripe/charge.php";



}
