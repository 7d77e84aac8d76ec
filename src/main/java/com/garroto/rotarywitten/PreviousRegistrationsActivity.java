/*
 * Shows one event's header and everyone who has answered it, each with a check or cross for
 * attendance, with the current user's row on top. Next starts the question flow at
 * QuestionOneActivity after resetting ContentHandler's shared answers. When the user is already
 * registered as attending, a confirmation dialog comes first, and a closed event disables the
 * button. The entry is read once from ContentHandler.currentEntry in onCreate and is not refreshed
 * while the screen is open.
 */
package com.garroto.rotarywitten;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.Questions.QuestionOneActivity;
import com.garroto.rotarywitten.Structs.Entry;
import com.garroto.rotarywitten.Structs.QuestionCoder;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class PreviousRegistrationsActivity extends AppCompatActivity {

    // Variables
    private ContentHandler contentHandler;
    /**
     * Taken once at creation, so later snapshots that refill allEntrys do not change what this
     * screen shows.
     */
    private Entry currentEntry;

    ////////////////////////////////////////////////
    //
    //      INITALIZATION
    //
    ////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_registrations);

        this.contentHandler = ContentHandler.getInstance(this);

        // Must be set before setupViews, which reads date, address, open and answers from it.
        this.currentEntry = this.contentHandler.currentEntry;
        this.setupViews();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupViews() {

        Button backButton = findViewById(R.id.back_button);
        Button nextButton = findViewById(R.id.next_button);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        TextView mainLabel = findViewById(R.id.title);
        TextView otherLabel = findViewById(R.id.title_place);
        mainLabel.setText(Functions.getStringToDate(this.currentEntry.date));
        otherLabel.setText(this.currentEntry.address);

        // Closed entries, such as those ContentHandler closes once their date has passed, get a
        // disabled button labelled as closed.
        if (!this.currentEntry.open) {
            nextButton.setEnabled(false);
            nextButton.setText("Geschlossen");
        }

        nextButton.setOnClickListener(v -> this.nextTouched());
        backButton.setOnClickListener(v -> this.finish());

        this.setupPreviousParticipants();
    }

    ////////////////////////////////////////////////
    //
    //      NAVIGATION
    //
    ////////////////////////////////////////////////

    private void nextTouched() {

        // isTakingPart is true only for a "Ja" participation answer, so a user who answered "Nein"
        // goes straight to a fresh form without the dialog.
        if (this.contentHandler.isTakingPart(this.currentEntry)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Du hast Dich schon angemeldet!")
                    .setMessage("Möchtest Du deine Anmeldung bearbeiten?")
                    .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The edit starts from empty answers, not from the earlier ones;
                            // sendCurrentAnswers later replaces the user's old answer set.
                            contentHandler.resetQuestions();
                            startActivity(new Intent(PreviousRegistrationsActivity.this, QuestionOneActivity.class));
                        }
                    })
                    .setNegativeButton("Nein", null)
                    .show();
        }
        else {
            this.contentHandler.resetQuestions();
            Intent intent = new Intent(this, QuestionOneActivity.class);
            this.startActivity(intent);
        }
    }

    ////////////////////////////////////////////////
    //
    //      FACTORIES
    //
    ////////////////////////////////////////////////

    private void setupPreviousParticipants() {

        LinearLayout container = findViewById(R.id.content_container);
        container.removeAllViews();

        if (this.currentEntry.answers != null) {

            LinearLayout newParticipant;

            for (QuestionCoder questionCoder : this.currentEntry.answers) {
                newParticipant = this.viewToParticipant(questionCoder);
                // Rows for which viewToParticipant returns null are skipped.
                if (newParticipant != null) {
                    // The current user's row goes in at index 0 so it stays on top; all others are
                    // appended in stored order.
                    if (questionCoder.id.equals(this.contentHandler.ID)) {
                        container.addView(newParticipant, 0);
                    } else {
                        container.addView(newParticipant);
                    }
                }
            }
        }
    }

    private LinearLayout viewToParticipant(QuestionCoder coder) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.participant_container_overview, null);

        ImageView imageView = layout.findViewById(R.id.participating_image);
        TextView textView = layout.findViewById(R.id.name_text);
        // The displayed name is the answer to question index 0.
        textView.setText(coder.content.get(0).userAnswer);

        // Looks up the first answer set with this id, so for a repeated id the first one decides.
        Boolean takingPart = this.contentHandler.isTakingPart(this.currentEntry, coder.id);

        // Only the current user's row gets its separator at full opacity.
        if (coder.id.equals(this.contentHandler.ID)) {
            layout.findViewById(R.id.seperator).setAlpha(1.f);
        }

        if (takingPart == null) {
            return null;
        }
        else if (takingPart) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_24));
            imageView.setColorFilter(Color.argb(255, 0, 133, 0));
        }
        else {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_close_24));
            imageView.setColorFilter(Color.argb(255, 133, 0, 0));
        }

        return layout;
    }

    // Class Ende
}
