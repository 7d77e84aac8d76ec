/*
 * Base of the tests here. Before each test it drops the static singletons of ContentHandler and
 * the Firebase classes, so every test begins with no accounts, documents or topics. Its helpers
 * drive screens as a user would. Moving on mostly goes through next, which builds the activity
 * from the intent the previous screen started. Clicks and writes run the main looper afterwards,
 * so posted listener calls have arrived before any assertion. Server data is written and read
 * directly in FirebaseFirestore's "entrys" collection.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.rotarywitten.Structs.Entry;
import com.garroto.rotarywitten.Structs.Question;
import com.garroto.rotarywitten.Structs.QuestionCoder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the app as a device would, on the stand-ins of stubs/, with the server's data beside it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Used both by createAdmin and by the tests that type them into the login.
     */
    static final String ADMIN_MAIL = "vorstand@club.example";
    static final String ADMIN_PW = "geheim";

    Context context;

    /** Each test is a new process: no ContentHandler, accounts, documents or topics yet. */
    @Before
    public void newProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Reset by reflection because JUnit keeps the JVM between tests. Without this, a test
        // would see the accounts, documents and topics left by the previous one.
        clear(ContentHandler.class, "shared");
        clear(FirebaseAuth.class, "instance");
        clear(FirebaseFirestore.class, "instance");
        clear(FirebaseMessaging.class, "instance");
    }

    /**
     * The name must match a declared static field of that class; otherwise getDeclaredField throws
     * NoSuchFieldException and every test fails in setup.
     */
    static void clear(Class<?> type, String staticField) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void idle() {
        // Runs every task queued on Robolectric's paused main looper, which is where
        // CollectionReference posts its listener calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whoever sets the app up makes the admin account. */
    static void createAdmin() {
        // createUserWithEmailAndPassword also signs the new account in, so signOut is needed for
        // the app to start with no one signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(ADMIN_MAIL, ADMIN_PW);
        FirebaseAuth.getInstance().signOut();
    }

    StartActivity launch() {
        // Resolved from the manifest, so the assert checks that StartActivity is the declared
        // launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** The app's start with the club's code, up to the list of events. */
    MainActivity startApp() {
        StartActivity start = launch();
        // The code must be exactly this; StartActivityTest shows that WIT.1901 is refused.
        type(start, R.id.enterText, "WIT.1900");
        click(start, R.id.button);
        return next(start, MainActivity.class);
    }

    /** Opens the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be followed only once. If nothing was started, the intent is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible. idle then delivers
        // its listeners' first reports.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The next button keeps the screen: nothing is started. */
    static void nextStays(Activity screen) {
        click(screen, R.id.next_button);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the decor view so that ids anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    static View row(Activity activity, int container, int index) {
        return ((LinearLayout) activity.findViewById(container)).getChildAt(index);
    }

    static int rows(Activity activity, int container) {
        return ((LinearLayout) activity.findViewById(container)).getChildCount();
    }

    static int picture(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        // Compares resource ids rather than images: Robolectric records the id a drawable was
        // created from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A registration of the member with the given id: the answers in the order of the questions. */
    QuestionCoder registration(String id, String... answers) {
        // Builds one Question per question in ContentHandler, copying its title and answers and
        // setting answers[i] as the answer to question i. Questions beyond the given answers get
        // null, so registration(me, "Anna", "Ja") leaves meal, partner and comment unanswered.
        List<Question> content = new ArrayList<>();
        for (Question question : ContentHandler.getInstance(context).allQuestions) {
            int index = content.size();
            content.add(new Question(question.title, question.answers, index < answers.length ? answers[index] : null));
        }
        return new QuestionCoder(id, content);
    }

    /** An open event as the server holds it. */
    static Entry event(String id, int year, int month, int day, String place, QuestionCoder... answers) {
        // Months count from 0, so (2099, 2, 5) is 5 March 2099. The event is stored open under its
        // id, replacing any event with that id.
        Entry entry = new Entry("", id, new GregorianCalendar(year, month, day).getTime(),
                new ArrayList<>(Arrays.asList(answers)), place);
        entry.open = true;
        FirebaseFirestore.getInstance().collection("entrys").document(id).set(entry);
        // Lets every listener of the collection hear the new event before the test looks at any
        // screen.
        idle();
        return entry;
    }

    /** The events as the server holds them now. */
    static Map<String, Entry> stored() {
        Map<String, Entry> entries = new HashMap<>();
        // A new listener gets the current documents posted once, and idle delivers that report
        // into the map. Entries are keyed by the parsed entry's id field, not by the document id.
        FirebaseFirestore.getInstance().collection("entrys").addSnapshotListener((snapshot, error) -> {
            entries.clear();
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                Entry entry = document.toObject(Entry.class);
                entries.put(entry.id, entry);
            }
        });
        idle();
        return entries;
    }
}
