/*
 * End-to-end checks of the World Cup and League modes on a running SoccerCanvas, driven by Game's
 * key presses and screen waits, reading and setting the canvas's fields directly. Helpers walk the
 * menus to a mode (toCup, toLeague, league), start a match (kickOff) or force a finished score
 * onto the match-data screen (result), and assertBracket checks the knockout draw held in alive.
 * Each helper expects the screen its caller leaves it on. A league save written before
 * Game.rebootToMenu is read back afterwards, because the reboot keeps the record stores.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** Jobs 8 (World Cup) and 9 (League). */
public class CupLeagueTest {

    /** Main menu → World Cup → first team → the bracket menu (30). */
    private static SoccerCanvas toCup() {
        SoccerCanvas c = Game.toMenu();
        // 53 and 56 are the codes of the 5 and 8 keys (Canvas.KEY_NUM5 and KEY_NUM8): two steps
        // down and select, then 5 on the team screen (14) takes the first team.
        Game.press(c, 56, 56, 53);
        Game.until(c, 14);
        Game.press(c, 53);
        Game.until(c, 30);
        return c;
    }

    /** From a cup or league menu: Next Match → VS → pre-match menu → Start Match. */
    private static void kickOff(SoccerCanvas c) {
        Game.press(c, 53);
        Game.until(c, 16);
        // The VS screen's cursor reaching 14 is its "Press 5" moment, so the press is only sent
        // after that.
        assertTrue(Phone.waitUntil(() -> c.cursor == 14, 5000));
        Game.press(c, 53);
        Game.until(c, 31);
        Game.press(c, 53);
        Game.until(c, 50);
    }

    private static void call(SoccerCanvas c, String name) throws Exception {
        // getDeclaredMethod plus setAccessible reaches private no-argument methods; an exception
        // thrown inside arrives wrapped in InvocationTargetException.
        Method m = SoccerCanvas.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(c);
    }

    private static int indexOf(int[] a, int v) {
        // Linear scan returning the first match, or -1 when v is absent.
        for (int i = 0; i < a.length; i++) if (a[i] == v) return i;
        return -1;
    }

    /** Every team of the bracket differs, the home team is in it and awayTeam is its partner. */
    private static void assertBracket(SoccerCanvas c, int size, int teams) {
        int[] a = c.alive;
        assertEquals(size, a.length);
        Set<Integer> seen = new HashSet<>();
        for (int t : a) {
            assertTrue("team " + t, t >= 0 && t < teams);
            // Set.add returns false on a repeat, so any team drawn twice fails here.
            assertTrue("twice: " + t, seen.add(t));
        }
        int h = indexOf(a, c.homeTeam);
        assertTrue(h >= 0);
        // Pairs mirror each other: index h meets index size-1-h, e.g. with 8 teams index 2 plays
        // index 5.
        assertEquals(a[size - 1 - h], c.awayTeam);
    }

    @Test
    public void cupWinLeadsToTheSecondRound() {
        SoccerCanvas c = toCup();
        assertEquals(0, c.homeTeam);
        // Eight distinct teams out of the 10 available before the bonus team is unlocked.
        assertBracket(c, 8, 10);
        int rival = c.awayTeam;
        kickOff(c);
        assertEquals(rival, c.awayTeam);
        Game.finish(c, 9, 0);
        Game.until(c, 30);
        assertBracket(c, 4, 10);
        // statTotals[0] has added the 9 goals forced by finish.
        assertEquals(9, c.statTotals[0]);
    }

