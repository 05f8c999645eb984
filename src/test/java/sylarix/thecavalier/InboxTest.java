/*
 * Both tests sign student 1 in, open the inbox from drawer position 7 and send a mail through the
 * compose form. The sent helper reads that student's rows from the stub mails table and flattens
 * each one to "adminid subject message replyto", so a single string checks the recipient, the text
 * and the reply link.
 */
package sylarix.thecavalier;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import sylarix.thecavalier.fragments.InboxFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the inbox, a new mail and a reply. */
public class InboxTest extends AppRun {

    @Test
    public void aMailGoesToTheChosenAdminOnceSubjectAndMessageAreGiven() {
        MainActivity main = inbox();
        assertEquals(2, ((ListView) main.findViewById(R.id.lvInbox)).getAdapter().getCount());
        main.findViewById(R.id.btnCompose).performClick();
        // Compose may issue requests, and settle lets them answer before the form is used.
        settle();

        main.findViewById(R.id.btnSend).performClick();
        // The checks run subject first: the message error is only reached once a subject has been
        // typed.
        assertEquals("Enter subject", ((EditText) main.findViewById(R.id.etSubject)).getError());
        type(main, R.id.etSubject, "Leave");
        main.findViewById(R.id.btnSend).performClick();
        assertEquals("Enter message", ((EditText) main.findViewById(R.id.etMessage)).getError());
        type(main, R.id.etMessage, "Away on Monday.");
        ((Spinner) main.findViewById(R.id.spTo)).setSelection(1);
        // Selection 1, the second recipient, is stored as admin id 2.
        main.findViewById(R.id.btnSend).performClick();
        settle();

        // A new mail has an empty replyto, hence the trailing space before the bracket.
        assertEquals("[2 Leave Away on Monday. ]", sent());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof InboxFragment);
    }

    @Test
    public void aReplyGoesToTheSenderAndIsLinkedToItsMail() {
        MainActivity main = inbox();
        ListView list = (ListView) main.findViewById(R.id.lvInbox);
        // Tapping reply on the first mail preselects that mail's sender as the recipient.
        list.getAdapter().getView(0, null, list).findViewById(R.id.mailreply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mr Iyer", ((Spinner) main.findViewById(R.id.spTo)).getSelectedItem());

        type(main, R.id.etSubject, "Re: Test 1 results");
        type(main, R.id.etMessage, "Thank you.");
        main.findViewById(R.id.btnSend).performClick();
        settle();

        // replyto is now 1 instead of empty, which links the reply to the mail it answers.
        assertEquals("[2 Re: Test 1 results Thank you. 1]", sent());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof InboxFragment);
    }

    private MainActivity inbox() {
        MainActivity main = signIn("asha@example.com", "asha123");
        drawer(main, 7);
        settle();
        return main;
    }

    /** The mails student 1 sent, as "adminid subject message replyto". */
    private String sent() {
        List<JsonObject> rows = server.db.where("mails", "fromstudent", "1");
        StringBuilder out = new StringBuilder();
        for (JsonObject row : rows) {
            // Every sent row must also name student 1 in studentid.
            assertEquals("1", row.get("studentid").getAsString());
            // Rows are appended with no separator; one mail gives "[...]" and none gives "[]".
            out.append(String.join(" ", row.get("adminid").getAsString(), row.get("subject").getAsString(),
                    row.get("description").getAsString(), row.get("replyto").getAsString()));
        }
        return "[" + out + "]";
    }
}
