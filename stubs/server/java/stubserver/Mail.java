// Stand-in for the app's server (portal.learnhub.example): its inbox and mail requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/** The student's inbox, the admins a mail can go to, and the mails the student sends (tables admins, mails). */
class Mail {

    static void register(StubServer s) {
        s.on(Constant.COMPOSE_ADMIN, form -> s.db.table("admins"));
        s.on(Constant.GET_MAIL_LIST, form -> {
            JsonArray inbox = new JsonArray();
            for (JsonObject mail : s.db.where("mails", "studentid", form.get("studentid"))) {
                if (str(mail, "fromstudent").equals("0")) {
                    JsonObject admin = s.db.find("admins", "id", str(mail, "adminid"));
                    inbox.add(json("id", str(mail, "id"), "subject", str(mail, "subject"), "description",
                            str(mail, "description"), "name", str(admin, "name"), "date", str(mail, "date")));
                }
            }
            return inbox;
        });
        s.on(Constant.COMPOSE_MAIL, form -> {
            String adminid = form.get("adminid");
            String mailid = form.get("mailid");
            if (!mailid.isEmpty()) {
                JsonObject mail = s.db.find("mails", "id", mailid);
                if (mail == null || !str(mail, "studentid").equals(form.get("studentid"))) {
                    return json("result", "fail");
                }
                adminid = str(mail, "adminid");
            }
            if (s.db.find("admins", "id", adminid) == null) {
                return json("result", "fail");
            }
            // The sent mail only becomes a row of mails, and no handler here adds a reply, so the
            // inbox holds only mails already in the tables with fromstudent "0".
            s.db.insert("mails", json("studentid", form.get("studentid"), "adminid", adminid, "fromstudent", "1",
                    "subject", form.get("subject"), "description", form.get("message"),
                    "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "replyto", mailid));
            return json("result", "success");
        });
    }
}
