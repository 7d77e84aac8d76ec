/*
 * Questionnaire screen that shows the current entry's date and address and asks for a name. The
 * name is kept both as the answer at question index 0 of the shared ContentHandler and under the
 * key "user_name" in GlobalValues. setupViews prefills the field from those two places. The next
 * button refuses an empty field and otherwise opens QuestionTwoActivity.
 */
package com.garroto.rotarywitten.Questions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.GlobalValues;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class QuestionOneActivity extends AppCompatActivity {

    private ContentHandler ch;
    private GlobalValues gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = new GlobalValues(this);
        ch = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_question_one);
        setupViews();
    }

    private void setupViews() {
        EditText editText = findViewById(R.id.name_edit_text);
        editText.requestFocus();
        TextView title = findViewById(R.id.title);
        TextView titlePlace = findViewById(R.id.title_place);
        title.setText(Functions.getStringToDate(ch.currentEntry.date));
        titlePlace.setText(ch.currentEntry.address);

        // The question answer is applied second, so it overrides the remembered name when both
        // exist.
        if (gv.has("user_name")) {
            editText.setText(gv.getString("user_name"));
        }
        if (ch.allQuestions.get(0).userAnswer != null) {
            editText.setText(ch.allQuestions.get(0).userAnswer);
        }

        Button backBtn = findViewById(R.id.back_button);
        Button nextBtn = findViewById(R.id.next_button);


        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        nextBtn.setOnClickListener(view -> nextTouched(editText.getText().toString()));

        backBtn.setOnClickListener(view -> finish());
    }

    private void nextTouched(String nameText) {
        // Only a fully empty field blocks advancing; text made only of spaces is accepted as a
        // name.
        if ("".equals(nameText)) {
            return;
        }
        ch.allQuestions.get(0).userAnswer = nameText;
        // Overwrites the remembered name every time the user advances.
        gv.put("user_name", nameText);
        startActivity(new Intent(QuestionOneActivity.this, QuestionTwoActivity.class));
    }

}
