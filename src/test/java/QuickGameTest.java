import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 3, 4 and 5: Free Mode -> Quick Game -> pre-match menu -> the match (50-58) -> score, match data, Restart; pause. */
public class QuickGameTest {

    /** Main menu -> Free Mode -> Quick Game -> team China, rival Japan -> VS -> pre-match menu (17). */
    static SoccerCanvas toPreMatch() {
        return toPreMatch(Game.toMenu());
    }

    static SoccerCanvas toPreMatch(SoccerCanvas c) {
        Game.press(c, 53);
        Game.until(c, 6);
        Game.press(c, 53);
        Game.until(c, 14);
        Game.press(c, 53, 53);                  // team, then rival
        Game.until(c, 16);
        assertTrue(Phone.waitUntil(() -> c.cursor == 14, 5000));   // "Press 5"
        Game.press(c, 53);
        Game.until(c, 17);
        return c;
    }

    static SoccerCanvas toMatch() {
        SoccerCanvas c = toPreMatch();
        Game.press(c, 53);
        Game.until(c, 50);
        return c;
    }

    /**
     * Between two frames (the game thread waits in paint): away player 5 holds the ball in front of the user's player, who punches.
     * Player 5 may get up and pass at random (updateCarrier) the frame before the fist lands: then it is all set up again.
     */
    static void startFight(SoccerCanvas c) {
        int u = c.controlledPlayer;
        for (int tries = 0; tries < 10 && c.screen == 50; tries++) {
            synchronized (c) {
                c.ball.reset();                // held, on the ground
                c.setBallOwner(5);
                c.controlledPlayer = u;
                place(c, u, 150, 5, 165);
                c.ball.attachTo(c.players[5]);
                c.cameraX = 160;                // the camera may have followed a pass
                c.cameraY = 108;
                Game.press(c, 53);
            }
            Phone.waitUntil(() -> c.screen != 50, 3000);
        }
        Game.until(c, 56);
        assertEquals(5, c.rivalIndex);
    }

    /** Puts the user's player (facing right) and rival r level and 15 apart; r is hit and can't step away for 3 frames. */
    static void place(SoccerCanvas c, int u, int x, int r, int rx) {
        c.players[u].reset();
        c.players[u].setPosition(0, x, 108);
        c.players[r].setPosition(8192, rx, 108);
        c.players[r].setMode(9);
    }

    /** Waits until both fighters are free, then lands a punch on a rival with the given life. */
    static void punch(SoccerCanvas c, int life) {
        assertTrue(Phone.waitUntil(() -> c.players[c.controlledPlayer].mode == 0 && c.players[c.rivalIndex].mode < 2, 5000));
        synchronized (c) {
            place(c, c.controlledPlayer, 100, c.rivalIndex, 115);
            c.life[c.rivalIndex] = life;
            c.hitCount = 0;
            Game.press(c, 53);
        }
    }

