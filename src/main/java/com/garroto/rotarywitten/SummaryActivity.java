/*
 * Read-only review of the six answers in ContentHandler.allQuestions before sending. Answers map
 * by position onto six TextViews, and empty or missing answers hide their row. Both send buttons
 * call sendCurrentAnswers, which moves on to SuccessSendActivity only on success.
 */
package com.garroto.rotarywitten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.Structs.Question;

public class SummaryActivity extends AppCompatActivity {

    // Variables
    ContentHandler contentHandler;

    ////////////////////////////////////////////////
    //
    //      INITALIZATION
    //
    ////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        this.contentHandler = ContentHandler.getInstance(this);

        this.setupViews();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupViews() {

        TextView nameAnswer;
        TextView participatingAnswer;

        LinearLayout foodContainer;
        TextView foodAnswer;

        LinearLayout partnerContainer;
        TextView partnerAnswer;

        LinearLayout partnerFoodContainer;
        TextView partnerFoodAnswer;

        LinearLayout commentContainer;
        TextView commentAnswer;

        nameAnswer = findViewById(R.id.name_answer);
        participatingAnswer = findViewById(R.id.participating_answer);

        foodContainer = findViewById(R.id.food_container);
        foodAnswer = findViewById(R.id.food_answer);

        partnerContainer = findViewById(R.id.partner_container);
        partnerAnswer = findViewById(R.id.partner_answer);

        partnerFoodContainer = findViewById(R.id.partner_food_container);
        partnerFoodAnswer = findViewById(R.id.partner_food_answer);

        commentContainer = findViewById(R.id.comment_container);
        commentAnswer = findViewById(R.id.comment_answer);

        // The order matches allQuestions: name, participation, food, partner, partner food,
        // comment.
        TextView[] answers = new TextView[]{ nameAnswer, participatingAnswer, foodAnswer, partnerAnswer, partnerFoodAnswer, commentAnswer };

        TextView mainLabel = findViewById(R.id.title);
        TextView otherLabel = findViewById(R.id.title_place);
        mainLabel.setText(Functions.getStringToDate(this.contentHandler.currentEntry.date));
        otherLabel.setText(this.contentHandler.currentEntry.address);

        int index = 0;
        // Name and participation have null slots and no row that can be hidden; only indices 2 to
        // 5 can be hidden.
        LinearLayout[] containers = new LinearLayout[]{ null, null, foodContainer, partnerContainer, partnerFoodContainer, commentContainer };

        // index walks the questions in step with both arrays; for example, an empty partner-food
        // answer at index 4 hides partnerFoodContainer.
        for (Question question : this.contentHandler.allQuestions) {
            // Both null and an empty string count as unanswered.
            if (question.userAnswer != null && !question.userAnswer.equals("")) {
                answers[index].setText(question.userAnswer);
            }
            else {
                containers[index].setVisibility(View.GONE);
            }
            index++;
        }

        Button nextButton = findViewById(R.id.next_button);
        Button moreNextButton = findViewById(R.id.next_button_2);
        Button backButton = findViewById(R.id.back_button);

        nextButton.setOnClickListener(v -> this.sendTouched());
        moreNextButton.setOnClickListener(v -> this.sendTouched());
        backButton.setOnClickListener(v -> this.finish());
    }

    ////////////////////////////////////////////////
    //
    //      NAVIGATION
    //
    ////////////////////////////////////////////////

    private void sendTouched() {

        // On failure nothing happens and the user stays here with the answers still in
        // allQuestions.
        this.contentHandler.sendCurrentAnswers(success -> {

            if (success) {
                Intent intent = new Intent(this, SuccessSendActivity.class);
                this.startActivity(intent);
            }
        });
    }

    // Class Ende
}
