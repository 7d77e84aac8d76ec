/*
 * Drives the admin side of the app through Robolectric. Each test creates the admin account,
 * starts the app with the club code and opens the login from the list's settings button. It then
 * moves from screen to screen by following the intent that each screen started last. Events and
 * registrations are written straight into the "entrys" collection with event(). Results are
 * checked on the screens' views or on the documents read back with stored(). eventWithEveryMeal
 * builds one event whose six registrations use all four meal answers, and the counting, saving and
 * summary tests start from it.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.garroto.rotarywitten.Admin.AdminEntryActivity;
import com.garroto.rotarywitten.Admin.AdminLoginActivity;
import com.garroto.rotarywitten.Admin.AdminOverviewActivity;
import com.garroto.rotarywitten.Admin.ParticipantSummaryActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Jobs 8 to 11: the admin's sign-in, events and registrations. */
public class AdminTest extends AppTest {

    /**
     * Kept from openLogin so that a test can later check the member's event list on this same
     * MainActivity after the admin has changed events.
     */
    private MainActivity main;

    /**
     * createAdmin signs the new admin out again before startApp, so the app starts with no one
     * signed in.
     */
    private AdminLoginActivity openLogin() {
        createAdmin();
        main = startApp();
        click(main, R.id.settings_button);
        return next(main, AdminLoginActivity.class);
    }

    /**
     * next asserts that the login started AdminOverviewActivity, so a refused sign-in makes this
     * helper fail instead of returning.
     */
    private AdminOverviewActivity signIn() {
        AdminLoginActivity login = openLogin();
        type(login, R.id.mail_input, ADMIN_MAIL);
        type(login, R.id.pw_input, ADMIN_PW);
        click(login, R.id.next_button);
        return next(login, AdminOverviewActivity.class);
    }

    /**
     * Presses the positive button of the dialog shown last, then runs the main looper. Anything
     * the button posted, such as listener calls after a write, is therefore done before the test
     * reads on.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The admin's screen of an event where members and guests answered every meal. */
    private AdminEntryActivity eventWithEveryMeal() {
        // The event is written after the overview is open, and it is the only one there, which is
        // why row 0 is clicked.
        AdminOverviewActivity overview = signIn();
        // Answers go by question index: name, coming, meal, partner coming, partner's meal,
        // comment. Meal counts add members' and partners' meals. For example, Vegetarisch comes
        // from Anna and Emil's partner, giving 2, and Kein Essen from Anna's partner, Bert and
        // Carl, giving 3.
        event("a", 2099, 2, 5, "Rathaus",
                registration("1", "Anna", "Ja", "Vegetarisch", "Ja", "Kein Essen", "Komme später"),
                registration("2", "Bert", "Ja", "Kein Essen", "Ja", "Kleiner Salat", ""),
                registration("3", "Carl", "Ja", "Kein Essen", "Nein", null, ""),
                registration("4", "Dora", "Ja", "Kleiner Salat", "Ja", "Nicht - vegetarisch", ""),
                registration("5", "Emil", "Ja", "Nicht - vegetarisch", "Ja", "Vegetarisch", ""),
                registration("6", "Frie", "Nein", null, null, null, ""));
        row(overview, R.id.container, 0).performClick();
        return next(overview, AdminEntryActivity.class);
    }

