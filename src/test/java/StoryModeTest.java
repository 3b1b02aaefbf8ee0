import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: Story Mode, from the menu through a rival's match to the save, and the final against CWA. */
public class StoryModeTest {

    /** Menu → Story Mode → New Game: the map of rivals at the first tier. */
    private static SoccerCanvas newStory() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 53);
        Game.until(c, 7);
        Game.press(c, 56, 53);
        Game.until(c, 14);
        return c;
    }

    /** From VS (or Restart) to the match data's key: the story pre-match menu, Start Match, a short clock and the given score. */
    private static void play(SoccerCanvas c, int home, int away) {
        if (Game.until(c, 16, 29) == 16) {
            assertTrue(Phone.waitUntil(() -> c.cursor == 14, 5000));
            Game.press(c, 53);
            Game.until(c, 29);
        }
        Game.press(c, 53);
        Game.until(c, 50);
        Game.finish(c, home, away);
    }


    @Test
    public void aWonMatchIsCrossedOffAndSavedForLoadGame() {
        SoccerCanvas c = Game.toMenu();
        Game.press(c, 56, 53, 53);              // Story Mode → Load Game, nothing saved yet
        Game.until(c, 45);
        Game.press(c, 53);
        Game.until(c, 7);
        Game.press(c, 56, 53);                  // New Game
        Game.until(c, 14);
        assertEquals(1, c.phase);               // first tier: Japan and Korea only
        Game.press(c, 54, 54);
        assertEquals(1, c.cursor);
        c.alive[0] = 2;                         // Japan's street fight is behind us: its last stage, a match
        Game.press(c, 53);
        play(c, 0, 1);                          // lost → Restart / Back
        Game.until(c, 25);
        Game.press(c, 53);                      // Restart
        play(c, 2, 1);
        Game.until(c, 14);
        assertEquals(1, c.alive[1]);
        assertEquals(0, c.alive[0]);

        c = Game.rebootToMenu();
        Game.press(c, 56, 53, 53);              // Story Mode → Load Game
        Game.until(c, 14);
        assertEquals(1, c.alive[1]);            // crossed off
        assertEquals(0, c.alive[2]);
        assertEquals(2, c.statTotals[0]);            // the won match's goals
        assertEquals(1, c.statTotals[4]);
        assertEquals(1, c.phase);
        Game.press(c, 53);                      // a beaten rival cannot be picked again
        assertEquals(14, c.screen);
        Game.press(c, 54, 53);                  // Korea: its first stage is the story text
        Game.until(c, 37);
    }

    @Test
    public void winningTheFinalKeepsTheResultRemovesTheSaveAndUnlocksCwa() {
        SoccerCanvas c = newStory();
        for (int i = 2; i < 10; i++) c.alive[i] = 1;   // eight rivals beaten
        c.alive[0] = 2;
        Game.press(c, 53);
        play(c, 3, 0);                          // the ninth → the final against CWA
        Game.until(c, 16);
        assertEquals(10, c.awayTeam);
        play(c, 4, 0);
        Game.until(c, 43);
        assertTrue(c.bonusUnlocked);
        Game.press(c, 53);
        Game.until(c, 5);

        c = Game.rebootToMenu();
        assertTrue(c.bonusUnlocked);
        Game.press(c, 50, 50, 50, 53);          // Record → Story Mode
        Game.until(c, 11);
        Game.press(c, 56, 56, 56, 56, 53);
        Game.until(c, 36);
        assertEquals(0, c.stats[0]);            // China won the story
        Game.press(c, 53);
        Game.until(c, 11);
        Game.press(c, -7);
        Game.until(c, 5);
        Game.press(c, 56, 53, 53);              // Story Mode → Load Game: the save is gone
        Game.until(c, 45);
        Game.press(c, 53, -7);
        Game.until(c, 5);
        Game.press(c, 53, 53);                  // Free Mode → Quick Game: CWA is the eleventh team
        Game.until(c, 14);
        Game.press(c, 52);
        assertEquals(10, c.cursor);
        Game.press(c, 53);
        assertEquals(10, c.homeTeam);
    }
}
