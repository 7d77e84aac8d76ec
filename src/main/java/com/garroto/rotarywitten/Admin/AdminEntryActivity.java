/*
 * Shows one meeting entry, taken from the shared ContentHandler's currentEntry, to an admin: its
 * date as title, an editable place, its open or closed state and its answer totals. setupViews
 * wires the controls and then walks every participant's answers once, counting them against the
 * titles of allQuestions entries 1 to 4. A list row is built for each participant id. Saving the
 * place, deleting, and closing or reopening the entry all go through ContentHandler. The activity
 * assumes currentEntry was set before it starts, and rows open ParticipantSummaryActivity with the
 * participant id.
 */
package com.garroto.rotarywitten.Admin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.Question;
import com.garroto.rotarywitten.Structs.QuestionCoder;

import java.util.HashMap;
import java.util.Map;

public class AdminEntryActivity extends AppCompatActivity {

    private ContentHandler ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ContentHandler is a shared instance, so currentEntry here is the one the overview screen
        // set before starting this activity.
        ch = ContentHandler.getInstance(this);

        setContentView(R.layout.activity_admin_entry);
        setupViews();
    }

    private void setupViews() {
        final TextView title = findViewById(R.id.title_tv);
        final EditText edit = findViewById(R.id.place_edit_text);
        final ImageView backButton = findViewById(R.id.back_button);
        final Button nextButton = findViewById(R.id.next_button);
        final TextView partis = findViewById(R.id.participants_text);
        final TextView partners = findViewById(R.id.partner_text);
        final TextView vegs = findViewById(R.id.veg_text);
        final TextView noVegs = findViewById(R.id.noveg_text);
        final TextView salads = findViewById(R.id.salad_text);
        final TextView noFoods = findViewById(R.id.no_food_text);
        final LinearLayout participantsContainer = findViewById(R.id.participants_container);
        final ImageView deleteButton = findViewById(R.id.delete);
        backButton.setClickable(true);
        backButton.setOnClickListener(v -> {
            finish();
        });
        // The place field starts from the stored address, and the title shows the entry date as a
        // string from Functions.getStringToDate.
        edit.setText(ch.currentEntry.address);
        title.setText(Functions.getStringToDate(ch.currentEntry.date));
        nextButton.setOnClickListener(v -> {
            // The entry is only written back when the edited text differs from the stored address.
            // The button label changes to "Gespeichert" on every press, even when nothing was
            // sent.
            if (!ch.currentEntry.address.equals(edit.getText().toString())) {
                ch.currentEntry.address = edit.getText().toString();
                ch.updateEntry(ch.currentEntry);
            }
            nextButton.setText("Gespeichert");
        });
        deleteButton.setOnClickListener(v -> {
            // Deleting needs a confirming dialog. After deleteEntry the activity finishes, because
            // the entry it shows is gone.
            new AlertDialog.Builder(this)
                    .setTitle("Termin wirklich löschen?")
                    .setMessage("Möchtest Du den gesamten Termin wirklich  löschen? Diese Aktion lässt sich nicht rückgängig machen.")
                    .setPositiveButton("Löschen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ch.deleteEntry(ch.currentEntry);
                            finish();
                        }})
                    .setNegativeButton("Nein", null).show();
        });
        // setButton picks the label and the handler from the entry's current open flag.
        setButton(findViewById(R.id.close_button));

        // Six totals for the summary labels. A meal answer counts toward the same totals whether
        // it came from the member's question or the partner's.
        int partici = 0;
        int partner = 0;
        int veg = 0;
        int noveg = 0;
        int salad = 0;
        int noFood = 0;
        // Keyed by participant id, so a participant appears only once in the list. HashMap gives
        // no fixed order, so the rows are not sorted.
        Map<String, QuestionCoder> participants = new HashMap<>();
        if (ch.currentEntry.answers != null) {
            for (QuestionCoder q : ch.currentEntry.answers) {
                for (Question answer : q.content) {
                    // Each answer is matched to a question by comparing its title with
                    // allQuestions entries 1 to 4. A participant goes into the list as soon as
                    // they answered question 1, whether with "Ja" or not.
                    if (answer.title.equals(ch.allQuestions.get(1).title)) {
                        if (answer.userAnswer.equals("Ja"))
                            partici++;
                        participants.put(q.id, q);
                    } else if (answer.title.equals(ch.allQuestions.get(2).title)) {
                        if (answer.userAnswer != null) {
                            // Any non-null answer other than the three named meals counts as no
                            // food. Example: member "Vegetarisch" plus partner "Kleiner Salat"
                            // gives veg 1 and salad 1.
                            if (answer.userAnswer.equals("Vegetarisch"))
                                veg++;
                            else if (answer.userAnswer.equals("Nicht - vegetarisch"))
                                noveg++;
                            else if (answer.userAnswer.equals("Kleiner Salat"))
                                salad++;
                            else
                                noFood++;
                        }
                    } else if (answer.title.equals(ch.allQuestions.get(3).title)) {
                        // The partner count only goes up for an explicit "Ja". A null answer
                        // counts as nothing.
                        if (answer.userAnswer != null && answer.userAnswer.equals("Ja"))
                            partner++;
                    } else if (answer.title.equals(ch.allQuestions.get(4).title)) {
                        if (answer.userAnswer != null) {
                            if (answer.userAnswer.equals("Vegetarisch"))
                                veg++;
                            else if (answer.userAnswer.equals("Nicht - vegetarisch"))
                                noveg++;
                            else if (answer.userAnswer.equals("Kleiner Salat"))
                                salad++;
                            else
                                noFood++;
                        }
                    }
                }
            }
            // The labels are only filled when the entry has answers. Otherwise they keep whatever
            // the layout shows.
            partis.setText(String.valueOf(partici));
            partners.setText(String.valueOf(partner));
            vegs.setText(String.valueOf(veg));
            noVegs.setText(String.valueOf(noveg));
            salads.setText(String.valueOf(salad));
            noFoods.setText(String.valueOf(noFood));
            // Earlier rows are cleared first so that a second call does not add duplicates.
            participantsContainer.removeAllViews();
            for (String s : participants.keySet()) {
                participantsContainer.addView(getViewToEntry(participants.get(s)));
            }
        }
    }

    private void setButton(Button close) {
        // Closing needs a confirming dialog, but reopening a closed entry happens at once. After
        // each change setButton calls itself to re-read the open flag and attach the handler that
        // fits the new state.
        if (ch.currentEntry.open) {
            close.setText("Termin schließen");
            close.setOnClickListener(v -> {
                        new AlertDialog.Builder(this)
                                .setTitle("Termin wirklich schließen?")
                                .setMessage("Möchtest Du den  Termin wirklich schließen?")
                                .setPositiveButton("Schließen", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ch.closeEntry(ch.currentEntry);
                                        close.setText("Geschlossen");
                                        setButton(close);
                                    }})
                                .setNegativeButton("Nein", null).show();

                    });

        } else {
            close.setText("Geschlossen");
            close.setOnClickListener(v -> {
                ch.openEntry(ch.currentEntry);
                close.setText("Termin schließen");
                setButton(close);
            });
        }
    }

    /**
     * Builds one list row for a participant. Their name is the answer to the first question, and
     * their remark is the answer to the last.
     */
    private LinearLayout getViewToEntry(QuestionCoder coder) {
        String name = coder.content.get(0).userAnswer;
        LinearLayout rowView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.participant_entry_overview_layout, null);

        TextView t = rowView.findViewById(R.id.text);
        t.setText(name);
        ImageView image = rowView.findViewById(R.id.taking_part_image);
        // The check or cross comes from ContentHandler.isTakingPart for this entry and id, not
        // from the totals counted above.
        if (ch.isTakingPart(ch.currentEntry, coder.id)) {
            image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_24));
        } else {
            image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_close_24));
        }
        TextView annotation = rowView.findViewById(R.id.annotation);
        // A null last answer leaves the annotation view as it is in the layout.
        if (coder.content.get(coder.content.size()-1).userAnswer != null)
            annotation.setText(coder.content.get(coder.content.size()-1).userAnswer);

        rowView.setClickable(true);
        rowView.setOnClickListener(v -> {
            Intent intent = new Intent(this, ParticipantSummaryActivity.class);
            // Only the participant id is passed. ParticipantSummaryActivity looks it up again in
            // currentEntry.answers.
            intent.putExtra("answers", coder.id);
            startActivity(intent);
        });
        return rowView;
    }
}
