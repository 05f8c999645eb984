package stubserver;

import sylarix.thecavalier.utils.Constant;

import static stubserver.StubServer.json;

/** News, feedback, and the dashboard's test schedule and status (tables news, feedback). */
class Dashboard {

    static void register(StubServer s) {
        s.on(Constant.GET_NEWS_LIST, form -> s.db.table("news"));
        s.on(Constant.INSERT_FEEDBACK, form -> {
            if (form.get("feedback").trim().isEmpty()) {
                return json("result", "fail");
            }
            s.db.insert("feedback", json("studentid", form.get("studentid"), "feedback", form.get("feedback")));
            return json("result", "success");
        });
    }
}
