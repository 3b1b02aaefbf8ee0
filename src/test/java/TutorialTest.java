/*
 * Runs the tutorial that the menu's How to play item opens, checking either that '5' skips each
 * lesson or that each lesson's scripted play reaches its expected state. toTutorial expects
 * gameMode 6 and phase 0 on screen 10. Most checks poll through waitFor, because the lessons play
 * out over frames without input. They read the ball's state and holder, each player's mode and the
 * phase number, which advances by one per lesson.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: How to play, the tutorial (screen 10) and its seven lessons. */
public class TutorialTest {

    static SoccerCanvas toTutorial() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 56, 56, 56, 56, 56, 53);      // How to play
        Game.until(c, 10);
        assertEquals(6, c.gameMode);
        assertEquals(0, c.phase);
        return c;
    }

    /**
     * The label goes to assertTrue, so a timeout after 8000 ms names the step that never happened.
     */
    static void waitFor(String what, java.util.function.BooleanSupplier cond) {
        assertTrue(what, Phone.waitUntil(cond, 8000));
    }

    /**
     * Only x positions are compared: a ball at x 100 counts as near a player at 86 through 114.
     */
    static boolean near(SoccerCanvas c, int player) {
        return Math.abs(c.ball.posX - c.players[player].posX) < 15;
    }

    @Test
    public void fiveSkipsAllSevenLessonsBackToTheMenu() {
        SoccerCanvas c = toTutorial();
        // Six presses step through phases 1 to 6, and each resets the lesson so control starts
        // again with player 0.
        for (int lesson = 1; lesson < 7; lesson++) {
            Game.press(c, 53);
            assertEquals(10, c.screen);
            assertEquals(lesson, c.phase);
            assertTrue(c.cursor < 5);                   // the curtain and hints start again
            assertEquals(0, c.controlledPlayer);
        }
        // The seventh press leaves the tutorial for the menu on screen 5, with phase set to 9
        // rather than 7.
        Game.press(c, 53);
        assertEquals(5, c.screen);
        assertEquals(9, c.phase);
    }

    @Test
    public void passShotAndSkillLessonsRunOnTheirOwn() {
        SoccerCanvas c = toTutorial();
        Game.press(c, 53);                              // pass lesson: player 0 holds the ball
        assertEquals(1, c.ball.state);
        assertEquals(0, c.ball.holder);
        waitFor("player 0 passes", () -> c.controlledPlayer == 1);
        waitFor("player 1 takes the ball", () -> c.ball.state == 2);
        assertTrue("the pass reached player 1", near(c, 1));
        waitFor("the pass lesson ends", () -> c.phase == 2);
        // The phase == 2 condition keeps a catch in a later lesson from satisfying this wait.
        waitFor("the keeper catches the shot", () -> c.phase == 2 && c.players[1].mode == 19 && c.ball.holder == 1);
        waitFor("the shot lesson ends", () -> c.phase == 3);
        // The skill lesson leaves screen 10 for the cut-in on screen 51 and comes back to it, with
        // the super shot then in flight as ball state 6.
        Game.until(c, 51);                              // the skill cut-in
        assertEquals(0, c.skillPlayer);
        Game.until(c, 10);
        assertEquals(3, c.phase);
        assertEquals(6, c.ball.state);                 // the super shot
        waitFor("the super shot knocks player 1 over", () -> c.phase == 3 && c.players[1].mode == 10);
        assertTrue("where the ball hit him", near(c, 1));
        waitFor("the skill lesson ends", () -> c.phase == 4);
        assertEquals(1, c.ball.holder);                // block lesson: player 1 brings the ball
        assertEquals(1, c.ball.state);
    }

    @Test
    public void fightLessonLandsThreeAttacks() {
        SoccerCanvas c = toTutorial();
        // Five presses skip lessons 0 to 4, so play starts at the fight lesson, phase 5.
        Game.press(c, 53, 53, 53, 53, 53);
        assertEquals(5, c.phase);
        waitFor("player 0 punches", () -> c.players[0].mode == 8);
        // punch, punch, then the dash: only chained punches (hitCount -2, then -4) reach it
        waitFor("player 0 dashes in", () -> c.players[0].mode == 7);
        waitFor("and knocks player 1 over", () -> c.players[1].mode == 10);
        waitFor("the fight lesson ends", () -> c.phase == 6);
    }
}
