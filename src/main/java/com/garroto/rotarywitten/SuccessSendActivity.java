/*
 * Confirmation screen shown after the answers were saved, with the event's date and address from
 * ContentHandler.currentEntry. Its button returns to MainActivity with a "reloaded" extra so the
 * list redraws with the new registration mark.
 */
package com.garroto.rotarywitten;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.Helpers.Functions;

public class SuccessSendActivity extends AppCompatActivity {

    ContentHandler contentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentHandler = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_success_send);
        this.setupViews();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupViews() {

        Button backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(view -> this.close());

        TextView mainLabel = findViewById(R.id.title);
        TextView otherLabel = findViewById(R.id.title_place);
        mainLabel.setText(Functions.getStringToDate(this.contentHandler.currentEntry.date));
        otherLabel.setText(this.contentHandler.currentEntry.address);
    }

    ////////////////////////////////////////////////
    //
    //      NAVIGATION
    //
    ////////////////////////////////////////////////

    private void close() {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the back stack, the question screens above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity.getExtras reads this flag to force loadContent.
        intent.putExtra("reloaded", true);
        this.startActivity(intent);
    }

    // Class Ende
}
