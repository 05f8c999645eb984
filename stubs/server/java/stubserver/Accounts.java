// Stand-in for the app's server (portal.learnhub.example): its account requests, for the tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;
import static stubserver.StubServer.json;

/** Sign-in (password or social account), profile, courses, push token, sign-out and password requests (table students, courses). */
class Accounts {

    static void register(StubServer s) {
        s.on(Constant.LOGIN_URL, form -> {
            JsonObject student = s.db.find("students", "email", form.get("email"));
            if (student == null || !str(student, "password").equals(form.get("password"))) {
                return json("result", "fail", "message", "Invalid email or password");
            }
            return signedIn(s, student);
        });
        s.on(Constant.SOCIAL_LOGIN, form -> {
            JsonObject student = s.db.find("students", "email", form.get("email"));
            if (student == null) {
                student = s.db.insert("students", json("name", form.get("name"), "email", form.get("email"),
                        "gender", form.get("gender"), "mobileno", form.get("mobileno"), "address", "",
                        "course", form.get("courseid"), "enable", "1", "packages", ""));
            }
            return signedIn(s, student);
        });
        s.on(Constant.PROFILE_URL, form -> {
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            if (student == null) {
                return new JsonObject();
            }
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"id", "name", "email", "mobileno", "address", "course", "enable"}) {
                profile.addProperty(key, str(student, key));
            }
            StringBuilder names = new StringBuilder();
            for (JsonElement course : s.db.table("courses")) {
                if (Db.listed(str(student, "course"), str(course.getAsJsonObject(), "id"))) {
                    names.append(names.length() == 0 ? "" : ", ").append(str(course.getAsJsonObject(), "name"));
                }
            }
            profile.addProperty("coursename", names.toString());
            return profile;
        });
        s.on(Constant.COURSE_URL, form -> s.db.table("courses"));
        s.on(Constant.UPDATE_COURSE, form -> {
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            if (student == null || form.get("courseid").isEmpty()) {
                return json("result", "fail");
            }
            student.addProperty("course", form.get("courseid"));
            return json("result", "success");
        });
        s.on(Constant.GCM_UPDATE_URL, form -> {
            JsonObject student = s.db.find("students", "id", form.get("studentid"));
            if (student == null) {
                return json("result", "fail");
            }
            student.addProperty("gcmid", form.get("gcmid"));
            return json("result", "success");
        });
        s.on(Constant.LOGOUT_URL, form -> {
            JsonArray signins = s.db.table("signins");
            for (int i = signins.size() - 1; i >= 0; i--) {
                if (str(signins.get(i).getAsJsonObject(), "studentid").equals(form.get("studentid"))) {
                    signins.remove(i);
                }
            }
            return json("result", "success");
        });
        s.on(Constant.FORGOT_PASSWORD_URL, form -> {
            JsonObject student = s.db.find("students", "email", form.get("email"));
            if (student == null) {
                return json("forgotpasswordrequest", "This email id is not registered.");
            }
            // No mail goes out here: the password is only stored as a row of passwordmails, though
            // the answer says it was sent.
            s.db.insert("passwordmails", json("email", form.get("email"), "password", str(student, "password")));
            return json("forgotpasswordrequest", "Success: the password is sent to " + form.get("email"));
        });
    }

    /** Records the sign-in and answers the student's id. */
    static JsonObject signedIn(StubServer s, JsonObject student) {
        s.db.insert("signins", json("studentid", str(student, "id")));
        return json("result", "success", "studentid", str(student, "id"));
    }
}
