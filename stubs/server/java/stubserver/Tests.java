// Stand-in for the app's server (portal.learnhub.example): its test, answer, pause and result requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/**
 * A student's tests, their questions, answers, pauses and results (tables tests, languages, subjects,
 * questions, matrixoptions, custommessages, results, pauses, progress, testfeedback).
 *
 * A question (table questions) holds the answer key in the form the app sends: type 1 "2,", type 2
 * "1,3,", type 3 "true"/"false", type 4 the blanks in order "hydrogen,oxygen,", types 5 and 6
 * "row-choice," pairs ("1-2,2-3,"); per language its text, options (and solution) under "text".
 *
 * A result record (table results), one for each submitted test, from which reports and the
 * dashboard are computed:
 * {"id", "studentid", "testid", "date" ("yyyy-MM-dd HH:mm:ss"), "timetaken" ("HH:mm:ss"),
 *  "totalquestion", "maximummarks" (the questions' right marks added), "marks" (obtained),
 *  "right", "wrong", "left" (question counts), "percentage" (marks / maximummarks × 100, 2 decimals),
 *  "answers": [{"questionid", "answer" (as sent), "istrue" ("1" right, "0" wrong, "" left),
 *               "marks" (right marks, minus wrong marks, or 0), "takentime" ("HH:mm:ss")}]}.
 * {@link #result} marks one test, {@link #rank} and {@link #topper} compare the records of a test.
 *
 * A pause record (table pauses) is the last object the app sent as "allanswer" to SUBMIT_PAUSE_TEST (it sends
 * one at every change of question and on "save and exit"), with the studentid; it lasts until the test is
 * submitted, and meanwhile the tests list shows the test as incomplete. Table progress holds the question
 * last shown ({"studentid", "testid", "sequenceid"}) until DELETE_PROGRESS_TEST.
 */
class Tests {

    static void register(StubServer s) {
        s.on(Constant.TEST_URL, form -> {
            JsonArray list = new JsonArray();
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            for (JsonElement e : s.db.table("tests")) {
                JsonObject test = e.getAsJsonObject().deepCopy();
                String id = str(test, "id");
                if (student == null || !Db.listed(str(student, "packages"), str(test, "package"))) {
                    continue;
                }
                int done = results(s.db, str(student, "id"), id).size();
                boolean ended = (str(test, "enddate") + " " + str(test, "endtime")).compareTo(now()) < 0;
                test.addProperty("compeletetestid", done > 0 ? id : "");
                test.addProperty("incompeletetestid", mine(s.db, "pauses", form, id).isEmpty() ? "" : id);
                test.addProperty("missedtest", done == 0 && ended ? "1" : "");
                test.addProperty("testcount", String.valueOf(done));
                test.addProperty("studentretest", "0");
                list.add(test);
            }
            return list;
        });
        s.on(Constant.TEST_LANG_URL, form -> {
            JsonArray list = new JsonArray();
            for (String id : str(s.db.find("tests", "id", form.get("testid")), "languages").split(",")) {
                list.add(s.db.find("languages", "id", id));
            }
            return list;
        });
        s.on(Constant.TEST_ALL_QUESTION, form -> {
            List<JsonObject> questions = s.db.where("questions", "testid", form.get("testid"));
            JsonArray rows = new JsonArray();
            for (String language : str(s.db.find("tests", "id", form.get("testid")), "languages").split(",")) {
                for (JsonObject q : questions) {
                    JsonObject text = q.getAsJsonObject("text").getAsJsonObject(language);
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"questionid", "sequenceno", "subjectid", "typeofquestionid",
                            "rightmarks", "wrongmarks", "questiontime", "matrixanswerid"}) {
                        row.addProperty(key, str(q, key));
                    }
                    row.addProperty("languageid", language);
                    row.addProperty("question", str(text, "question"));
                    row.addProperty("essay", str(text, "essay"));
                    numbered(row, "option", text.getAsJsonArray("options"));
                    rows.add(row);
                }
            }
            List<String> order = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                order.add(String.valueOf(i));
            }
            // A test may keep its own question and option order; else both are as stored.
            JsonObject test = s.db.find("tests", "id", form.get("testid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("randomQuestionIds", test.has("questionorder") ? str(test, "questionorder") : String.join(",", order));
            answer.addProperty("optionshuffles", test.has("optionorder") ? str(test, "optionorder") : "1,2,3,4,5,6,7,8,9,10,11,12");
            answer.add("questions", rows);
            return answer;
        });
        s.on(Constant.GET_TEST_CATEGOTY, form -> {
            JsonArray list = new JsonArray();
            for (JsonObject q : s.db.where("questions", "testid", form.get("testid"))) {
                JsonObject subject = s.db.find("subjects", "id", str(q, "subjectid"));
                if (!list.contains(subject)) {
                    list.add(subject);
                }
            }
            return list;
        });
        s.on(Constant.TEST_GET_MATRIX_OPTION, form -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : s.db.where("matrixoptions", "matrixanswerid", form.get("matrixanswerid"))) {
                JsonObject row = json("languageid", str(m, "languageid"));
                numbered(row, "choice", m.getAsJsonArray("choices"));
                list.add(row);
            }
            return list;
        });
        s.on(Constant.QUESTION_EXPLANATION_URL, form -> {
            JsonObject q = s.db.find("questions", "questionid", form.get("questionid"));
            List<String> solutions = new ArrayList<>();
            for (String language : form.get("languageid").split(",")) {
                JsonObject text = q.getAsJsonObject("text").getAsJsonObject(language);
                if (text != null && text.has("solution")) {
                    solutions.add(str(text, "solution"));
                }
            }
            return solutions.isEmpty() ? new JsonObject()
                    : json("answer", str(q, "answer"), "solution", String.join("<br/>", solutions));
        });
        s.on(Constant.INSERT_PROGRESS_TEST, form -> {
            s.db.table("progress").remove(first(mine(s.db, "progress", form, form.get("testid"))));
            s.db.insert("progress", json("studentid", form.get("studentid"), "testid", form.get("testid"),
                    "sequenceid", form.get("sequenceid")));
            return json("result", "success");
        });
        s.on(Constant.SUBMIT_PAUSE_TEST, form -> {
            JsonObject pause = JsonParser.parseString(form.get("allanswer")).getAsJsonObject();
            s.db.table("pauses").remove(first(mine(s.db, "pauses", form, form.get("testid"))));
            pause.addProperty("studentid", form.get("studentid"));
            s.db.table("pauses").add(pause);
            return json("result", "success");
        });
        s.on(Constant.GET_PAUSE_TEST, form -> {
            JsonObject pause = first(mine(s.db, "pauses", form, form.get("testid")));
            if (pause == null) {
                return new JsonObject();
            }
            JsonObject answer = json("testid", str(pause, "testid"), "remainingtime", str(pause, "remainingtime"),
                    "reviewids", str(pause, "reviewids"), "reviewanswer", str(pause, "reviewanswer"),
                    "sequenceid", str(pause, "sequenceid"));
            JsonArray qtime = new JsonArray();
            for (JsonElement e : pause.getAsJsonArray("questiontimes")) {
                JsonObject t = e.getAsJsonObject();
                qtime.add(json("id", str(t, "id"), "starttime", str(t, "t_starttime"), "endtime", str(t, "t_endtime")));
            }
            answer.add("qtime", qtime);
            answer.add("allanswer", pause.get("allanswer"));
            return answer;
        });
        s.on(Constant.DELETE_PROGRESS_TEST, form -> {
            s.db.table("progress").remove(first(mine(s.db, "progress", form, form.get("testid"))));
            return json("result", "success");
        });
        s.on(Constant.TEST_SUBMIT, form -> {
            JsonObject sent = JsonParser.parseString(form.get("allanswer")).getAsJsonObject();
            s.db.table("pauses").remove(first(mine(s.db, "pauses", form, form.get("testid"))));
            s.db.insert("results", result(s.db, form.get("studentid"), form.get("testid"),
                    sent.getAsJsonArray("allanswer"), str(sent, "timetaken")));
            return json("result", "success");
        });
        s.on(Constant.SUBMIT_PRACTISE_TEST, form -> {
            List<JsonObject> done = results(s.db, form.get("studentid"), form.get("testid"));
            JsonObject last = done.isEmpty() ? null : done.get(done.size() - 1);
            return last == null ? new JsonObject() : json("id", str(last, "id"), "percentage", str(last, "percentage"));
        });
        s.on(Constant.GET_PRACTICE_PERCENTAGE, form -> s.db.table("custommessages"));
        s.on(Constant.INSERT_TEST_FEEDBACK, form -> {
            s.db.insert("testfeedback", json("studentid", form.get("studentid"), "testid", form.get("testid"),
                    "feedback", form.get("feedback"), "date", now()));
            return json("result", "success");
        });
    }

    /** Marks the answers sent for a test ({"id", "answer", "takentime"} each) against its questions. */
    static JsonObject result(Db db, String studentid, String testid, JsonArray sent, String timetaken) {
        JsonArray answers = new JsonArray();
        float maximum = 0, marks = 0;
        int[] counts = new int[3];
        for (JsonObject q : db.where("questions", "testid", testid)) {
            JsonObject given = null;
            for (JsonElement e : sent) {
                if (str(e.getAsJsonObject(), "id").equals(str(q, "questionid"))) {
                    given = e.getAsJsonObject();
                }
            }
            String answer = given == null ? "" : str(given, "answer");
            String istrue = judge(q, answer);
            float mark = istrue.equals("1") ? Float.parseFloat(str(q, "rightmarks"))
                    : istrue.equals("0") ? -Float.parseFloat(str(q, "wrongmarks")) : 0;
            maximum += Float.parseFloat(str(q, "rightmarks"));
            marks += mark;
            counts[istrue.equals("1") ? 0 : istrue.equals("0") ? 1 : 2]++;
            answers.add(json("questionid", str(q, "questionid"), "answer", answer, "istrue", istrue,
                    "marks", number(mark), "takentime", given == null ? "00:00:00" : str(given, "takentime")));
        }
        JsonObject result = json("studentid", studentid, "testid", testid, "date", now(), "timetaken", timetaken,
                "totalquestion", String.valueOf(answers.size()), "maximummarks", number(maximum),
                "marks", number(marks), "right", String.valueOf(counts[0]), "wrong", String.valueOf(counts[1]),
                "left", String.valueOf(counts[2]), "percentage", number(Math.round(marks * 10000 / maximum) / 100f));
        result.add("answers", answers);
        return result;
    }

    /** "1" when the answer matches the question's key, "0" when it does not, "" when none is given. */
    static String judge(JsonObject question, String answer) {
        String type = str(question, "typeofquestionid"), given = normal(type, answer);
        return given.isEmpty() ? "" : given.equals(normal(type, str(question, "answer"))) ? "1" : "0";
    }

    /** An answer in one form: parts trimmed and in lower case; the blanks (type 4) in order, else sorted. */
    private static String normal(String type, String answer) {
        List<String> parts = new ArrayList<>();
        for (String part : answer.split(",")) {
            if (type.equals("4") || !part.trim().isEmpty()) {
                parts.add(part.trim().toLowerCase());
            }
        }
        if (!type.equals("4")) {
            Collections.sort(parts);
        }
        return String.join(",", parts);
    }

    /** 1 + the number of other students with more marks in a record of the same test. */
    static int rank(Db db, JsonObject result) {
        Set<String> better = new HashSet<>();
        for (JsonObject other : db.where("results", "testid", str(result, "testid"))) {
            if (!str(other, "studentid").equals(str(result, "studentid"))
                    && Float.parseFloat(str(other, "marks")) > Float.parseFloat(str(result, "marks"))) {
                better.add(str(other, "studentid"));
            }
        }
        return better.size() + 1;
    }

    /** The record with the most marks for a test (the earlier one on a tie), or null. */
    static JsonObject topper(Db db, String testid) {
        JsonObject top = null;
        for (JsonObject r : db.where("results", "testid", testid)) {
            if (top == null || Float.parseFloat(str(r, "marks")) > Float.parseFloat(str(top, "marks"))) {
                top = r;
            }
        }
        return top;
    }

    /** The student's records of a test, oldest first. */
    static List<JsonObject> results(Db db, String studentid, String testid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : db.where("results", "testid", testid)) {
            if (str(r, "studentid").equals(studentid)) {
                mine.add(r);
            }
        }
        return mine;
    }

    private static List<JsonObject> mine(Db db, String table, java.util.Map<String, String> form, String testid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : db.where(table, "testid", testid)) {
            if (str(r, "studentid").equals(form.get("studentid"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds key1 … key12 from the texts given, "" past their end. */
    private static void numbered(JsonObject row, String key, JsonArray texts) {
        for (int i = 0; i < 12; i++) {
            row.addProperty(key + (i + 1), texts != null && i < texts.size() ? texts.get(i).getAsString() : "");
        }
    }

    private static String number(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
