/*
 * Drives SoccerCanvas with key codes and checks its screen numbers and fields, covering the start
 * with music on and off, the menu cursor, options, help, about, pausing, and exit. Game.start
 * begins at the logo and Game.toMenu at the main menu. Keys 50, 52, 53, 54 and 56 are the MIDP
 * number-key codes for '2', '4', '5', '6' and '8'. Keys -2, -6 and -7 are down arrow, soft key 1
 * and soft key 2 in FullCanvas.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1, 2, 5 (hidden game), 10, 11, 14, 15: from the MIDlet's start to the main menu and the menu's plain items. */
public class StartUpTest {

    @Test
    public void startsThroughLogoMusicLoadingDemoAndTitleToTheMenu() {
        SoccerCanvas c = Game.start();
        assertEquals(0, c.screen);
        Game.until(c, 2);
        // Soft key 1 on the music question must turn musicOn true before loading starts.
        Game.press(c, -6);                      // music: yes
        assertTrue(c.musicOn);
        Game.until(c, 3);                       // loading ran and the demo started
        assertEquals(11, c.players.length);
        assertTrue(c.ball.gravity > 0);
        assertNotNull(c.spriteFrames[1][14]);
        // The player is polled for up to 5000 ms instead of being asserted at once, so it may
        // appear after the demo screen does.
        assertTrue(Phone.waitUntil(() -> c.musicPlayer != null, 5000));   // the MIDI loops from the demo on
        Game.press(c, 53);
        Game.until(c, 4);
        Game.press(c, 53);
        Game.until(c, 5);
        assertTrue(c.musicOn);
    }

    @Test
    public void demoLeftAloneEndsOnTheTitle() {
        SoccerCanvas c = Game.start();
        Game.until(c, 2);
        // Soft key 2 answers no, and no key is pressed after it, so the demo and then the title
        // must advance to screens 3 and 4 on their own.
        Game.press(c, -7);
        assertFalse(c.musicOn);
        Game.until(c, 3);
        Game.until(c, 4);
    }

    @Test
    public void menuCursorWrapsAndScrolls() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 50);                      // up from Free Mode wraps to Exit
        assertEquals(9, c.cursor);
        // Two down-arrow presses from Exit give 1, so down wraps past the last item: 9 → 0 → 1.
        Game.press(c, -2, -2);
        assertEquals(1, c.cursor);
        // '8' also moves down, 1 → 2, so both key layouts scroll the menu.
        Game.press(c, 56);
        assertEquals(2, c.cursor);
    }

    @Test
    public void optionsChangeMusicDifficultyAndControls() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 56, 56, 56, 53);      // Option
        Game.until(c, 8);
        Game.press(c, 52);                      // music on
        assertTrue(c.musicOn);
        Game.press(c, 54);                      // and off again
        assertFalse(c.musicOn);
        Game.press(c, 56, 54);                  // formation Hard
        // After the cursor moves to the formation row, '6' sets frameDelay to 100 and '4' sets it
        // back to 130, so a harder setting means a shorter delay.
        assertEquals(100, c.frameDelay);
        Game.press(c, 52);
        assertEquals(130, c.frameDelay);
        Game.press(c, 56, 54);                  // control method 2
        assertEquals(1, c.controlMethod);
        Game.press(c, 53);
        Game.until(c, 5);
    }

    @Test
    public void helpPagesTurnAndAboutReturns() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 56, 56, 56, 56, 53);  // Help
        Game.until(c, 9);
        Game.press(c, -7);
        assertEquals(1, c.cursor);
        Game.press(c, -6);
        Game.until(c, 5);
        Game.press(c, 50, 50, 53);              // About
        Game.until(c, 12);
        Game.press(c, 53);
        Game.until(c, 5);
    }

    @Test
    public void hiddenGamePausesAndConfirmResumesWhereItWas() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 56, 56, 56, 53);
        Game.until(c, 8);
        // hideNotify is called directly, as the platform would when the MIDlet is hidden; the game
        // must then show screen 46 and remember screen 8 so soft key 1 can return to it.
        c.hideNotify();
        assertEquals(46, c.screen);
        Game.press(c, -6);
        assertEquals(8, c.screen);
    }

    @Test
    public void exitEndsTheMidlet() {
        SoccerCanvas c = Game.toMenu();
        // Up from the first item wraps to Exit, as the cursor test shows, and '5' chooses it;
        // destroyed is polled because the MIDlet ends after the key is handled.
        Game.press(c, 50, 53);
        assertTrue(Phone.waitUntil(Phone::destroyed, 5000));
    }
}