    @Test
    public void bracketHoldsDistinctTeamsAndHalvesWithItsWinners() throws Exception {
        SoccerCanvas c = toCup();
        Set<Integer> drawn = new HashSet<>();
        for (int n = 0; n < 40; n++) {
            // The first 20 draws use 10 teams, the last 20 the 11 allowed with bonusUnlocked; n %
            // teams makes every team the home side in turn.
            c.bonusUnlocked = n >= 20;
            c.homeTeam = n % (c.bonusUnlocked ? 11 : 10);
            call(c, "generateBracket");
            assertBracket(c, 8, c.bonusUnlocked ? 11 : 10);
            for (int t : c.alive) if (c.bonusUnlocked) drawn.add(t);
            // Halving 8 to 4 to 2: each survivor at slot i comes from its pair, e.g. at size 4
            // slot 1 holds before[1] or before[6].
            for (int size = 4; size >= 2; size /= 2) {
                int[] before = c.alive;
                call(c, "advanceBracket");
                // 11 is the bound for both phases, since it also covers draws of only 10 teams.
                assertBracket(c, size, 11);
                for (int i = 0; i < size; i++)
                    assertTrue(c.alive[i] == before[i] || c.alive[i] == before[2 * size - 1 - i]);
            }
        }
        // Team 10 only exists in the bonus range, so at least one unlocked draw must contain it.
        assertTrue("CWA drawn once unlocked", drawn.contains(10));
    }

    @Test
    public void drawnCupMatchGoesOnPastTheClock() {
        SoccerCanvas c = toCup();
        kickOff(c);
        // A 1-1 score; the clock set to 200 runs out to -1, yet the screen stays on the match (50)
        // for 1.5 s, so a drawn cup match is not ended by time.
        c.matchStats[0][1] = 1;
        c.matchStats[1][1] = 1;
        c.timeLeft = 200;
        assertTrue(Phone.waitUntil(() -> c.timeLeft == -1, 5000));
        assertFalse(Phone.waitUntil(() -> c.screen != 50, 1500));
    }

    @Test
    public void winningTheFinalKeepsARecord() {
        SoccerCanvas c = toCup();
        // A bracket of just the two current teams makes this match the final; 2-1 with timeLeft -1
        // on screen 24 stands in for a won match.
        c.alive = new int[]{c.homeTeam, c.awayTeam};
        c.matchStats[0][1] = 2;
        c.matchStats[1][1] = 1;
        c.timeLeft = -1;
        c.screen = 24;
        Game.press(c, 53);
        assertEquals(30, c.screen);
        // After the final the bracket is cleared.
        assertNull(c.alive);                    // "Ceremony"
        Game.press(c, 53);
        assertEquals(43, c.screen);
        Game.press(c, 53);
        Game.until(c, 5);
        // Up three times from the first item wraps round to Record; five downs on the Record menu
        // reach World Cup.
        Game.press(c, 50, 50, 50, 53);          // Record
        Game.until(c, 11);
        Game.press(c, 56, 56, 56, 56, 56, 53);  // World Cup
        Game.until(c, 36);
        assertEquals(c.homeTeam, c.stats[0]);
    }

    /** Main menu → League → Load Game (0) or New Game (1). */
    private static void league(SoccerCanvas c, int item) {
        // Three downs select League; on its menu (7) Load Game is the first item and one down
        // reaches New Game.
        Game.press(c, 56, 56, 56, 53);
        Game.until(c, 7);
        if (item == 1) Game.press(c, 56);
        Game.press(c, 53);
    }

    /** A new league with the first team, at the league menu (34). */
    private static SoccerCanvas toLeague() {
        SoccerCanvas c = Game.toMenu();
        league(c, 1);
        Game.until(c, 14);
        Game.press(c, 53);
        Game.until(c, 34);
        return c;
    }

    /** Records one league result through match data (24) → league menu (34). */
    private static void result(SoccerCanvas c, int home, int away) {
        c.matchStats[0][1] = home;
        c.matchStats[1][1] = away;
        c.timeLeft = -1;
        c.screen = 24;
        // keyPressed runs synchronously here, so the league menu (34) is already set when the
        // press returns.
        Game.press(c, 53);
        assertEquals(34, c.screen);
    }

