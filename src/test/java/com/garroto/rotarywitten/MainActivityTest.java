/*
 * Checks the member's event list reached through startApp. Events written after it opened must
 * appear sorted by date, and each row must show whether the signed-in member answered yes, no or
 * not at all. A past event must be added to the list and stored closed. Also checks that the
 * device subscribes to the new_event topic.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

/** Jobs 3 and 4: the list of events and the news topic. */
public class MainActivityTest extends AppTest {

    @Test
    public void listShowsTheEventsByDateWithTheMembersAnswerAndFollowsEveryChange() {
        MainActivity main = startApp();
        String me = FirebaseAuth.getInstance().getUid();
        // The events are written out of date order and after the list is open, so the rows show
        // both sorting and live updates. "c" has only someone else's registration, so its mark
        // must be invisible.
        event("b", 2099, 5, 20, "Haus Witten", registration(me, "Anna", "Nein"));
        event("a", 2099, 2, 5, "Rathaus", registration(me, "Anna", "Ja"));
        event("c", 2099, 8, 1, "Ruhr", registration("someone", "Bert", "Ja"));

        assertEquals(3, rows(main, R.id.event_container));
        View first = row(main, R.id.event_container, 0);
        assertEquals("05. März 2099", text(first, R.id.date_text));
        assertEquals("Rathaus", text(first, R.id.place_text));
        assertEquals(R.drawable.ic_baseline_check_24, picture(first, R.id.is_joining_image));
        assertEquals(R.drawable.ic_baseline_close_24, picture(row(main, R.id.event_container, 1), R.id.is_joining_image));
        assertEquals(View.INVISIBLE, row(main, R.id.event_container, 2).findViewById(R.id.is_joining_image).getVisibility());

        // The 2020 event sorts first and must end up closed, while the future event "a" stays
        // open.
        event("past", 2020, 0, 10, "Alt");
        assertEquals(4, rows(main, R.id.event_container));
        assertEquals("10. Januar 2020", text(row(main, R.id.event_container, 0), R.id.date_text));
        assertFalse(stored().get("past").open);
        assertTrue(stored().get("a").open);
    }

    @Test
    public void deviceSubscribesToNewEvents() {
        startApp();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("new_event"));
    }
}
