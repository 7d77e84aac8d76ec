/*
 * Follows a member from the event list into an event page, through the question screens, to the
 * summary and the success screen. openEvent always opens row 0, and each test writes only event
 * "a", so that row is the event under test. Answers live in ContentHandler's allQuestions. That is
 * why screens built anew show earlier answers, and why SummaryActivity can be built directly after
 * the answers are set by hand.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garroto.rotarywitten.Questions.QuestionFiveActivity;
import com.garroto.rotarywitten.Questions.QuestionFourActivity;
import com.garroto.rotarywitten.Questions.QuestionOneActivity;
import com.garroto.rotarywitten.Questions.QuestionThreeActivity;
import com.garroto.rotarywitten.Questions.QuestionTwoActivity;
import com.garroto.rotarywitten.Structs.Entry;
import com.garroto.rotarywitten.Structs.QuestionCoder;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 5 to 7: the event page, the questions and sending the registration. */
public class RegistrationTest extends AppTest {

    private PreviousRegistrationsActivity openEvent(MainActivity main) {
        row(main, R.id.event_container, 0).performClick();
        return next(main, PreviousRegistrationsActivity.class);
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eventPageListsTheMembersOwnRegistrationFirstAndAsksBeforeStartingAgain() {
        MainActivity main = startApp();
        String me = FirebaseAuth.getInstance().getUid();
        // Someone else's registration is stored first, yet the member's own must be row 0.
        event("a", 2099, 2, 5, "Rathaus", registration("someone", "Bert", "Nein"), registration(me, "Anna", "Ja"));
        PreviousRegistrationsActivity page = openEvent(main);

        assertEquals("05. März 2099", text(page, R.id.title));
        assertEquals("Rathaus", text(page, R.id.title_place));
        View own = row(page, R.id.content_container, 0);
        assertEquals("Anna", text(own, R.id.name_text));
        assertEquals(R.drawable.ic_baseline_check_24, picture(own, R.id.participating_image));
        assertEquals(R.drawable.ic_baseline_close_24, picture(row(page, R.id.content_container, 1), R.id.participating_image));

        // Because the member has already registered, next must ask first: nothing starts until the
        // positive button is pressed.
        click(page, R.id.next_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Du hast Dich schon angemeldet!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(page, QuestionOneActivity.class);
    }

    @Test
    public void closedEventCannotBeAnswered() {
        MainActivity main = startApp();
        // updateEntry with open set to false closes the event through ContentHandler. The page's
        // next button must then be disabled and read Geschlossen.
        Entry entry = event("a", 2099, 2, 5, "Rathaus");
        entry.open = false;
        ContentHandler.getInstance(context).updateEntry(entry);
        idle();
        Button button = openEvent(main).findViewById(R.id.next_button);

        assertFalse(button.isEnabled());
        assertEquals("Geschlossen", button.getText().toString());
    }

    @Test
    public void questionsBranchRefuseMissingAnswersAndKeepTheGivenOnes() {
        MainActivity main = startApp();
        event("a", 2099, 2, 5, "Rathaus");
        PreviousRegistrationsActivity page = openEvent(main);
        click(page, R.id.next_button);
        QuestionOneActivity one = next(page, QuestionOneActivity.class);

        // Each question screen refuses a missing answer: next starts nothing.
        nextStays(one);
        type(one, R.id.name_edit_text, "Anna");
        click(one, R.id.next_button);
        QuestionTwoActivity two = next(one, QuestionTwoActivity.class);

        nextStays(two);
        // A no to taking part leads straight to the comment. The question screen stays alive, so
        // yes can be clicked afterwards, and it must uncheck no.
        click(two, R.id.no_container);
        click(two, R.id.next_button);
        next(two, CommentActivity.class);
        click(two, R.id.yes_container);
        assertFalse(checked(two, R.id.no_button));
        click(two, R.id.next_button);
        QuestionThreeActivity three = next(two, QuestionThreeActivity.class);

        nextStays(three);
        // Picking a second meal must clear the first.
        click(three, R.id.veg_container);
        click(three, R.id.no_food_container);
        assertFalse(checked(three, R.id.veg_button));
        click(three, R.id.next_button);
        QuestionFourActivity four = next(three, QuestionFourActivity.class);

        // A no from the partner also leads to the comment, skipping the partner's meal in question
        // five.
        click(four, R.id.no_container);
        click(four, R.id.next_button);
        next(four, CommentActivity.class);
        click(four, R.id.yes_container);
        click(four, R.id.next_button);
        QuestionFiveActivity five = next(four, QuestionFiveActivity.class);

        nextStays(five);
        click(five, R.id.salad_container);
        click(five, R.id.next_button);
        CommentActivity comment = next(five, CommentActivity.class);
        type(comment, R.id.comment_edit_text, "Bis bald");
        click(comment, R.id.next_button);
        next(comment, SummaryActivity.class);

        // Going back shows the answers given.
        assertTrue(checked(Robolectric.buildActivity(QuestionThreeActivity.class).setup().get(), R.id.no_food_button));
        assertTrue(checked(Robolectric.buildActivity(QuestionFiveActivity.class).setup().get(), R.id.salad_button));
        assertEquals("Bis bald", text(Robolectric.buildActivity(CommentActivity.class).setup().get(), R.id.comment_edit_text));
        // The name is kept for the next registration.
        ContentHandler.getInstance(context).resetQuestions();
        assertEquals("Anna", text(Robolectric.buildActivity(QuestionOneActivity.class).setup().get(), R.id.name_edit_text));
    }

    @Test
    public void sendingReplacesTheMembersEarlierRegistrationAndMarksTheEvent() {
        MainActivity main = startApp();
        String me = FirebaseAuth.getInstance().getUid();
        event("a", 2099, 2, 5, "Rathaus", registration(me, "Alt", "Nein"), registration("someone", "Bert", "Ja"));
        PreviousRegistrationsActivity page = openEvent(main);
        click(page, R.id.next_button);
        next(page, QuestionOneActivity.class);
        ContentHandler ch = ContentHandler.getInstance(context);
        // By index: name, coming, meal, partner, partner's meal, comment. A null or empty answer
        // counts as unanswered, so the partner's meal and the comment are hidden.
        String[] answers = {"Anna", "Ja", "Vegetarisch", "Nein", null, ""};
        for (int i = 0; i < answers.length; i++) {
            ch.allQuestions.get(i).userAnswer = answers[i];
        }
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class).setup().get();

        assertEquals("Anna", text(summary, R.id.name_answer));
        assertEquals("Vegetarisch", text(summary, R.id.food_answer));
        assertEquals("Nein", text(summary, R.id.partner_answer));
        assertEquals(View.GONE, summary.findViewById(R.id.partner_food_container).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.comment_container).getVisibility());

        // Sending must replace the member's earlier "Alt" registration, so two remain. Their
        // stored order is not fixed, which is why mine is found by id.
        click(summary, R.id.next_button);
        List<QuestionCoder> registrations = stored().get("a").answers;
        assertEquals(2, registrations.size());
        QuestionCoder mine = registrations.get(0).id.equals(me) ? registrations.get(0) : registrations.get(1);
        assertEquals("Anna", mine.content.get(0).userAnswer);
        assertEquals("Vegetarisch", mine.content.get(2).userAnswer);

        SuccessSendActivity success = next(summary, SuccessSendActivity.class);
        click(success, R.id.back_button);
        // peek leaves the intent queued, so next can still follow it. The reloaded extra must be
        // true.
        Intent back = shadowOf(success).peekNextStartedActivity();
        assertTrue(back.getBooleanExtra("reloaded", false));
        MainActivity list = next(success, MainActivity.class);
        // Row 0 is event "a", now checked because the member answered Ja.
        assertEquals(R.drawable.ic_baseline_check_24, picture(row(list, R.id.event_container, 0), R.id.is_joining_image));
    }
}
