/*
 * Yes/no questionnaire screen that stores "Ja" or "Nein" at question index 3 of the shared
 * ContentHandler and branches on the answer. Yes leads to QuestionFiveActivity; no skips straight
 * to CommentActivity. The title shows the current entry's date and address. Two clickable rows act
 * as a pair of radio buttons, kept exclusive through currentSelection, and an answer stored
 * earlier is restored when the screen is created.
 */
package com.garroto.rotarywitten.Questions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.CommentActivity;
import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.GlobalValues;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class QuestionFourActivity extends AppCompatActivity {

    private ContentHandler ch;
    private GlobalValues gv;

    /**
     * NONE means nothing is chosen yet; nextClicked does nothing in that state.
     */
    private enum Selection { NONE, YES, NO }
    private Selection currentSelection = Selection.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_four);
        gv = new GlobalValues(this);
        ch = ContentHandler.getInstance(this);
        setupViews();
    }

    private void setupViews() {

        Button backBtn = findViewById(R.id.back_button);
        Button nextBtn = findViewById(R.id.next_button);


        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        LinearLayout yesBackground = findViewById(R.id.yes_container);
        RadioButton yesButton = findViewById(R.id.yes_button);
        yesBackground.setClickable(true);
        LinearLayout noBackground = findViewById(R.id.no_container);
        RadioButton noButton = findViewById(R.id.no_button);
        noBackground.setClickable(true);

        TextView title = findViewById(R.id.title);
        TextView titlePlace = findViewById(R.id.title_place);
        title.setText(Functions.getStringToDate(ch.currentEntry.date));
        titlePlace.setText(ch.currentEntry.address);


        // Each row unchecks the other option if that one was selected, then checks its own;
        // tapping the row that is already selected only re-checks it.
        yesBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.NO) noButton.setChecked(false);
            currentSelection = Selection.YES;
            yesButton.setChecked(true);
        });

        noBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.YES) yesButton.setChecked(false);
            currentSelection = Selection.NO;
            noButton.setChecked(true);
        });

        // Any stored text other than "Ja" restores as no, so a stored "Nein" shows the no button
        // checked.
        if (ch.allQuestions.get(3).userAnswer != null) {
            if (ch.allQuestions.get(3).userAnswer.equals("Ja")) {
                yesButton.setChecked(true);
                currentSelection = Selection.YES;
            } else {
                noButton.setChecked(true);
                currentSelection = Selection.NO;
            }
        }

        nextBtn.setOnClickListener(view -> nextClicked());

        backBtn.setOnClickListener(view -> finish());
    }

    /**
     * Stores the answer before starting the next screen, so that screen sees it; this activity
     * stays on the back stack, so going back from there returns here.
     */
    private void nextClicked() {
        switch (currentSelection) {
            case YES:
                ch.allQuestions.get(3).userAnswer = "Ja";
                startActivity(new Intent(this, QuestionFiveActivity.class));
                break;
            // Answering no skips question five, and an index 4 answer stored on an earlier pass is
            // left as it was.
            case NO:
                ch.allQuestions.get(3).userAnswer = "Nein";
                startActivity(new Intent(this, CommentActivity.class));
                break;
            case NONE:
                return;

        }
    }
}
