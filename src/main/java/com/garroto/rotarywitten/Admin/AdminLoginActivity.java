/*
 * Admin login screen. It can fill in credentials saved in GlobalValues when the last login had
 * "save" checked, and it hands the typed credentials to ContentHandler.loginAdmin. The overview
 * opens only when the asynchronous result reports success.
 */
package com.garroto.rotarywitten.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.GlobalValues;

public class AdminLoginActivity extends AppCompatActivity {

    private GlobalValues gv;
    private ContentHandler ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = new GlobalValues(this);
        ch = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_admin_login);
        setupViews();
    }


    private void setupViews() {
        final EditText mail = findViewById(R.id.mail_input);
        final EditText pw = findViewById(R.id.pw_input);
        final CheckBox save = findViewById(R.id.save_button);
        final Button next = findViewById(R.id.next_button);
        Button back = findViewById(R.id.back_button);
        back.setOnClickListener(e -> finish());
        next.setOnClickListener(e -> login(mail.getText().toString(),pw.getText().toString(), save.isChecked()));
        // The fields are prefilled only when the saved flag is true and both the mail and the
        // password are stored.
        if (gv.getBoolean("admin_logged")) {
            save.setChecked(true);
            if (gv.has("admin_mail") && gv.has("admin_pw")) {
                mail.setText(gv.getString("admin_mail"));
                pw.setText(gv.getString("admin_pw"));
            }
        } else {
            save.setChecked(false);
        }
    }

    /**
     * The credentials are written only when save is set, but admin_logged always records the
     * checkbox. Unchecking it stops the prefill next time, while the earlier values stay in
     * GlobalValues.
     */
    private void login(String mail, String pw, boolean save) {
        if (save) {
            gv.put("admin_mail", mail);
            gv.put("admin_pw", pw);
        }
        gv.put("admin_logged", save);

        ch.loginAdmin(mail, pw, logged -> {
            // A failed login does nothing on this screen. The user stays here with their input
            // intact.
            if (logged) {
                Intent intent = new Intent(this, AdminOverviewActivity.class);
                startActivity(intent);
            }
        });

    }


}
