// Stand-in for the app's server (portal.learnhub.example): its report and bookmark requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/**
 * The reports of the tests taken and missed, and the bookmarked questions (table bookmarks: studentid,
 * questionid). A student's reports of a test come from the latest of the student's result records of
 * it (see {@link Tests}), set against the records of all students of that test; the latest test first.
 */
class Reports {

    /** The seven reports a test may show; a test turns one off by setting its key to "0". */
    static final String[] FLAGS = {"ScoreCardReport", "QuestionWiseReport", "TimeManagementReport", "TopicReport",
            "DifficultyLevelReport", "ComparisonReport", "SolutionReport"};
    /** The figures of a group of questions, in the order {@link #groups} adds them up. */
    static final String[] FIGURES = {"totalquestion", "attempt", "wrong", "rightmark", "wrongmark", "leftquestion",
            "leftquestionmark", "totalmark", "toppermarks", "totaltime", "toppertime"};

    static void register(StubServer s) {
        s.on(Constant.TEST_COMPLETE_REPORT_URL, form -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.db.table("tests")) {
                JsonObject test = e.getAsJsonObject(), r = latest(s.db, form.get("studentid"), str(test, "id"));
                if (r != null) {
                    JsonObject row = json("id", str(r, "id"), "testid", str(test, "id"), "testname",
                            str(test, "testname"), "date", str(r, "date"), "maximummarks", str(r, "maximummarks"),
                            "totalmarks", str(r, "marks"), "rank", String.valueOf(Tests.rank(s.db, r)));
                    for (String flag : FLAGS) {
                        row.addProperty(flag, str(test, flag).equals("0") ? "0" : "1");
                    }
                    list.add(row);
                }
            }
            list.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            return list;
        });
        s.on(Constant.TEST_MISS_REPORT_URL, form -> {
            JsonArray list = new JsonArray();
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            for (JsonElement e : s.db.table("tests")) {
                JsonObject test = e.getAsJsonObject();
                String end = str(test, "enddate") + " " + str(test, "endtime");
                if (Db.listed(str(student, "packages"), str(test, "package")) && end.compareTo(Tests.now()) < 0
                        && latest(s.db, str(student, "id"), str(test, "id")) == null) {
                    list.add(json("id", str(test, "id"), "testname", str(test, "testname"), "date", end));
                }
            }
            return list;
        });
        s.on(Constant.TEST_ANALYSES_URL, form -> card(s.db, form));
        s.on(Constant.TEST_ANALYSES_QUESTION_ANSWER_URL, form -> questionwise(s.db, form));
        s.on(Constant.TIME_TAKEN_IN_SUBJECT_URL, form -> groups(questionwise(s.db, form), "subject"));
        s.on(Constant.TIME_TAKEN_IN_TOPIC_URL, form -> groups(questionwise(s.db, form), "lesson"));
        s.on(Constant.REPORT_DIFFICULTY_LEVEL_URL, form -> groups(questionwise(s.db, form), "difficultylevel"));
        s.on(Constant.REPORT_COMPARE_URL, form -> {
            List<JsonObject> all = s.db.where("results", "testid", form.get("testid"));
            JsonArray list = new JsonArray();
            list.add(card(s.db, form));
            list.add(score(s.db, Tests.topper(s.db, form.get("testid")), "Topper"));
            JsonObject average = json("name", "Average", "maximummarks", str(all.get(0), "maximummarks"), "rank", "");
            for (String key : new String[]{"marks", "percentage", "right", "wrong", "left", "timetaken"}) {
                float sum = 0;
                for (JsonObject r : all) {
                    sum += key.equals("timetaken") ? seconds(str(r, key)) : number(str(r, key));
                }
                average.addProperty(key, key.equals("timetaken") ? time(sum / all.size())
                        : text(Math.round(sum * 100 / all.size()) / 100f));
            }
            list.add(average);
            return list;
        });
        s.on(Constant.REPORT_SOLUTION_URL, form -> latest(s.db, form.get("studentid"), form.get("testid")) == null
                ? new JsonArray() : solutions(s.db, form.get("testid")));
        s.on(Constant.REPORT_SOLUTION_MISS_TEST_URL, form -> solutions(s.db, form.get("testid")));
        s.on(Constant.ADD_TO_BOOKMARK, form -> {
            if (bookmark(s.db, form) == null) {
                s.db.insert("bookmarks", json("studentid", form.get("studentid"), "questionid", form.get("questionid")));
            }
            return json("result", "success");
        });
        s.on(Constant.REMOVE_BOOKMARK, form -> {
            s.db.table("bookmarks").remove(bookmark(s.db, form));
            return json("result", "success");
        });
        s.on(Constant.BOOKMARK_QUESTION_LIST, form -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : s.db.where("bookmarks", "studentid", form.get("studentid"))) {
                list.add(question(s.db, s.db.find("questions", "questionid", str(b, "questionid"))));
            }
            return list;
        });
    }

    /** The student's latest result record of the test, or null. */
    static JsonObject latest(Db db, String studentid, String testid) {
        List<JsonObject> mine = Tests.results(db, studentid, testid);
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** The score card of the student's latest record of the test, under the student's name. */
    static JsonObject card(Db db, Map<String, String> form) {
        return score(db, latest(db, form.get("studentid"), form.get("testid")),
                str(db.find("students", "id", form.get("studentid")), "name"));
    }

    /** A score card of a result record under a name. */
    static JsonObject score(Db db, JsonObject r, String name) {
        JsonObject card = json("name", name, "rank", String.valueOf(Tests.rank(db, r)));
        for (String key : new String[]{"id", "marks", "maximummarks", "percentage", "right", "wrong", "left", "timetaken"}) {
            card.addProperty(key, str(r, key));
        }
        return card;
    }

    /** A question with its answer and solution, in the first language of its test. */
    static JsonObject question(Db db, JsonObject q) {
        String language = str(db.find("tests", "id", str(q, "testid")), "languages").split(",")[0];
        JsonObject text = q.getAsJsonObject("text").getAsJsonObject(language);
        JsonObject row = json("subject", str(db.find("subjects", "id", str(q, "subjectid")), "name"),
                "question", str(text, "question"), "essay", str(text, "essay"), "solution", str(text, "solution"));
        for (String key : new String[]{"questionid", "sequenceno", "lesson", "difficultylevel", "typeofquestionid",
                "rightmarks", "answer"}) {
            row.addProperty(key, str(q, key));
        }
        JsonArray options = text.getAsJsonArray("options");
        for (int i = 0; i < 12; i++) {
            row.addProperty("option" + (i + 1), options != null && i < options.size() ? options.get(i).getAsString() : "");
        }
        return row;
    }

    static JsonArray solutions(Db db, String testid) {
        JsonArray list = new JsonArray();
        for (JsonObject q : db.where("questions", "testid", testid)) {
            list.add(question(db, q));
        }
        return list;
    }

    /** Each question of the test with the student's answer, score and time beside the topper's. */
    static JsonArray questionwise(Db db, Map<String, String> form) {
        JsonObject mine = latest(db, form.get("studentid"), form.get("testid")), top = Tests.topper(db, form.get("testid"));
        JsonArray list = new JsonArray();
        for (JsonObject q : db.where("questions", "testid", form.get("testid"))) {
            JsonObject row = question(db, q), given = answer(mine, str(q, "questionid")), best = answer(top, str(q, "questionid"));
            row.addProperty("givenanswer", str(given, "answer"));
            row.addProperty("istrue", str(given, "istrue"));
            row.addProperty("yourscore", str(given, "marks"));
            row.addProperty("topperscore", str(best, "marks"));
            row.addProperty("takentime", str(given, "takentime"));
            row.addProperty("toppertime", str(best, "takentime"));
            list.add(row);
        }
        return list;
    }

    private static JsonObject answer(JsonObject result, String questionid) {
        for (JsonElement e : result.getAsJsonArray("answers")) {
            if (str(e.getAsJsonObject(), "questionid").equals(questionid)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The question-wise rows added up by the value of a key (subject, topic or difficulty level). */
    static JsonArray groups(JsonArray rows, String key) {
        Map<String, float[]> groups = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject q = e.getAsJsonObject();
            float[] g = groups.computeIfAbsent(str(q, key), k -> new float[FIGURES.length]);
            float mark = number(str(q, "yourscore")), max = number(str(q, "rightmarks"));
            g[0]++;
            g[7] += max;
            g[8] += number(str(q, "topperscore"));
            g[9] += seconds(str(q, "takentime"));
            g[10] += seconds(str(q, "toppertime"));
            if (str(q, "istrue").isEmpty()) {
                g[5]++;
                g[6] += max;
            } else if (str(q, "istrue").equals("0")) {
                g[1]++;
                g[2]++;
                g[4] -= mark;
            } else {
                g[1]++;
                g[3] += mark;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, float[]> g : groups.entrySet()) {
            JsonObject row = json("name", g.getKey());
            for (int i = 0; i < FIGURES.length; i++) {
                row.addProperty(FIGURES[i], i >= 9 ? time(g.getValue()[i]) : text(g.getValue()[i]));
            }
            list.add(row);
        }
        return list;
    }

    private static JsonObject bookmark(Db db, Map<String, String> form) {
        for (JsonObject b : db.where("bookmarks", "studentid", form.get("studentid"))) {
            if (str(b, "questionid").equals(form.get("questionid"))) {
                return b;
            }
        }
        return null;
    }

    private static float number(String value) {
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    private static String text(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    static int seconds(String hms) {
        String[] p = hms.isEmpty() ? new String[]{"0", "0", "0"} : hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    static String time(float seconds) {
        int s = Math.round(seconds);
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
