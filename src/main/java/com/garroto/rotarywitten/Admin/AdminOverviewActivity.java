/*
 * Lists every entry in ContentHandler.allEntrys as a row showing its date, and lets the admin add
 * an entry by picking a date. The activity registers itself in ContentHandler.changeHandlers, so
 * each changed() call rebuilds the whole list. Tapping a row stores that entry as ch.currentEntry
 * before starting AdminEntryActivity, which reads it. Both the back button and system back log the
 * admin out and close the screen only when the logout succeeds.
 */
package com.garroto.rotarywitten.Admin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Handlers.EntrysChangedHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.Entry;

import java.util.Calendar;
import java.util.UUID;

public class AdminOverviewActivity extends AppCompatActivity implements EntrysChangedHandler {

    private ContentHandler ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ch = ContentHandler.getInstance(this);
        // It is registered for the lifetime of the activity and removed in onDestroy, so a
        // destroyed activity is no longer called.
        ch.changeHandlers.add(this);
        setContentView(R.layout.activity_admin_overview);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ch.changeHandlers.remove(this);
    }

    private void setupViews() {
        LinearLayout container = findViewById(R.id.container);
        Button add = findViewById(R.id.add_button);
        Button back = findViewById(R.id.back_button);
        back.setOnClickListener(v -> {
            logOut();
        });
        add.setOnClickListener(v -> {
            // The picker opens on today's date.
            Calendar newCalendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker and Calendar both count months from zero, so monthOfYear can be
                    // passed on directly. The time of day stays at the current moment, because
                    // only year, month and day are set.
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    // A new entry gets a random UUID string and the chosen date. It then appears
                    // through uploadEntry and the change callback, not by being added here.
                    Entry e = new Entry("", UUID.randomUUID().toString(), newDate.getTime(), null, "");
                    ch.uploadEntry(e);
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

        // The rows are cleared before rebuilding, since changed() calls setupViews again.
        container.removeAllViews();
        for (Entry e : ch.allEntrys) {
            container.addView(getViewToEntry(e));
        }

    }

    @Override
    public void onBackPressed() {
        logOut();
    }

    /**
     * The activity finishes only when logOutAdmin reports success. Otherwise the admin stays on
     * this screen.
     */
    private void logOut() {
        ch.logOutAdmin(out -> {
            if (out)
                finish();
        });
    }

    private LinearLayout getViewToEntry(Entry e) {
        LinearLayout rowView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admin_overview_entry_layout, null);

        TextView t = rowView.findViewById(R.id.text);
        t.setText(Functions.getStringToDate(e.date));
        rowView.setClickable(true);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentEntry must be set before startActivity, because AdminEntryActivity reads
                // it in onCreate.
                ch.currentEntry = e;
                startActivity(new Intent(AdminOverviewActivity.this, AdminEntryActivity.class));
            }
        });
        return rowView;
    }

    @Override
    public void changed() {
        setupViews();
    }
}
