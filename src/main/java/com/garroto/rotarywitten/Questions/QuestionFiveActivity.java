/*
 * Questionnaire screen that shows the current entry's date and address, offers four options that
 * exclude each other, and stores the choice as a German string at question index 4 of the shared
 * ContentHandler. setupViews first wires a click listener on each option row, then restores any
 * answer stored earlier, so coming back to this screen shows the previous choice. The next button
 * writes the answer and opens CommentActivity. The back button only finishes this activity and
 * leaves the stored answer as it was. The other question screens read and write indexes 0 to 3 of
 * the same ContentHandler.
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
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class QuestionFiveActivity extends AppCompatActivity {

    private ContentHandler ch;

    /**
     * Records which of the four radio buttons is checked; each row listener unchecks the button
     * recorded here before checking its own, which keeps a single button checked.
     */
    private enum Selection { NONE, VEG, NO, NOVEG, SALAD }
    /**
     * Stays NONE until the user taps a row or a stored answer is restored; nextClicked will not
     * advance while it is NONE.
     */
    private Selection currentSelection = Selection.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before setupViews, which reads currentEntry and allQuestions from it;
        // currentEntry must be set and allQuestions must hold an entry at index 4.
        ch = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_question_five);
        setupViews();
    }

    private void setupViews() {
        TextView title = findViewById(R.id.title);
        TextView titlePlace = findViewById(R.id.title_place);
        title.setText(Functions.getStringToDate(ch.currentEntry.date));
        titlePlace.setText(ch.currentEntry.address);

        Button backBtn = findViewById(R.id.back_button);
        Button nextBtn = findViewById(R.id.next_button);

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        LinearLayout vegBackground = findViewById(R.id.veg_container);
        RadioButton vegButton = findViewById(R.id.veg_button);
        // The whole row is the tap target; the RadioButton has no listener of its own here, and
        // its checked state is set only from code.
        vegBackground.setClickable(true);
        LinearLayout noVegBackground = findViewById(R.id.noveg_container);
        RadioButton noVegButton = findViewById(R.id.noveg_button);
        noVegBackground.setClickable(true);
        LinearLayout saladBackground = findViewById(R.id.salad_container);
        RadioButton saladButton = findViewById(R.id.salad_button);
        saladBackground.setClickable(true);
        LinearLayout noFoodBackground = findViewById(R.id.no_food_container);
        RadioButton noFoodButton = findViewById(R.id.no_food_button);
        noFoodBackground.setClickable(true);

        // Example: with SALAD selected, tapping this row unchecks saladButton, sets VEG and checks
        // vegButton. Tapping it again while VEG matches no branch and only re-checks vegButton.
        // The other three listeners follow the same pattern for their own option.
        vegBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.NOVEG) {
                noVegButton.setChecked(false);
            } else if (currentSelection == Selection.SALAD) {
                saladButton.setChecked(false);
            } else if (currentSelection == Selection.NO) {
                noFoodButton.setChecked(false);
            }
            currentSelection = Selection.VEG;
            vegButton.setChecked(true);
        });

        noVegBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.VEG) {
                vegButton.setChecked(false);
            } else if (currentSelection == Selection.SALAD) {
                saladButton.setChecked(false);
            } else if (currentSelection == Selection.NO) {
                noFoodButton.setChecked(false);
            }
            currentSelection = Selection.NOVEG;
            noVegButton.setChecked(true);
        });

        saladBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.NOVEG) {
                noVegButton.setChecked(false);
            } else if (currentSelection == Selection.VEG) {
                vegButton.setChecked(false);
            } else if (currentSelection == Selection.NO) {
                noFoodButton.setChecked(false);
            }
            currentSelection = Selection.SALAD;
            saladButton.setChecked(true);
        });

        noFoodBackground.setOnClickListener(v -> {
            if (currentSelection == Selection.NOVEG) {
                noVegButton.setChecked(false);
            } else if (currentSelection == Selection.VEG) {
                vegButton.setChecked(false);
            } else if (currentSelection == Selection.SALAD) {
                saladButton.setChecked(false);
            }
            currentSelection = Selection.NO;
            noFoodButton.setChecked(true);
        });

        // Restores the stored answer after the listeners exist; currentSelection is still NONE
        // here, so no other button needs unchecking. The strings must match those written in
        // nextClicked exactly.
        if (ch.allQuestions.get(4).userAnswer != null) {
            if (ch.allQuestions.get(4).userAnswer.equals("Vegetarisch")) {
                vegButton.setChecked(true);
                currentSelection = Selection.VEG;
            } else if (ch.allQuestions.get(4).userAnswer.equals("Nicht - vegetarisch")) {
                noVegButton.setChecked(true);
                currentSelection = Selection.NOVEG;
            } else if (ch.allQuestions.get(4).userAnswer.equals("Kleiner Salat")) {
                saladButton.setChecked(true);
                currentSelection = Selection.SALAD;
            } else {
                // Any other non-null text, including "Kein Essen", is shown as the no-food option.
                noFoodButton.setChecked(true);
                currentSelection = Selection.NO;
            }
        }

        nextBtn.setOnClickListener(view -> nextClicked());

        backBtn.setOnClickListener(view -> finish());
    }

    /**
     * Maps the selection to the German answer string at index 4 and then opens CommentActivity;
     * with NONE it returns early, so nothing is stored and the screen stays open.
     */
    private void nextClicked() {
        switch (currentSelection) {
            case NONE:
                return;
            case VEG:
                ch.allQuestions.get(4).userAnswer = "Vegetarisch";
                break;
            case NOVEG:
                ch.allQuestions.get(4).userAnswer = "Nicht - vegetarisch";
                break;
            case SALAD:
                ch.allQuestions.get(4).userAnswer = "Kleiner Salat";
                break;
            case NO:
                ch.allQuestions.get(4).userAnswer = "Kein Essen";
                break;
        }
        // Reached only after one of the four cases has stored an answer.
        startActivity(new Intent(this, CommentActivity.class));
    }
}