    @Test
    public void quickGameFromTheMenuThroughTheOptionsToMatchDataAndRestart() {
        SoccerCanvas c = toPreMatch();
        Game.press(c, 56, 56, 53);              // 19 (menu item "Position"): squad members 4, 3, 2, 1
        Game.until(c, 19);
        Game.press(c, 52, 52, 53, 52, 52, 53, 52, 52, 53, 52, 52, 53);
        Game.until(c, 17);
        assertEquals("Lamgirl", c.playerNames[1]);
        Game.press(c, 56, 53);                  // 18 (menu item "Lineup"): formation 2 1 1
        Game.until(c, 18);
        Game.press(c, 56, 53);
        Game.until(c, 17);
        Game.press(c, 56, 56, 56, 53);          // Tactics: Attack
        Game.until(c, 20);
        Game.press(c, 56, 53);
        Game.press(c, 56, 56, 56, 56, 53);      // Time: 2 min
        Game.until(c, 21);
        Game.press(c, 53);
        Game.press(c, 50, 53);                  // Referee on
        Game.until(c, 22);
        Game.press(c, 53);
        Game.until(c, 17);
        Game.press(c, 53);                      // Start Match
        Game.until(c, 50);
        synchronized (c) {
            assertTrue(c.refereeOn);
            assertEquals(c.players[1].attributes[0], c.life[1]);
            // kickoff: the holder on the centre spot with the ball, each team in its own half, keepers in goal
            assertEquals(1, c.ball.state);
            assertEquals(4, c.ball.holder);
            assertEquals(4, c.controlledPlayer);
            for (int i = 0; i < 10; i++)
                assertTrue("player " + i, i < 5 ? c.players[i].posX < 180 : c.players[i].posX > 180);
            assertEquals(27, c.players[0].posX);
            assertEquals(333, c.players[9].posX);
            // 2 1 1: players 2 and 3 stand level behind player 1
            assertEquals(c.players[2].posX, c.players[3].posX);
            assertTrue(c.players[2].posX < c.players[1].posX);
            assertTrue(c.timeLeft <= 120000 && c.timeLeft > 110000);
            for (int i = 5; i < 9; i++) c.players[i].setMode(15);  // rivals down: none can win the ball
        }
        int[] x = {c.players[1].posX, c.players[2].posX, c.players[3].posX};
        // the team with the ball moves up in support
        assertTrue(Phone.waitUntil(() -> c.ball.holder < 5 && c.ball.state == 1
                && (c.players[1].posX > x[0] + 30 || c.players[2].posX > x[1] + 30 || c.players[3].posX > x[2] + 30), 20000));
        synchronized (c) { c.timeLeft = 500; }
        Game.until(c, 58);                      // time up
        Game.until(c, 23);
        Game.press(c, 53);
        Game.until(c, 24);
        Game.press(c, 53);
        Game.until(c, 25);
        Game.press(c, 53);                      // Restart: a fresh clock
        Game.until(c, 17);
        Game.press(c, 53);
        Game.until(c, 50);
        assertTrue(c.timeLeft > 0);
        assertFalse(Phone.waitUntil(() -> c.screen != 50, 1000));
    }

    @Test
    public void aQuickGameAfterAMiniGameLeftEarlyStartsWithTheWholeClock() {
        SoccerCanvas c = MiniGameTest.miniGame(Game.toMenu(), 2);   // Break away: its clock counts up
        Game.until(c, 55);
        assertTrue(Phone.waitUntil(() -> c.timeLeft > 0, 5000));   // long before a chaser can knock him down
        Game.press(c, -6, 50, 53);              // pause, Main Menu
        Game.until(c, 5);
        toPreMatch(c);
        Game.press(c, 53);
        Game.until(c, 50);
        assertTrue(c.timeLeft > 115000);
    }

    @Test
    public void aGoalCountsForTheSideThatScoredAndTheOtherKicksOff() {
        SoccerCanvas c = toMatch();
        int[][] shots = {{335, 20}, {25, -20}};
        for (int side = 0; side < 2; side++) {
            synchronized (c) {
                c.players[0].setPosition(0, 27, 190);      // keepers out of the way
                c.players[9].setPosition(8192, 333, 190);
                c.ball.holder = side == 0 ? 4 : 5;
                c.ball.launch(5, shots[side][1], 0);
                c.ball.posX = shots[side][0];
                c.ball.posY = 108;
                c.ball.posZ = 0;
            }
            Game.until(c, 58);
            assertEquals(1, c.matchStats[0][1]);
            assertEquals(side, c.matchStats[1][1]);
            Game.until(c, 23);
            Game.press(c, 53);
            Game.until(c, 50);
            assertEquals(1, c.ball.state);
            assertEquals(side == 0 ? 5 : 4, c.ball.holder);
            assertTrue(Math.abs(c.players[c.ball.holder].posX - 180) <= 10);
        }
    }

    @Test
    public void aSkillCostsFortyPowerAndIsRefusedBelowIt() {
        SoccerCanvas c = toMatch();
        synchronized (c) {
            assertEquals(4, c.ball.holder);
            c.homePower = 39;
            Game.press(c, 57);
            assertEquals(50, c.screen);
            assertEquals(39, c.homePower);
            c.homePower = 40;
            Game.press(c, 57);
            assertEquals(51, c.screen);         // the cut-in
            assertEquals(0, c.homePower);
        }
        assertTrue(Phone.waitUntil(() -> c.screen != 51, 5000));
        assertEquals(50, c.screen);
        assertEquals(6, c.ball.state);         // the super shot, at the rival goal
        assertTrue(c.ball.velX > 0);
    }

