/*
 * Tests the study material list opened from the drawer. Tapping a row's icon downloads the file
 * into the app's files directory and opens the local copy, tapping its view link opens the file
 * from the server, and tapping its content shows a detail dialog. tap clicks a view that the list
 * adapter builds and idles until the application records a started activity, then returns that
 * intent; download instead waits for the progress dialog to close. dropped sends HTTP through a
 * local socket that returns a cut-off chunked reply, to test a broken download. PdfPages and
 * BlankPage replace PdfRenderer so PDFViewer can count pages without a PDF engine.
 */
package sylarix.thecavalier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: study material, its documents and videos. */
public class StudyMaterialTest extends AppRun {

    @Test
    @Config(shadows = {PdfPages.class, BlankPage.class})
    public void documentsAreDownloadedAndOpenedInTheirViewer() throws Exception {
        MainActivity main = signIn("asha@example.com", "asha123");
        ListView list = studyMaterial(main);
        // The seeded student's single course lists two documents; tests that add course 2 see more
        // rows.
        assertEquals(2, list.getAdapter().getCount());

        Intent pdf = tap(list, 0, R.id.documentsimage);
        // Downloads go to TheCavalier/.document under the files directory, with a dot put before
        // the file name.
        File file = new File(main.getFilesDir(), "TheCavalier/.document/.algebra-notes.pdf");
        assertEquals(file.getPath(), pdf.getStringExtra("filepath"));
        // The bytes must equal the server's file, so the whole body was written.
        assertArrayEquals(served("document/algebra-notes.pdf"), Files.readAllBytes(file.toPath()));
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, pdf).setup().get();
        // PDFViewer's content holds one child per page, and PdfPages counts two in this file.
        assertEquals(2, ((ViewGroup) ((ViewGroup) content(viewer)).getChildAt(0)).getChildCount());

        // Row 1 is a text file, opened through its view link in DocViewerActivity with its mime
        // type, which loads it from the server in a WebView.
        Intent text = tap(list, 1, R.id.tvViewDoc);
        assertEquals(DocViewerActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("text/plain", text.getStringExtra("mimeType"));
        DocViewerActivity doc = Robolectric.buildActivity(DocViewerActivity.class, text).setup().get();
        assertEquals("http://files.example/uploaded/document/syllabus.txt",
                shadowOf((WebView) content(doc)).getLastLoadedUrl());
    }