    @Test
    public void leagueMatchIsSavedAndLoadedAfterARestart() {
        SoccerCanvas c = Game.toMenu();
        league(c, 0);
        // Loading with nothing saved shows the No Record screen (45).
        Game.until(c, 45);                      // No Record
        Game.press(c, 53);
        Game.until(c, 7);
        Game.press(c, -7);
        Game.until(c, 5);
        league(c, 1);
        Game.until(c, 14);
        Game.press(c, 53);
        Game.until(c, 34);
        assertEquals(10, c.pointTable.length);
        // The first rival is team 1, and each result moves on to the next one (2 after this win).
        assertEquals(1, c.awayTeam);
        kickOff(c);
        Game.finish(c, 9, 0);
        Game.until(c, 34);
        assertEquals(2, c.awayTeam);
        Game.press(c, -7);
        Game.until(c, 7);

        SoccerCanvas d = Game.rebootToMenu();
        league(d, 0);
        Game.until(d, 34);
        assertEquals(0, d.homeTeam);
        assertEquals(2, d.awayTeam);
        assertEquals(9, d.statTotals[0]);
        // While the league runs, the home team's own slot of pointTable counts rounds played; the
        // other slots hold that team's points.
        assertEquals(1, d.pointTable[0]);       // one round played
        assertEquals(3, d.pointTable[1]);       // won against team 1
        assertEquals(0, d.pointTable[2]);
    }

    @Test
    public void tableFollowsTheResultsAndIsSortedByScore() {
        SoccerCanvas c = toLeague();
        int[][] map = c.formationPoints;
        // Four wins (3-0, 1-0, 4-1, 2-0), two losses and three draws, so the home side ends with
        // 4*3 + 3 = 15 points.
        int[][] scores = {{3, 0}, {0, 0}, {0, 2}, {1, 0}, {2, 2}, {0, 1}, {4, 1}, {1, 1}, {2, 0}};
        for (int[] s : scores) {
            int rival = c.awayTeam;
            result(c, s[0], s[1]);
            assertNotEquals(rival, c.awayTeam);
        }
        // Nine rounds played; the next 5 opens the ranking (35).
        assertEquals(9, c.pointTable[0]);       // all rounds played: Rank
        Game.press(c, 53);
        assertEquals(35, c.screen);
        // On the ranking screen formationPoints holds each team's [wins, losses].
        assertArrayEquals(new int[]{4, 2}, c.formationPoints[0]);
        assertEquals(4 * 3 + 3, c.pointTable[0]);
        int wins = 0, losses = 0;
        for (int t = 0; t < 10; t++) {
            int[] wl = c.formationPoints[t];
            assertTrue(wl[0] + wl[1] <= 9);
            // Points are 3 per win plus 1 per draw, the draws being 9 - wins - losses.
            assertEquals(3 * wl[0] + 9 - wl[0] - wl[1], c.pointTable[t]);
            wins += wl[0];
            losses += wl[1];
        }
        // Every win is another team's loss, so the totals match.
        assertEquals(wins, losses);
        assertEquals(10, new HashSet<>(java.util.Arrays.asList(java.util.Arrays.stream(c.alive).boxed()
                .toArray(Integer[]::new))).size());
        for (int k = 1; k < 10; k++)
            assertTrue(c.pointTable[c.alive[k - 1]] >= c.pointTable[c.alive[k]]);
        Game.press(c, -7, -7, -7);
        assertEquals(0, c.cursor);
        // The user is champion when the home team's points equal the top team's, which shows 43;
        // otherwise 42 follows.
        boolean champion = c.pointTable[0] == c.pointTable[c.alive[0]];
        Game.press(c, 53);
        assertEquals(champion ? 43 : 42, c.screen);
        // The same array object as before the league, not just equal contents.
        assertSame(map, c.formationPoints);     // the world map's dots are back
    }

    @Test
    public void championKeepsTheResultAndTheSaveIsRemoved() {
        SoccerCanvas c = toLeague();
        // Nine 1-0 wins, 27 points, put the home team first.
        for (int i = 0; i < 9; i++) result(c, 1, 0);
        Game.press(c, 53);
        assertEquals(35, c.screen);
        assertEquals(c.homeTeam, c.alive[0]);
        Game.press(c, 53);
        assertEquals(43, c.screen);
        Game.press(c, 53);
        Game.until(c, 5);
        league(c, 0);
        Game.until(c, 45);                      // save removed
        Game.press(c, 53, -7);
        Game.until(c, 5);
        Game.press(c, 50, 50, 50, 53);          // Record
        Game.until(c, 11);
        // Up from the Record menu's first item wraps round to League.
        Game.press(c, 50, 53);                  // League
        Game.until(c, 36);
        assertEquals(c.homeTeam, c.stats[0]);
    }
}
