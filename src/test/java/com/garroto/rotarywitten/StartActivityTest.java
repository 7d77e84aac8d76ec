/*
 * Checks the club-code screen: the right code opens the event list and is remembered, while a
 * wrong one shows a toast and keeps the screen.
 */
package com.garroto.rotarywitten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: activating the app. */
public class StartActivityTest extends AppTest {

    @Test
    public void clubCodeOpensTheListAndIsRememberedForTheNextStart() {
        startApp();

        // A second launch must finish StartActivity at once and start MainActivity, which shows
        // that the code was remembered.
        StartActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsFalscherCodeAndStays() {
        StartActivity start = launch();
        type(start, R.id.enterText, "WIT.1901");
        click(start, R.id.button);

        assertEquals("Falscher Code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }
}
