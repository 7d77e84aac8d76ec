/*
 * Shows all answers of one participant in the current entry. The participant is found by the id
 * passed in the "answers" extra, searched in ch.currentEntry.answers. The answers are matched by
 * position to a fixed order of views, and containers whose answer is missing are hidden.
 */
package com.garroto.rotarywitten.Admin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garroto.rotarywitten.ContentHandler;
import com.garroto.rotarywitten.Helpers.Functions;
import com.garroto.rotarywitten.R;
import com.garroto.rotarywitten.Structs.Question;
import com.garroto.rotarywitten.Structs.QuestionCoder;

import java.util.List;

public class ParticipantSummaryActivity extends AppCompatActivity {

    private List<Question> answers;

    ContentHandler ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ch = ContentHandler.getInstance(this);
        setContentView(R.layout.activity_participant_summary);
        // The id comes from AdminEntryActivity. If no participant matches, answers stays null.
        String id = getIntent().getExtras().getString("answers");
        for (QuestionCoder q : ch.currentEntry.answers) {
            if (q.id.equals(id)) {
                answers = q.content;
                break;
            }
        }
        setupViews();
    }

    private void setupViews() {
        TextView name = findViewById(R.id.name_answer);
        TextView partis = findViewById(R.id.participating_answer);
        LinearLayout foodCont = findViewById(R.id.food_container);
        TextView food = findViewById(R.id.food_answer);
        LinearLayout partnerCont = findViewById(R.id.partner_container);
        TextView partner = findViewById(R.id.partner_answer);
        LinearLayout partnerFoodCont = findViewById(R.id.partner_food_container);
        TextView partnerFood = findViewById(R.id.partner_food_answer);
        TextView title = findViewById(R.id.title_tv);
        LinearLayout annotationCont = findViewById(R.id.comment_container);
        TextView annotation = findViewById(R.id.comment_answer);

        title.setText(Functions.getStringToDate(ch.currentEntry.date));

        // Both arrays follow the question order: name, participation, food, partner, partner food,
        // annotation. Index i of the answers is shown in answerText[i], and it can hide layout[i].
        TextView[] answerText = new TextView[] { name, partis, food, partner, partnerFood, annotation };
        // The name and participation answers have no container here (null), so only answers 2 to 5
        // can hide a container.
        LinearLayout[] layout = new LinearLayout[] { null, null, foodCont, partnerCont, partnerFoodCont, annotationCont};


        int i = 0;
        for (Question q : answers) {
            // A null answer hides its whole container, so an unanswered partner question, for
            // example, leaves no empty row.
            if (q.userAnswer == null) {
                layout[i].setVisibility(View.GONE);
            } else {
                answerText[i].setText(q.userAnswer);
            }
            i++;
        }

        // Both the icon and the button just finish the activity and return to the entry screen.
        ImageView back = findViewById(R.id.back_button);
        Button back2 = findViewById(R.id.back_button_2);
        back.setClickable(true);
        back2.setOnClickListener(v -> {
            finish();
        });
        back.setOnClickListener(v -> {
            finish();
        });

    }
}