    @Test
    public void aKnockOutEndsTheFightAndTheBrawlEndsTheMatch() {
        SoccerCanvas c = toMatch();
        startFight(c);
        punch(c, 50);
        assertTrue(Phone.waitUntil(() -> c.life[5] < 50, 3000));   // a punch drains life
        punch(c, 0);
        Game.until(c, 40);                      // knocked out: the fight is over
        assertEquals(15, c.players[5].mode);
        assertEquals(1, c.matchStats[0][4]);
        Game.press(c, 53);
        Game.until(c, 57);                      // the brawl: everyone up, the ball gone
        synchronized (c) {
            assertEquals(-2, c.timeLeft);
            assertEquals(-1, c.ball.state);
            assertEquals(c.players[5].attributes[0], c.life[5]);
            assertNotEquals(15, c.players[5].mode);
        }
        Game.until(c, 56);                      // all but the two knocked out: they fight it out
        for (int i = 0; i < 10; i++)
            assertTrue(i == c.controlledPlayer || i == c.rivalIndex || c.players[i].mode == 15);
        punch(c, 0);
        Game.until(c, 23);
        assertEquals(2, c.matchStats[0][4]);
        Game.press(c, 53);
        Game.until(c, 24);
    }

    @Test
    public void timeUpEndsTheMatchEvenInAFight() {
        SoccerCanvas c = toMatch();
        startFight(c);
        synchronized (c) { c.timeLeft = 300; }
        Game.until(c, 23);
        Game.press(c, 53);
        Game.until(c, 24);
    }

    @Test
    public void withTheRefereeOnHeStepsInForAnExhaustedRivalAndWalksOff() {
        SoccerCanvas c = toPreMatch();
        Game.press(c, 50, 53, 53);              // Referee on
        Game.until(c, 17);
        Game.press(c, 53);
        Game.until(c, 50);
        startFight(c);
        punch(c, 0);
        assertTrue(Phone.waitUntil(() -> c.rivalIndex == 10, 5000));
        synchronized (c) {
            assertNotEquals(15, c.players[5].mode);                 // no knock-out with the referee on
            assertEquals(c.players[c.controlledPlayer].posY, c.players[10].posY);
            assertTrue(Math.abs(c.players[10].posX - c.players[c.controlledPlayer].posX) <= 30);
            assertEquals(c.players[10].attributes[0], c.life[10]);
            c.life[c.controlledPlayer] = 0;       // the user's player goes down exhausted
            c.players[c.controlledPlayer].setMode(11);
        }
        Game.until(c, 52);                      // the referee walks off, then play goes on
        Game.until(c, 50);
        assertEquals(-100, c.players[10].posX);
    }

    @Test
    public void pauseAndContinueReturnToTheMatchAsItWas() {
        SoccerCanvas c = toMatch();
        int time;
        int[] at;
        synchronized (c) {
            Game.press(c, -6);
            assertEquals(26, c.screen);
            time = c.timeLeft;
            at = new int[]{c.ball.posX, c.ball.state, c.players[4].posX, c.players[5].posX, c.controlledPlayer};
        }
        Game.press(c, 56, 53);                  // Help and back
        Game.until(c, 9);
        Game.press(c, 53);
        Game.until(c, 26);
        Game.press(c, 56, 56, 53);              // Option and back
        Game.until(c, 8);
        Game.press(c, 53);
        Game.until(c, 26);
        synchronized (c) {
            assertEquals(time, c.timeLeft);     // nothing moved while paused
            Game.press(c, 53);                  // Continue
            assertEquals(50, c.screen);
            assertArrayEquals(at, new int[]{c.ball.posX, c.ball.state, c.players[4].posX, c.players[5].posX, c.controlledPlayer});
        }
        assertTrue(Phone.waitUntil(() -> c.timeLeft < time, 2000));
        Game.press(c, -6, 50, 53);              // Main Menu
        Game.until(c, 5);
    }
}
