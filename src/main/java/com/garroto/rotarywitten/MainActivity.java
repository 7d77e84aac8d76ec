/*
 * Home screen that lists all events from ContentHandler with date and address, plus a check or
 * cross when the current user has answered. It registers itself as an EntrysChangedHandler so each
 * Firestore snapshot rebuilds the list, and it unregisters in onDestroy. Tapping a row stores that
 * entry as ContentHandler.currentEntry and opens PreviousRegistrationsActivity, and the settings
 * icon opens the admin login.
 */
package com.garroto.rotarywitten;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garroto.rotarywitten.Admin.AdminLoginActivity;
import com.garroto.rotarywitten.Handlers.EntrysChangedHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.Structs.Entry;

public class MainActivity extends AppCompatActivity implements EntrysChangedHandler {

    ////////////////////////////////////////////////
    //
    //      VARIABLES
    //
    ////////////////////////////////////////////////

    private ContentHandler contentHandler;

    ////////////////////////////////////////////////
    //
    //      INITALIZATION
    //
    ////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.setupViews();
    }

    ////////////////////////////////////////////////
    //
    //      SETUP
    //
    ////////////////////////////////////////////////

    private void setupViews() {

        // On the first launch getInstance starts sign-in and the listener, so entries usually
        // arrive later through changed().
        this.contentHandler = ContentHandler.getInstance(this);
        // Undone in onDestroy; otherwise the singleton would keep calling a destroyed activity.
        this.contentHandler.changeHandlers.add(this);

        ImageView settingsButton = findViewById(R.id.settings_button);
        settingsButton.setClickable(true);
        settingsButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, AdminLoginActivity.class);
            this.startActivity(intent);
        });

        // A "reloaded" extra sent by SuccessSendActivity forces a rebuild so the new registration
        // mark shows.
        this.getExtras();

        // subscribe to topics
        FirebaseMessaging.getInstance().subscribeToTopic("new_event")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("subscribing", "success");
                    }
                });

        // Load from cache
        if (this.contentHandler.allEntrys != null) {
            this.loadContent();
        }
    }

    private void getExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            boolean reloaded = extras.getBoolean("reloaded", false);

            // Rebuilds only on Android N or later, the same gate used in changed().
            if (reloaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.loadContent();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.contentHandler.changeHandlers.remove(this);
    }

    ////////////////////////////////////////////////
    //
    //      FACTORIES
    //
    ////////////////////////////////////////////////

    private void loadContent() {

        LinearLayout entryContainer = findViewById(R.id.event_container);
        // Clearing first keeps repeated snapshots from adding duplicate rows.
        entryContainer.removeAllViews();

        for (Entry entry : this.contentHandler.allEntrys) {

            // Entries stored without an open field are treated as open, and this changes the
            // shared Entry object too.
            if (entry.open == null) { entry.open = true; }

            LinearLayout newLayout = this.layoutToEntry(entry);
            entryContainer.addView(newLayout);
        }
    }

    private LinearLayout layoutToEntry(Entry entry) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.entry_container_overview, null);

        TextView dateTextView = layout.findViewById(R.id.date_text);
        TextView placeTextView = layout.findViewById(R.id.place_text);
        ImageView isJoiningImageView = layout.findViewById(R.id.is_joining_image);


        dateTextView.setText(Functions.getStringToDate(entry.date));
        placeTextView.setText(entry.address);

        // The icon appears only for entries the user has answered; otherwise it is INVISIBLE,
        // which keeps its space so rows stay aligned.
        if (this.contentHandler.isEntry(entry)) {
            isJoiningImageView.setVisibility(View.VISIBLE);
            // A green check for "Ja" at the participation question, a red cross otherwise.
            if (this.contentHandler.isTakingPart(entry)) {
                isJoiningImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_24));
                isJoiningImageView.setColorFilter(Color.argb(255, 0, 133, 0));
            }
            else {
                isJoiningImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_close_24));
                isJoiningImageView.setColorFilter(Color.argb(255, 133, 0, 0));
            }
        }
        else {
            isJoiningImageView.setVisibility(View.INVISIBLE);
        }

        layout.setClickable(true);
        layout.setOnClickListener(v -> {
            // The entry is handed over through the singleton rather than the intent; the following
            // screens read currentEntry.
            this.contentHandler.currentEntry = entry;
            Intent intent = new Intent(this, PreviousRegistrationsActivity.class);
            this.startActivity(intent);
        });

        return layout;
    }

    ////////////////////////////////////////////////
    //
    //      INTERFACES
    //
    ////////////////////////////////////////////////

    @Override
    public void changed() {
        // Called from the Firestore snapshot listener on every change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.loadContent();
        }
    }

    // Class Ende
}
