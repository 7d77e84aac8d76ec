/*
 * Questionnaire screen, opened from QuestionTwoActivity on a yes answer, that shows the current
 * entry's date and address and offers four options that exclude each other. The choice is stored
 * as a German string at question index 2 of the shared ContentHandler. setupViews wires one click
 * listener per option row, then restores any stored answer so returning here shows the earlier
 * choice. The next button writes the answer and always continues to QuestionFourActivity. The back
 * button finishes this activity and leaves the stored answer unchanged.
 */
package com.garroto.rotarywitten.Questions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class QuestionThreeActivity extends AppCompatActivity {

    private ContentHandler ch;

    /**
     * Records which radio button is checked; each row listener uses it to uncheck the previous
     * button, which keeps a single option checked.
     */
    private enum Selection { NONE, NO, VEG, NOVEG, SALAD }
    /**
     * Stays NONE until a row is tapped or an answer is restored; while NONE, nextClicked neither
     * stores anything nor advances.
     */
    private Selection currentSelection = Selection.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be fetched before setupViews, which reads currentEntry and index 2 of allQuestions
        // from it.
        ch = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_question_three);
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
        // The row container takes the tap; the RadioButton's checked state is set only from the
        // listeners and the restore step below.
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

        // Example: with NOVEG selected, tapping this row unchecks noVegButton, sets VEG and checks
        // vegButton. From NONE no branch matches and only vegButton is checked. The three
        // listeners below repeat this pattern for their own option.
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

        // Runs after the listeners are set; currentSelection is still NONE, so checking one button
        // directly is enough. The strings must match those written in nextClicked exactly.
        if (ch.allQuestions.get(2).userAnswer != null) {
            if (ch.allQuestions.get(2).userAnswer.equals("Vegetarisch")) {
                vegButton.setChecked(true);
                currentSelection = Selection.VEG;
            } else if (ch.allQuestions.get(2).userAnswer.equals("Nicht - vegetarisch")) {
                noVegButton.setChecked(true);
                currentSelection = Selection.NOVEG;
            } else if (ch.allQuestions.get(2).userAnswer.equals("Kleiner Salat")) {
                saladButton.setChecked(true);
                currentSelection = Selection.SALAD;
            } else {
                // Any other non-null text, including "Kein Essen", restores as the no-food option.
                noFoodButton.setChecked(true);
                currentSelection = Selection.NO;
            }
        }

        nextBtn.setOnClickListener(view -> nextClicked());

        backBtn.setOnClickListener(view -> finish());
    }

    /**
     * Maps the selection to its German answer string at index 2 and then opens
     * QuestionFourActivity; an early return on NONE keeps the user on this screen.
     */
    private void nextClicked() {
        switch (currentSelection) {
            case NONE:
                return;
            case VEG:
                ch.allQuestions.get(2).userAnswer = "Vegetarisch";
                break;
            case NOVEG:
                ch.allQuestions.get(2).userAnswer = "Nicht - vegetarisch";
                break;
            case SALAD:
                ch.allQuestions.get(2).userAnswer = "Kleiner Salat";
                break;
            case NO:
                ch.allQuestions.get(2).userAnswer = "Kein Essen";
                break;
        }
        // Reached only after one of the four cases has stored an answer; unlike the yes/no
        // screens, this one has a single destination.
        startActivity(new Intent(this, QuestionFourActivity.class));
    }
}
