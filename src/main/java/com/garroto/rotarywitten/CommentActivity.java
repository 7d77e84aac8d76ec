/*
 * Collects the free-text remark for the selected event, the last step before the summary screen.
 * The header shows the date and address of the shared ContentHandler's currentEntry. The text
 * field is prefilled from the answer stored at question index 5. Next writes the text back into
 * that same question and opens SummaryActivity, while Back only finishes and keeps whatever was
 * stored before.
 */
package com.garroto.rotarywitten;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.Helpers.Functions;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class CommentActivity extends AppCompatActivity {

    private ContentHandler contentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // currentEntry must already be set on the singleton, which MainActivity does when a row is
        // tapped, because the header lines below read it without a null check.
        this.contentHandler = ContentHandler.getInstance(this);

        this.setupViews();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupViews() {

        EditText commentEditText = findViewById(R.id.comment_edit_text);
        commentEditText.requestFocus();

        TextView mainLabel = findViewById(R.id.title);
        TextView otherLabel = findViewById(R.id.title_place);
        mainLabel.setText(Functions.getStringToDate(this.contentHandler.currentEntry.date));
        otherLabel.setText(this.contentHandler.currentEntry.address);

        // Index 5 is the sixth question built by ContentHandler, the comment question, so a user
        // coming back from the summary sees what they typed earlier.
        if (this.contentHandler.allQuestions.get(5).userAnswer != null) {
            commentEditText.setText(this.contentHandler.allQuestions.get(5).userAnswer);
        }

        Button backButton = findViewById(R.id.back_button);
        Button nextButton = findViewById(R.id.next_button);

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        // The text is read when Next is clicked, so whatever is in the field then, including an
        // empty string, gets stored.
        nextButton.setOnClickListener(v -> this.nextTouched(commentEditText.getText().toString()));
        backButton.setOnClickListener(v -> this.finish());
    }

    ////////////////////////////////////////////////
    //
    //      NAVIGATION
    //
    ////////////////////////////////////////////////

    private void nextTouched(String text) {

        // Stored without any check; SummaryActivity hides the comment row when this answer is
        // empty.
        this.contentHandler.allQuestions.get(5).userAnswer = text;

        Intent intent = new Intent(this, SummaryActivity.class);
        this.startActivity(intent);
    }
}
