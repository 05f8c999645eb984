/*
 * Turns server JSON strings into the json package's record types with Gson, and stores raw JSON in
 * shared preferences. Each typed helper ends in parse with a fixed target class, so several
 * endpoints share a type. Login, logout and GCM updates read LoginResponse; email sending, answer
 * submission and progress deletion read RegisterResponse. Gson leaves absent fields null and
 * ignores unknown keys.
 */
package sylarix.thecavalier.json;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Parses the server's JSON answers with Gson; the keys are the json classes' field names.
 */
public class JSONUtils {

    public static <T> T parse(String json, Class<T> type) {
        // A new Gson is made on each call, so no state is shared. A JSON null returns null, and
        // malformed text throws JsonSyntaxException.
        return new Gson().fromJson(json, type);
    }

    public static ForgotPasswordRequest getForgetPassword(String json) {
        return parse(json, ForgotPasswordRequest.class);
    }

    public static Course[] getCourse(String json) {
        return parse(json, Course[].class);
    }

    public static UpdateCourse UpdateCourseResponse(String json) {
        return parse(json, UpdateCourse.class);
    }

    public static ProfileDetail getProfile(String json) {
        return parse(json, ProfileDetail.class);
    }

    public static LoginResponse getLogin(String json) {
        return parse(json, LoginResponse.class);
    }

    public static LoginResponse Logout(String json) {
        return parse(json, LoginResponse.class);
    }

    public static LoginResponse UpdateGCM(String json) {
        return parse(json, LoginResponse.class);
    }

    public static PaytmResponse getPaytmResponse(String json) {
        return parse(json, PaytmResponse.class);
    }

    public static RegisterResponse SendEmailResponse(String json) {
        return parse(json, RegisterResponse.class);
    }

    public static StripeResponse getStripeCharge(String json) {
        return parse(json, StripeResponse.class);
    }

    public static PaymentData getPaymentData(String json) {
        return parse(json, PaymentData.class);
    }

    public static CouponVerificationResponse getCouponVerification(String json) {
        return parse(json, CouponVerificationResponse.class);
    }

    public static QuestionExplanationData getQuestionExplanation(String json) {
        return parse(json, QuestionExplanationData.class);
    }

    /** Keeps the last JSON record given under the key in the default preferences. */
    public static void saveJsonData(Context context, String key, String json) {
        // apply() writes in the background and replaces any earlier value stored under the same
        // key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, json).apply();
    }

    public static Questions[] getQuestions(String json) {
        // Unlike the other helpers, this one dereferences the parsed object, so the JSON must be
        // an object and not null. A missing questions key gives null.
        return getQuestionsResponse(json).questions;
    }

    public static QuestionsResponse getQuestionsResponse(String json) {
        return parse(json, QuestionsResponse.class);
    }

    public static LanguagesDetail[] getTestLanguage(String json) {
        // Expects a JSON array. TestFragment sizes its id array from the length of the result.
        return parse(json, LanguagesDetail[].class);
    }

    public static MatrixOption[] getMatrixOption(String json) {
        return parse(json, MatrixOption[].class);
    }

    public static RegisterResponse SubmitTestAnswer(String json) {
        return parse(json, RegisterResponse.class);
    }

    public static PauseTest getPauseTestAnswer(String json) {
        // Parses a pause record, including its nested qtime and allanswer arrays.
        return parse(json, PauseTest.class);
    }

    public static RegisterResponse DeleteProgressTest(String json) {
        return parse(json, RegisterResponse.class);
    }

    public static TestAnalitycisDetail getTestAnalitycisDetail(String json) {
        return parse(json, TestAnalitycisDetail.class);
    }

    public static CustomMassages[] getCustomMessage(String json) {
        return parse(json, CustomMassages[].class);
    }

    public static TestSubjectCategory[] getTestSubjectCategory(String json) {
        return parse(json, TestSubjectCategory[].class);
    }
}