    /**
     * Finds a row by the name shown in it, so the test does not depend on the order in which the
     * screen lists registrations. An unknown name fails with that name as the message.
     */
    private static View participant(AdminEntryActivity screen, String name) {
        for (int i = 0; i < rows(screen, R.id.participants_container); i++) {
            if (text(row(screen, R.id.participants_container, i), R.id.text).equals(name)) {
                return row(screen, R.id.participants_container, i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * A wrong password must leave the login open. Then a right password with the save box ticked
     * must be remembered by a login that is built anew.
     */
    @Test
    public void adminSignsInWithTheRightPasswordAndTheCheckboxRemembersIt() {
        AdminLoginActivity login = openLogin();
        type(login, R.id.mail_input, ADMIN_MAIL);
        type(login, R.id.pw_input, "falsch");
        // "falsch" differs from ADMIN_PW, so FirebaseAuth refuses the sign-in and next must start
        // nothing.
        nextStays(login);

        type(login, R.id.pw_input, ADMIN_PW);
        ((CheckBox) login.findViewById(R.id.save_button)).setChecked(true);
        click(login, R.id.next_button);
        next(login, AdminOverviewActivity.class);

        // Built without an intent, as if the login were opened again later, so the filled-in
        // fields must come from what the first login kept.
        AdminLoginActivity again = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        assertEquals(ADMIN_MAIL, text(again, R.id.mail_input));
        assertEquals(ADMIN_PW, text(again, R.id.pw_input));
        assertTrue(((CheckBox) again.findViewById(R.id.save_button)).isChecked());
    }

    @Test
    public void adminAddsEventsAndBackSignsTheMemberInAgain() {
        AdminOverviewActivity overview = signIn();
        String member = ContentHandler.getInstance(context).ID;
        event("b", 2099, 5, 20, "Haus Witten");
        event("a", 2099, 2, 5, "Rathaus");
        // The events were written in reverse date order, and row 0 must still be "a". Month 2 is
        // March because GregorianCalendar counts months from 0.
        assertEquals("05. März 2099", text(row(overview, R.id.container, 0), R.id.text));

        // Confirming 1 April 2099 in the picker must add a third event that sorts between 5 March
        // and 20 June (month 5). So it must be row 1 both in the overview and in the member's list
        // kept in main.
        click(overview, R.id.add_button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2099, Calendar.APRIL, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, rows(overview, R.id.container));
        assertEquals("01. April 2099", text(row(overview, R.id.container, 1), R.id.text));
        assertEquals("01. April 2099", text(row(main, R.id.event_container, 1), R.id.date_text));

        // Leaving the overview must finish it and sign the member in again: the uid must equal the
        // ContentHandler ID read at the start.
        click(overview, R.id.back_button);
        assertTrue(overview.isFinishing());
        assertEquals(member, FirebaseAuth.getInstance().getUid());
    }

    @Test
    public void eventScreenCountsParticipantsGuestsAndEveryMeal() {
        AdminEntryActivity screen = eventWithEveryMeal();

        // Six rows but five participants, because Frie answered Nein and is listed with a cross.
        // Four partners, because Carl answered Nein and Frie has no partner answer.
        assertEquals("5", text(screen, R.id.participants_text));
        assertEquals("4", text(screen, R.id.partner_text));
        assertEquals("2", text(screen, R.id.veg_text));
        assertEquals("2", text(screen, R.id.noveg_text));
        assertEquals("2", text(screen, R.id.salad_text));
        assertEquals("3", text(screen, R.id.no_food_text));
        assertEquals(6, rows(screen, R.id.participants_container));
        assertEquals(R.drawable.ic_baseline_check_24, picture(participant(screen, "Anna"), R.id.taking_part_image));
        assertEquals("Komme später", text(participant(screen, "Anna"), R.id.annotation));
        assertEquals(R.drawable.ic_baseline_close_24, picture(participant(screen, "Frie"), R.id.taking_part_image));
    }

    @Test
    public void placeIsSavedAndTheEventClosedOpenedAndDeleted() {
        // Saving the place writes it into the stored document's address and relabels the button
        // Gespeichert.
        AdminEntryActivity screen = eventWithEveryMeal();
        type(screen, R.id.place_edit_text, "Stadthalle");
        click(screen, R.id.next_button);
        assertEquals("Gespeichert", text(screen, R.id.next_button));
        assertEquals("Stadthalle", stored().get("a").address);

        // Closing asks first, so the event stays open until confirm(). Opening it again with a
        // second click needs no dialog.
        click(screen, R.id.close_button);
        assertTrue(stored().get("a").open);
        confirm();
        assertFalse(stored().get("a").open);
        assertEquals("Geschlossen", text(screen, R.id.close_button));
        click(screen, R.id.close_button);
        assertTrue(stored().get("a").open);

        // Deleting also asks; once confirmed, the document is gone and the screen finishes.
        click(screen, R.id.delete);
        confirm();
        assertFalse(stored().containsKey("a"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationShowsTheMembersAnswersAndHidesTheUnanswered() {
        AdminEntryActivity screen = eventWithEveryMeal();
        participant(screen, "Carl").performClick();
        ParticipantSummaryActivity summary = next(screen, ParticipantSummaryActivity.class);

        assertEquals("Carl", text(summary, R.id.name_answer));
        assertEquals("Kein Essen", text(summary, R.id.food_answer));
        assertEquals("Nein", text(summary, R.id.partner_answer));
        // Carl's partner answered Nein with no meal, so only the partner's meal block is hidden,
        // while his own meal stays visible.
        assertEquals(View.GONE, summary.findViewById(R.id.partner_food_container).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.food_container).getVisibility());
    }
}
