/*
 * Plays the four mini games from the main menu to their result screens and checks the best times
 * kept in the record stores record0 to record3, plus the Record menu that shows them. miniGame
 * walks Free Mode and Mini Game to an item, and for the first three play also passes the mission
 * text. crossLevels then pushes the carrier through three levels, and savedTime derives the stored
 * seconds from the clock. keep seeds a store before the game runs, and kept reads back the first
 * byte of record 1.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Jobs 6 and 13: the four mini games from the menu to their result, and the Record screen. */
public class MiniGameTest {

    /** Main menu → Free Mode → Mini Game → item {@code game}; for 0..2 on through the mission text into play. */
    static SoccerCanvas miniGame(SoccerCanvas c, int game) {
        Game.press(c, 53);
        Game.until(c, 6);
        Game.press(c, 56, 53);
        Game.until(c, 15);
        // The item index is the number of down presses; item 3 opens team selection instead of a
        // mission text, so play is skipped for it.
        for (int i = 0; i < game; i++) Game.press(c, 56);
        Game.press(c, 53);
        if (game < 3) play(c);
        return c;
    }

    /** Mission text (37) until "Press 5", then 5. */
    static void play(SoccerCanvas c) {
        Game.until(c, 37);
        assertTrue(Phone.waitUntil(() -> c.cursor == 14, 5000));
        Game.press(c, 53);
    }

    /** Control and Pass: the carrier reaches the offensive zone in each of the three levels. */
    static void crossLevels(SoccerCanvas c) {
        for (int level = 0; level < 3; level++) {
            int l = level;
            assertTrue(Phone.waitUntil(() -> {                             // the ball is held 10 before or behind him
                // Moved again on every 10 ms poll while the level is unchanged; a level counts as
                // passed once hitCount rises above it.
                if (c.hitCount == l) c.players[c.controlledPlayer].posX = 375;
                return c.hitCount > l || c.screen == 38;
            }, 5000));
        }
        // Screen 38 shows the result after the third level.
        Game.until(c, 38);
    }

    /** The time saved for Control and Pass: the clock ran one more frame after the save. */
    static int savedTime(SoccerCanvas c) {
        // Elapsed milliseconds minus one frame, truncated to seconds, e.g. timeLeft 95000 and
        // frameDelay 100 give (120000-95000-100)/1000 = 24.
        return (120000 - c.timeLeft - c.frameDelay) / 1000;
    }

    static void keep(String name, byte[]... results) throws Exception {
        // true creates the store when missing; in a new store the first record added gets ID 1,
        // which kept reads.
        RecordStore s = RecordStore.openRecordStore(name, true);
        for (byte[] r : results) s.addRecord(r, 0, r.length);
        s.closeRecordStore();
    }

    static int kept(String name) throws Exception {
        RecordStore s = RecordStore.openRecordStore(name, false);
        // false makes a missing store throw; only the first byte of record 1 is returned, as a
        // signed byte.
        try { return s.getRecord(1)[0]; } finally { s.closeRecordStore(); }
    }

    @Test
    public void controlFailsOnADefenderRestartsAndKeepsTheTimeOfThreeLevels() throws Exception {
        SoccerCanvas c = miniGame(Game.toMenu(), 0);
        Game.until(c, 53);
        assertEquals(0, c.hitCount);
        // Player 0 starts holding the ball, and defender 1 starts at x 60 and then patrols.
        assertEquals(0, c.ball.holder);
        assertEquals(60, c.players[1].posX);
        assertTrue(Phone.waitUntil(() -> c.players[1].posY != 108, 2000));   // defenders patrol
        Game.press(c, -4);
        assertTrue(Phone.waitUntil(() -> c.players[0].posX > 40, 2000));
        // A defender placed 5 above the ball ends the try: delay turns negative and the failure
        // screen (25) follows.
        c.players[1].posX = c.ball.posX;                                      // a defender on the ball
        c.players[1].posY = c.ball.posY - 5;
        assertTrue(Phone.waitUntil(() -> c.delay < 0, 2000));
        Game.until(c, 25);
        Game.press(c, 53);                                                     // Restart
        Game.until(c, 53);
        assertEquals(0, c.hitCount);
        // Restart puts the carrier back at x 30 with no level passed.
        assertEquals(30, c.players[0].posX);
        crossLevels(c);
        assertEquals(savedTime(c), kept("record0"));
        Game.press(c, 53);
        Game.until(c, 15);
    }

