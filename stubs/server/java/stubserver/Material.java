// Stand-in for the app's server and its file host (files.example): the study material requests and files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sylarix.thecavalier.utils.Constant;

import static stubserver.Db.str;

/** Documents and videos of the student's courses (tables documents, videos) and their files (stubs/server/files). */
class Material {

    static final File FILES = new File("stubs/server/files");

    static void register(StubServer s) {
        s.on(Constant.GET_DOCUMENT_LIST, form -> ofCourses(s, "documents", form.get("studentid")));
        s.on(Constant.GET_VIDEO_LIST, form -> ofCourses(s, "videos", form.get("studentid")));
        for (String kind : new String[]{"document", "video"}) {
            s.onFiles("http://files.example/uploaded/" + kind + "/", (exchange, name) -> {
                File file = new File(FILES, kind + "/" + name);
                if (file.isFile()) {
                    StubServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    StubServer.send(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
                }
            });
        }
    }

    /** The rows of the table whose course is one of the student's courses. */
    static List<JsonObject> ofCourses(StubServer s, String table, String studentid) {
        JsonObject student = s.db.find("students", "id", studentid);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.db.table(table)) {
            if (student != null && Db.listed(str(student, "course"), str(e.getAsJsonObject(), "course"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }
}
