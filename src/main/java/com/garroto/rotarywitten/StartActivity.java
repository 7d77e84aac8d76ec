/*
 * Access gate shown before the main list. Once the correct code has been entered, a stored
 * "activated" flag sends later launches straight to MainActivity. The click handler compares the
 * input with a fixed string; on a match it stores the flag, opens MainActivity and finishes this
 * activity so Back does not come back here.
 */
package com.garroto.rotarywitten;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.Structs.GlobalValues;

public class StartActivity extends AppCompatActivity {

    ////////////////////////////////////////////////
    //
    //      INITALIZATION
    //
    ////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check login
        GlobalValues values = new GlobalValues(this);
        // has is checked first, so a missing flag counts as not activated.
        if (values.has("activated") && values.getBoolean("activated")) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            // finish does not end onCreate, so the layout below is still set before the activity
            // closes.
            this.finish();
        }

        setContentView(R.layout.activity_start);

        this.setupView();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupView() {

        EditText textField = findViewById(R.id.enterText);
        Button activateButton = findViewById(R.id.button);

        activateButton.setOnClickListener(v -> {
            String text = textField.getText().toString();

            // An exact, case-sensitive match with no trimming, so surrounding spaces make it fail.
            if (text.equals("WIT.1900")) {
                Toast.makeText(this, "Erfolgreich Angemeldet", Toast.LENGTH_LONG).show();
                GlobalValues values = new GlobalValues(this);
                values.put("activated", true);
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
                this.finish();
            }
            else {
                Toast.makeText(this, "Falscher Code", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Class Ende
}
