/*
 * Runs social sign-in in two steps: the provider's chooser is filled with an account, then
 * CourceDialog asks for courses and a mobile number before the login request is sent.
 * chooseAccount does the shared first step and returns whichever dialog is showing once the app
 * has handled the chooser's answer. Each test then ticks courses in the list dialog, types a
 * number and submits. The tests check the student row the server stores, Global's static fields,
 * the fragment MainActivity shows, that the course dialog survives recreation, and that bad input
 * sends no request.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import sylarix.thecavalier.fragments.DashBoardFragment;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: social sign-in through the provider's chooser and CourceDialog. */
public class SocialSignInTest extends AppRun {

    /** Chooses the account Neha Shah in the provider's chooser; answers the course dialog once its courses came. */
    private Dialog chooseAccount(LoginActivity login) {
        login.findViewById(R.id.btnsociallogin).performClick();
        // The chooser's EditTexts carry the tags name, email and gender, so each field is found by
        // its tag rather than by an id.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        String[][] account = {{"name", "Neha Shah"}, {"email", "neha@example.com"}, {"gender", "female"}};
        for (String[] field : account) {
            ((EditText) chooser.getWindow().getDecorView().findViewWithTag(field[0])).setText(field[1]);
        }
        // After the positive click, settle lets the app handle the answer and load the courses, so
        // the latest dialog is the course dialog.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewStudentWithTwoCoursesReachesTheMainScreen() {
        LoginActivity login = startApp();
        Dialog courceDialog = chooseAccount(login);
        // textView1 opens the course list and later shows the chosen names.
        TextView course = (TextView) courceDialog.findViewById(R.id.textView1);
        course.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Rows are built straight from the adapter with getView, and each row is a CheckBox whose
        // click ticks that course.
        ListView courses = (ListView) list.findViewById(R.id.dlg_spcourse);
        ((CheckBox) courses.getAdapter().getView(0, null, courses)).performClick();
        ((CheckBox) courses.getAdapter().getView(1, null, courses)).performClick();
        list.findViewById(R.id.dlg_cource_lst_ok).performClick();
        // Confirming joins the ticked names with a comma and a space into the course field.
        assertEquals("Engineering Entrance, Medical Entrance", course.getText().toString());
        ((EditText) courceDialog.findViewById(R.id.dlg_mobileno)).setText("9000011111");
        // Ten digits are accepted here, while the nine in the last test are refused.
        courceDialog.findViewById(R.id.dlg_btlogin).performClick();
        idleUntil(login::isFinishing);
        // LoginActivity finishing and starting MainActivity marks the social login as accepted.
        MainActivity main = next(login, MainActivity.class);
        settle();

        JsonObject student = server.db.find("students", "email", "neha@example.com");
        assertEquals("9000011111", Db.str(student, "mobileno"));
        // The server stores course ids joined by a bare comma: ticking rows 0 and 1 gives "1,2".
        assertEquals("1,2", Db.str(student, "course"));
        // Global.StudentID must hold the id the server gave the new row.
        assertEquals(Db.str(student, "id"), Global.StudentID);
        assertEquals("Neha Shah", Global.profileDetail.name);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoardFragment);
    }

    @Test
    public void theCourseDialogOutlivesARotation() {
        // The controller keeps hold of the activity so that recreate can destroy it and build a
        // new instance, as a rotation does.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        chooseAccount(controller.get());
        controller.recreate();
        settle();
        // After recreate, controller.get returns the new instance; the old one must not be used
        // again.
        LoginActivity login = controller.get();
        // The dialog is found again through its fragment tag "cource", which shows the
        // DialogFragment was restored rather than lost.
        Dialog courceDialog =
                ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("cource")).getDialog();
        courceDialog.findViewById(R.id.textView1).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView courses = (ListView) list.findViewById(R.id.dlg_spcourse);
        ((CheckBox) courses.getAdapter().getView(0, null, courses)).performClick();
        list.findViewById(R.id.dlg_cource_lst_ok).performClick();
        ((EditText) courceDialog.findViewById(R.id.dlg_mobileno)).setText("9000011111");
        courceDialog.findViewById(R.id.dlg_btlogin).performClick();
        idleUntil(login::isFinishing);

        JsonObject student = server.db.find("students", "email", "neha@example.com");
        // One ticked course after recreation is stored as "1", and the name and gender from the
        // chooser step survived the rotation.
        assertEquals("Neha Shah female 1",
                Db.str(student, "name") + " " + Db.str(student, "gender") + " " + Db.str(student, "course"));
    }

    @Test
    public void noCourseAndAShortNumberAreRefusedTogether() {
        LoginActivity login = startApp();
        Dialog courceDialog = chooseAccount(login);
        EditText mobile = (EditText) courceDialog.findViewById(R.id.dlg_mobileno);
        // Nine digits, one fewer than the accepted number.
        mobile.setText("900001111");
        courceDialog.findViewById(R.id.dlg_btlogin).performClick();
        settle();

        // One click reports both problems, the course toast and the number error, so validation
        // does not stop at the first failure.
        assertEquals("Select course", toast());
        assertEquals("Number Is Invalid Or Duplicate", mobile.getError().toString());
        // The log must hold no call to the social login endpoint.
        assertFalse(server.log.toString().contains(Constant.SOCIAL_LOGIN));
        assertFalse(login.isFinishing());
    }
}
