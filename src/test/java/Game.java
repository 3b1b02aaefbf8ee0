import static org.junit.Assert.assertTrue;

/** Drives the real SoccerMIDlet in MicroEmulator: keys in, screen field out. */
final class Game {
    private Game() { }

    static SoccerCanvas start() {
        return (SoccerCanvas) Phone.start("SoccerMIDlet");
    }

    /** Waits for the screen field to reach one of the given values; returns it. */
    static int until(SoccerCanvas c, int... screens) {
        int[] seen = new int[1];
        boolean ok = Phone.waitUntil(() -> {
            seen[0] = c.screen;
            for (int s : screens) if (seen[0] == s) return true;
            return false;
        }, 20000);
        assertTrue("expected screen " + java.util.Arrays.toString(screens) + ", still at " + c.screen, ok);
        return seen[0];
    }

    static void press(SoccerCanvas c, int... keys) {
        for (int k : keys) {
            c.keyPressed(k);
            c.keyReleased(k);
        }
    }

    /** From the start of the MIDlet to the main menu, music off. */
    static SoccerCanvas toMenu() {
        return toMenu(start());
    }

    /** The same after the phone restarts the game, record stores kept. */
    static SoccerCanvas rebootToMenu() {
        return toMenu((SoccerCanvas) Phone.restart());
    }

    private static SoccerCanvas toMenu(SoccerCanvas c) {
        until(c, 2);
        press(c, -7);
        until(c, 3);
        press(c, 53);
        until(c, 4);
        assertTrue(Phone.waitUntil(() -> c.cursor != 0, 5000));   // the title has run: no demo frame left to move the menu's cursor
        press(c, 53);
        until(c, 5);
        return c;
    }

    /** In a match: force the score, run the clock out, through score (23) and match data (24). */
    static void finish(SoccerCanvas c, int home, int away) {
        c.matchStats[0][1] = home;
        c.matchStats[1][1] = away;
        c.timeLeft = 200;
        until(c, 23);
        press(c, 53);
        until(c, 24);
        press(c, 53);
    }
}
