/*
 * Holds the app-wide event ("entrys") and answer-form state and keeps it in step with Firestore
 * under a single Firebase Auth user. Construction first signs in, either by creating a random
 * email account or by reusing the stored credentials. continueLog then registers a snapshot
 * listener that rebuilds allEntrys sorted by date, closes past entries and notifies each
 * registered EntrysChangedHandler. Activities share allQuestions as the form and currentEntry as
 * the selected event. sendCurrentAnswers packs allQuestions into a QuestionCoder keyed by the user
 * id and writes the whole entry back.
 */
package com.garroto.rotarywitten;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.garroto.rotarywitten.Handlers.EntrysChangedHandler;
import com.garroto.rotarywitten.Handlers.SuccessHandler;
import com.garroto.rotarywitten.Structs.Entry;
import com.garroto.rotarywitten.Structs.GlobalValues;
import com.garroto.rotarywitten.Structs.Question;
import com.garroto.rotarywitten.Structs.QuestionCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ContentHandler {

    ////////////////////////////////////////////////
    //
    //      SINGLETON
    //
    ////////////////////////////////////////////////

    private static ContentHandler shared;
    /**
     * Creates the single instance on the first call; later calls ignore the context argument.
     */
    public static ContentHandler getInstance(Context context) {
        if (ContentHandler.shared == null) {
            ContentHandler.shared = new ContentHandler(context);
        }
        return ContentHandler.shared;
    }

    ////////////////////////////////////////////////
    //
    //      VARIABLES
    //
    ////////////////////////////////////////////////

    public ArrayList<EntrysChangedHandler> changeHandlers = new ArrayList<>();
    /**
     * Cleared and refilled in place by the snapshot listener, so activities holding this list see
     * each update.
     */
    public ArrayList<Entry> allEntrys = new ArrayList<>();
    /**
     * Set by MainActivity when a row is tapped; the form screens read it without null checks.
     */
    public Entry currentEntry;
    /**
     * Filled with the auth uid in continueLog once sign-in has finished; it is null before that.
     */
    public String ID;
    /**
     * Six questions in a fixed order; other classes address them by index (0 name, 1
     * participation, 5 comment).
     */
    public List<Question> allQuestions;

    private GlobalValues global;

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    ////////////////////////////////////////////////
    //
    //      INITALIZATION
    //
    ////////////////////////////////////////////////

    public ContentHandler(Context context) {
        // Created before attachEntrys because sign-in reads the stored flag and credentials from
        // it.
        this.global = new GlobalValues(context);

        this.attachEntrys();
        // allQuestions is ready as soon as the constructor returns, while entries arrive later
        // through the listener.
        this.createAllQuestions();
    }

    // Writes the entry to firebase
    public void updateEntry(Entry entry) {
        // set replaces the whole document with the entry's fields.
        this.db.collection("entrys").document(entry.id).set(entry);
    }

    // Writes the entry to firebase if a user is signed in
    public void uploadEntry(Entry entry) {
        if (this.auth.getCurrentUser() != null) {
            this.db.collection("entrys").document(entry.id).set(entry);
        }
    }

    // Disables the ability to change the answers
    public void closeEntry(Entry entry) {
        entry.open = false;
        this.updateEntry(entry);
    }

    // Lets people answer question in the given entry
    public void openEntry(Entry entry) {
        entry.open = true;
        this.updateEntry(entry);
    }

    // Uploads the current answers to the users local variable (currentEntry)
    // from current entry to firebase
    public void sendCurrentAnswers(SuccessHandler handler) {

        // Without a selected entry or a signed-in user, nothing is written and the handler
        // receives false.
        if (this.currentEntry != null && this.auth.getCurrentUser() != null) {
            QuestionCoder newAnswers = new QuestionCoder(this.auth.getCurrentUser().getUid(), this.allQuestions);
            // The first response to an entry starts a new list.
            if (this.currentEntry.answers == null) {
                this.currentEntry.answers = new ArrayList<>(Arrays.asList(newAnswers));
            } else {
                // Drops this user's earlier answer set, so answering twice replaces it instead of
                // adding a second one.
                if (this.isEntry(this.currentEntry)) {
                    this.currentEntry.answers.removeIf(a -> a.id.equals(this.auth.getUid()));
                }
                this.currentEntry.answers.add(newAnswers);
            }

            // Writes the whole entry, including the other answers held in currentEntry; the
            // handler gets true only for a successful task and false from the failure listener.
            this.db.collection("entrys").document(this.currentEntry.id).set(this.currentEntry).addOnCompleteListener(task -> {
                if (task.isSuccessful()) { handler.handle(true); }
            }).addOnFailureListener(e -> {
                handler.handle(false);
            });
        }
        else {
            handler.handle(false);
        }
    }

    // Deletes an existing event from firebase
    // by putting in its ID
    public void deleteEntry(Entry entry) {
        this.db.collection("entrys").document(entry.id).delete();
    }

    ////////////////////////////////////////////////
    //
    //      FUNCTIONS
    //
    ////////////////////////////////////////////////

    public Boolean isTakingPart(Entry entry) {

        if (entry.answers == null) { return false; }

        // Returns true only if this user's answer set has "Ja" at question index 1; a "Nein"
        // answer or no answer set gives false.
        for (QuestionCoder questionCoder : entry.answers) {
            if (questionCoder.id.equals(this.auth.getUid())) {
                if (questionCoder.content.get(1).userAnswer.equals("Ja")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike the one-argument version, returns null when the id has no answer set, which lets
     * callers tell "no answer" apart from "declined".
     */
    public Boolean isTakingPart(Entry entry, String id) {

        if (entry.answers == null) { return false; }

        for (QuestionCoder questionCoder : entry.answers) {
            if (questionCoder.id.equals(id)) {
                return questionCoder.content.get(1).userAnswer.equals("Ja");
            }
        }

        return null;
    }

    /**
     * True whenever the current user has any answer set in the entry, whatever the participation
     * answer.
     */
    public Boolean isEntry(Entry entry) {

        if (entry.answers == null) { return false; }

        for (QuestionCoder questionCoder : entry.answers) {
            if (questionCoder.id.equals(this.auth.getUid())) {
                return true;
            }
        }

        return false;
    }

    ////////////////////////////////////////////////
    //
    //      FACTORIES
    //
    ////////////////////////////////////////////////

    private void attachEntrys() {

        // On the first launch the "logged" flag is unset, so a new account is created; later
        // launches sign in with the stored mail and password. If the flag is set but a credential
        // is absent, no listener gets registered.
        if (!this.global.getBoolean("logged")) {
            this.createUserAccount((success -> {
                if (success) {
                    continueLog();
                }
            }));
        }
        else {
            if (this.global.has("mail") && this.global.has("pw")) {
                // continueLog runs on completion whether or not the sign-in succeeded.
                this.auth.signInWithEmailAndPassword(this.global.getString("mail"), this.global.getString("pw")).addOnCompleteListener(auth -> {
                    continueLog();
                });
            }
        }
    }

    private void continueLog() {

        this.ID = this.auth.getUid();

        // The listener stays registered for the singleton's lifetime and rebuilds the list from
        // scratch on every change to the collection.
        this.db.collection("entrys").addSnapshotListener((querySnapshot, error) -> {
            if (error != null) { return; }

            allEntrys.clear();

            for (DocumentSnapshot doc : querySnapshot.getDocuments()) {
                Entry entry = doc.toObject(Entry.class);
                allEntrys.add(entry);
            }

            // Ascending by date, so the earliest event comes first.
            Comparator<Entry> entryComparator = (entry1, entry2) -> entry1.date.compareTo(entry2.date);
            Collections.sort(allEntrys, entryComparator);

            // Runs before the handlers, so the UI already sees past entries as closed.
            this.closePreviousEntrys();

            if (this.changeHandlers.size() > 0) {
                for (EntrysChangedHandler handler : this.changeHandlers) {
                    handler.changed();
                }
            }
        });
    }

    private void closePreviousEntrys() {
        for (Entry entry : this.allEntrys) {
            // Any entry dated before now is marked closed and written back, even if it was already
            // closed.
            if (entry.date.before(new Date())) {
                this.closeEntry(entry);
            }
        }
    }

    public void loginAdmin(String email, String pw, SuccessHandler handler) {
        // The app user is signed out first so the admin session replaces it; logOutAdmin restores
        // the app user's session.
        this.auth.signOut();
        this.auth.signInWithEmailAndPassword(email, pw).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    handler.handle(true);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handler.handle(false);
            }
        });
    }

    /**
     * A new form starts with empty answers because the questions are rebuilt.
     */
    public void resetQuestions() {
        this.allQuestions = null;
        this.createAllQuestions();
    }

    public void logOutAdmin(SuccessHandler handler) {
        // Restores the app user's session from the stored credentials; without them the handler
        // receives false.
        this.auth.signOut();

        if (this.global.has("mail") && this.global.has("pw")) {
            this.auth.signInWithEmailAndPassword(this.global.getString("mail"), this.global.getString("pw"))
                .addOnCompleteListener(task -> { if (task.isSuccessful()) { handler.handle(true); } }).addOnFailureListener(e -> {
                    handler.handle(false);
                });
        } else {
            handler.handle(false);
        }
    }

    private void createAllQuestions() {

        Log.d("reset questons", "reset occured");

        // Arrays.asList gives a fixed-size list, and the order matters because other classes read
        // answers by position.
        this.allQuestions = Arrays.asList(
                new Question("Ihr Name?", Arrays.asList("Name"), null),
                new Question("Nehmen Sie teil?", Arrays.asList("Ja", "Nein"), null),
                new Question("Was essen Sie?", Arrays.asList("Vegetarisch", "Nicht - vegetarisch", "Kleiner Salat", "Kein Essen"), null),
                new Question("Bringen Sie jemanden mit?", Arrays.asList("Ja", "Nein"), null),
                new Question("Was isst Ihr +1?", Arrays.asList("Vegetarisch", "Nicht - vegetarisch", "Kleiner Salat", "Kein Essen"), null),
                new Question("Hast Du noch Anmerkungen?", Arrays.asList("Comment"), null)
        );
    }

    private void createUserAccount(SuccessHandler handler) {
        // Random UUIDs give each installation its own mail and password, which are saved below so
        // later launches reuse the same account.
        String username = UUID.randomUUID().toString() + "@appusers.example";
        String pw = UUID.randomUUID().toString();

        this.auth.createUserWithEmailAndPassword(username, pw).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) { return; }

            // The handler runs before the credentials are stored; continueLog does not read them.
            handler.handle(true);

            // Save login information
            this.global.put("logged", true);
            this.global.put("mail", username);
            this.global.put("pw", pw);
        }).addOnFailureListener(task -> {
           handler.handle(false);
        });
    }



    // Class Ende
}