    @Test
    public void passGoesToThePartnerAndKeepsTheTime() throws Exception {
        SoccerCanvas c = miniGame(Game.toMenu(), 1);
        Game.until(c, 54);
        // Defenders 2 to 8 are moved to x 1000 so none can take the ball.
        for (int i = 2; i < 9; i++) c.players[i].posX = 1000;                // defenders out of the way
        assertTrue(Phone.waitUntil(() -> c.players[1].mode == 0 && c.players[1].posX - c.players[0].posX > 47, 3000));
        Game.press(c, 51);
        // The 51 press hands control to partner 1 at once; the ball reaches him afterwards.
        assertEquals(1, c.controlledPlayer);
        assertTrue(Phone.waitUntil(() -> c.ball.holder == 1 && c.ball.state == 1, 3000));
        crossLevels(c);
        assertEquals(savedTime(c), kept("record1"));
    }

    @Test
    public void breakAwayKeepsTheLongerTime() throws Exception {
        SoccerCanvas c = Game.toMenu();
        // A 1 s record, so any longer survival time must replace it.
        keep("record2", new byte[]{1});
        miniGame(c, 2);
        Game.until(c, 55);
        assertTrue(Phone.waitUntil(() -> {                                     // 40 s survived: all chasers come
            // The clock counts up here; it is held at 40 s or more until all nine chasers come
            // (hitCount 9) or the game screen ends.
            if (c.timeLeft < 40000) c.timeLeft = 40000;
            return c.hitCount == 9 || c.screen != 55;
        }, 5000));
        Game.until(c, 38);                                                      // until a chaser knocks him down
        assertEquals(c.timeLeft / 1000, kept("record2"));
    }

    @Test
    public void fightKnockOutKeepsTheTime() throws Exception {
        SoccerCanvas c = miniGame(Game.toMenu(), 3);
        Game.until(c, 14);
        Game.press(c, 53);                                                      // team
        Game.until(c, 27);
        Game.press(c, 54, 53);                                                  // player
        Game.until(c, 14);
        Game.press(c, 54, 53);                                                  // rival team
        Game.until(c, 27);
        Game.press(c, 53);                                                      // rival
        play(c);
        Game.until(c, 56);
        assertEquals(-1, c.ball.state);
        // Rival life at zero and exactly the 40 power one skill costs, so the skill can end the
        // fight.
        c.life[1] = 0;
        c.homePower = 40;
        assertTrue(Phone.waitUntil(() -> {                                      // the skill when he is close
            if (c.screen == 56 && c.hitCount <= 0 && c.players[0].mode < 3
                    && Math.abs(c.players[1].posX - c.players[0].posX) < 35 && Math.abs(c.players[1].posY - c.players[0].posY) < 35)
                Game.press(c, 57);
            return c.screen != 56;
        }, 10000));
        Game.until(c, 38);
        assertEquals(c.timeLeft / 1000, kept("record3"));
    }

    @Test
    public void recordShowsABestTimeResultsInTurnAndNoRecord() throws Exception {
        SoccerCanvas c = Game.toMenu();
        keep("record0", new byte[]{7});
        // Two World Cup results, each kept as its own record.
        keep("record5", new byte[]{1, 2, 3}, new byte[]{4, 0, 1});
        Game.press(c, 50, 50, 50, 53);                                          // up wraps round to Record
        Game.until(c, 11);
        Game.press(c, 53);                                                      // Control
        Game.until(c, 39);
        assertEquals(7, c.stats[0]);
        Game.press(c, 53);
        Game.until(c, 11);
        Game.press(c, 56, 53);                                                  // Pass: nothing kept
        Game.until(c, 45);
        Game.press(c, 53);
        Game.until(c, 11);
        Game.press(c, 56, 56, 56, 56, 56, 53);                                  // World Cup: two results
        Game.until(c, 36);
        assertEquals(1, c.stats[0]);
        Game.press(c, -7);
        // Each -7 press steps to the next result, wrapping back to the first.
        assertEquals(4, c.stats[0]);
        Game.press(c, -7);                                                      // and round again
        assertEquals(1, c.stats[0]);
        Game.press(c, 53);
        Game.until(c, 11);
    }

    @Test
    public void aWorseTimeDoesNotReplaceABetterOne() throws Exception {
        SoccerCanvas c = Game.toMenu();
        keep("record0", new byte[]{5});
        miniGame(c, 0);
        Game.until(c, 53);
        // The lambda sets the clock once and returns true, leaving 60 s elapsed so the time must
        // exceed the seeded 5.
        assertTrue(Phone.waitUntil(() -> { c.timeLeft = 60000; return c.timeLeft == 60000; }, 2000));
        crossLevels(c);
        assertTrue(savedTime(c) > 5);
        // A lower Control time is the better one, so the longer run leaves 5 in place.
        assertEquals(5, kept("record0"));
    }
}