    @Test
    public void videosPlayFromTheServerOrTheirDownloadAndShowTheirDescription() throws Exception {
        MainActivity main = signIn("asha@example.com", "asha123");
        ListView list = studyMaterial(main);
        // btnVideos switches the same list to videos.
        main.findViewById(R.id.btnVideos).performClick();
        settle();

        // The view link streams from the server, while the icon on the next line downloads first
        // and plays the local copy.
        assertEquals("http://files.example/uploaded/video/lesson2.mp4", playing(tap(list, 1, R.id.tvView)));
        File file = new File(main.getFilesDir(), "TheCavalier/.video/.lesson1.mp4");
        assertEquals(file.getPath(), playing(tap(list, 0, R.id.videosimage)));
        assertArrayEquals(served("video/lesson1.mp4"), Files.readAllBytes(file.toPath()));

        // videoscontent opens DocDetailDialog under the tag "dialog", showing the row's name.
        list.getAdapter().getView(0, null, list).findViewById(R.id.videoscontent).performClick();
        settle();
        DocDetailDialog dialog = (DocDetailDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Lesson 1", ((TextView) dialog.getView().findViewById(R.id.doc_Name)).getText().toString());
    }

    @Test
    public void aFailedDownloadIsReportedAndOpensNothingTillTheNextTapDownloadsTheFile() throws Exception {
        // Adding course 2 to the student's row before sign-in brings that course's materials into
        // the list, including row 2, whose file the server answers with 404.
        server.db.find("students", "id", "1").addProperty("course", "1,2");
        MainActivity main = signIn("asha@example.com", "asha123");
        ListView list = studyMaterial(main);

        download(list, 2, R.id.documentsimage);
        // The HTTP status line becomes the toast.
        assertEquals("Server returned HTTP 404 Not Found", toast());
        // The proxy sends one chunk and closes without the final zero-size chunk, so reading ends
        // early and the exception's text becomes the toast.
        dropped(() -> download(list, 0, R.id.documentsimage));
        assertEquals("java.io.IOException: Premature EOF", toast());
        File file = new File(main.getFilesDir(), "TheCavalier/.document/.algebra-notes.pdf");
        // A broken download leaves no file, so a later tap downloads again rather than opening a
        // partial file.
        assertFalse(file.exists());
        // Neither failure starts a viewer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With the proxy gone, the same tap downloads the file and opens it.
        tap(list, 0, R.id.documentsimage);
        assertArrayEquals(served("document/algebra-notes.pdf"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aDocumentOfAnUnknownTypeAndAVideoNamedWithSpacesOpen() throws Exception {
        server.db.find("students", "id", "1").addProperty("course", "1,2");
        MainActivity main = signIn("asha@example.com", "asha123");
        ListView list = studyMaterial(main);

        // The unknown .xmind type is opened by its server path, and filepath holds that path
        // rather than a local file.
        Intent map = tap(list, 3, R.id.tvViewDoc);
        assertEquals("http://files.example/uploaded/document/revision-map.xmind", map.getStringExtra("filepath"));
        main.findViewById(R.id.btnVideos).performClick();
        settle();
        // A space in the server's name becomes a hyphen locally: "cell division.mp4" is saved as
        // ".cell-division.mp4".
        File file = new File(main.getFilesDir(), "TheCavalier/.video/.cell-division.mp4");
        assertEquals(file.getPath(), playing(tap(list, 2, R.id.videosimage)));
        assertArrayEquals(served("video/cell division.mp4"), Files.readAllBytes(file.toPath()));
    }

    private ListView studyMaterial(MainActivity main) {
        // Drawer item 6 opens study material, and settle lets the list load.
        drawer(main, 6);
        settle();
        return (ListView) main.findViewById(R.id.lvStudyMaterial);
    }

    /** Taps a view of the row and answers the activity that the app then starts. */
    private static Intent tap(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a view of the row and waits for the download that it starts. */
    private static void download(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        // The click shows a progress dialog that closes when the download ends, with or without
        // success.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
    }

    /** Runs the action through a proxy that answers the start of a file and then drops the connection. */
    private static void dropped(Runnable action) throws Exception {
        // Port 0 picks a free port and the backlog is 1, since only one connection is expected;
        // binding to loopback keeps the socket local.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = proxy.accept()) {
                    // Reads the request once without parsing it and then answers.
                    socket.getInputStream().read(new byte[8192]);
                    // The chunk size 9 is hex for the nine bytes "%PDF-1.4" plus newline, and no
                    // final zero chunk follows, so the client hits end of stream mid-body when the
                    // socket closes.
                    String start = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\n%PDF-1.4\n\r\n";
                    socket.getOutputStream().write(start.getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            // setProperty returns the old value, which is put back in finally so later requests no
            // longer go through this socket.
            String port = System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                action.run();
            } finally {
                System.setProperty("http.proxyPort", port);
            }
        }
    }

    private static String playing(Intent intent) {
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // VideoView's shadow records the path that was set on it.
        return shadowOf((VideoView) content(activity)).getVideoPath();
    }

    private static View content(Activity activity) {
        // The first child of android.R.id.content is the root of the layout that the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static byte[] served(String name) throws Exception {
        // The relative path resolves against the working directory the tests run in.
        return Files.readAllBytes(new File("stubs/server/files/" + name).toPath());
    }

    /** Robolectric has no PDF engine: this PdfRenderer counts the pages of the real file and draws none. */
    @Implements(PdfRenderer.class)
    public static class PdfPages {
        /**
         * The real renderer is passed to each Page that openPage builds.
         */
        @RealObject PdfRenderer renderer;
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws Exception {
            // getStatSize gives the file's length, so the array holds the whole file.
            byte[] pdf = new byte[(int) input.getStatSize()];
            new FileInputStream(input.getFileDescriptor()).read(pdf);
            // ISO-8859-1 maps each byte to one char, so binary data decodes without error. The \b
            // keeps "/Type /Pages", the page tree, from matching, so a two-page file counts 2.
            Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(pdf, StandardCharsets.ISO_8859_1));
            while (page.find()) {
                pages++;
            }
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Shadow.newInstance builds a Page through its constructor, which BlankPage replaces
            // with one that does nothing.
            return Shadow.newInstance(PdfRenderer.Page.class, new Class[]{PdfRenderer.class, int.class},
                    new Object[]{renderer, index});
        }

        /**
         * Nothing was opened, so closing has nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class BlankPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // Every page reports the same fixed size of 60 by 80.
            return 60;
        }

        @Implementation
        protected int getHeight() {
            return 80;
        }

        /**
         * Rendering draws nothing, so the bitmap stays blank.
         */
        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
