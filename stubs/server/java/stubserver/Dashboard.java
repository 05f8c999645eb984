// Stand-in for the app's server (portal.learnhub.example): its news, feedback and dashboard requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/** News, feedback, and the dashboard's test schedule and status (tables news, feedback). */
class Dashboard {

    static void register(StubServer s) {
        s.on(Constant.GET_NEWS_LIST, form -> s.db.table("news"));
        // The schedule: the student's tests with the state TEST_URL computes for each.
        s.on(Constant.TEST_SCHEDULE_URL, form -> s.handlers.get(Constant.TEST_URL).handle(form));
        s.on(Constant.TEST_STATUS_URL, form -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.db.table("results")) {
                JsonObject result = e.getAsJsonObject();
                if (str(result, "studentid").equals(form.get("studentid"))) {
                    rows.add(json("id", String.valueOf(rows.size() + 1), "date", str(result, "date").split(" ")[0],
                            "testname", str(s.db.find("tests", "id", str(result, "testid")), "testname"),
                            "totalmarks", str(result, "marks"), "percentage", str(result, "percentage"),
                            "rank", String.valueOf(Tests.rank(s.db, result))));
                }
            }
            return rows;
        });
        s.on(Constant.INSERT_FEEDBACK, form -> {
            if (form.get("feedback").trim().isEmpty()) {
                return json("result", "fail");
            }
            s.db.insert("feedback", json("studentid", form.get("studentid"), "feedback", form.get("feedback")));
            return json("result", "success");
        });
    }
}
