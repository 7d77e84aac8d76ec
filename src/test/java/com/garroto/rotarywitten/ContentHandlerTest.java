/*
 * Checks the member account the app makes on first start, and that a later start signs in with the
 * same account. Also checks how ContentHandler.sendCurrentAnswers writes the current answers into
 * the current event on the server. A new process is imitated by clearing ContentHandler's static
 * instance and signing out, while FirebaseAuth keeps its accounts.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garroto.rotarywitten.Structs.Entry;
import com.garroto.rotarywitten.Structs.GlobalValues;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 2, the member's account, and the sending that the registration rests on. */
public class ContentHandlerTest extends AppTest {

    @Test
    public void firstStartCreatesAnAccountAndALaterStartSignsInWithIt() throws Exception {
        startApp();
        GlobalValues values = new GlobalValues(context);
        String uid = FirebaseAuth.getInstance().getUid();
        assertNotNull(uid);
        assertTrue(values.getBoolean("logged"));
        assertTrue(values.getString("mail").contains("@"));
        assertEquals(uid, ContentHandler.getInstance(context).ID);

        // The app starts again in a new process; the accounts stay on the server.
        clear(ContentHandler.class, "shared");
        // FirebaseAuth keeps its account map, as a server would. A new account would get a fresh
        // random UUID, so getting the same uid back shows a sign-in with the kept mail.
        FirebaseAuth.getInstance().signOut();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        assertEquals(uid, ContentHandler.getInstance(context).ID);
    }

    @Test
    public void sendingStoresTheFirstRegistrationOfAnEventReplacesItWhenSentAgainAndNothingWithoutAMember() {
        startApp();
        ContentHandler ch = ContentHandler.getInstance(context);
        Entry entry = event("a", 2099, 2, 5, "Rathaus");
        // Without an answers list, the first send must start the list itself.
        entry.answers = null;
        ch.currentEntry = entry;
        ch.allQuestions.get(0).userAnswer = "Anna";
        ch.allQuestions.get(1).userAnswer = "Nein";
        List<Boolean> results = new ArrayList<>();

        // The callback booleans are collected. The expected result is two successful sends, then
        // false once no one is signed in, with the stored count still 1.
        ch.sendCurrentAnswers(results::add);
        idle();
        assertEquals(FirebaseAuth.getInstance().getUid(), stored().get("a").answers.get(0).id);
        assertEquals("Anna", stored().get("a").answers.get(0).content.get(0).userAnswer);
        // Sent again from the same summary, it replaces the first.
        ch.sendCurrentAnswers(results::add);
        idle();
        assertEquals(1, stored().get("a").answers.size());

        FirebaseAuth.getInstance().signOut();
        ch.sendCurrentAnswers(results::add);
        idle();
        assertEquals(List.of(true, true, false), results);
        assertEquals(1, stored().get("a").answers.size());
    }
}
