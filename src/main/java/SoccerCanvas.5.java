import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoccerCanvas extends FullCanvas implements Runnable {

    DirectGraphics goalRight;
    Image titleImage;
    Image background;
    Image[] menuImages;
    Image[] sprites;
    Image[] flagImages;
    Player2[] players;
    byte[] stats;
    int[] cells;
    int[] pointTable;
    int[] alive;
    int[][] matchStats;
    int[][] formationPoints;
    int frameTick;
    int variant;
    int animFrame;
    int timeLeft;
    int hitCount;
    int dribbleCounter;
    int backgroundColor;
    int gameMode;
    int screen;
    int ballCarrier;
    int savedIndex;
    int homeTeam;
    int awayTeam;
    int counter;
    int playerCount;
    int difficulty2;
    int controlMethod;
    String[] playerNames;
    boolean musicOn;
    public final int constOne;
    public final int constTwo;
    public final int constThree;
    public final int constFour;
    public final int constFive;
    public final int constSix;
    public final int constSeven;
    public final int constEight;
    public final int constNine;
    public final int constTen;

    public synchronized void paint(Graphics g) {
        goalRight = DirectUtils.getDirectGraphics(g);
        g.setFont(Font.getFont(0, 1, 8));

        // draw the current screen
        switch (screen) {
            case 0:
                drawIntro(g);
                break;
            case 2:
                fillRectColor(0, 0, 0, 128, 160, g);
                g.setColor(255, 0, 0);
                g.drawString("Do you want music", 64, 60, 17);
                g.drawString("Yes", 0, 159, 36);
                g.drawString("No", 128, 159, 40);
                break;
            case 3:
                fillRectColor(0, 0, 0, 128, 160, g);
                if (frameTick > 119) {
                    g.drawImage(titleImage, 64 + (122 - frameTick) * 40, 19, 17);
                }
                for (int i = 0; i < 5; i++) {
                    drawPlayer(i);
                }
                drawBall();
                if (frameTick % 8 > 3) {
                    drawText("Press 5 to Skip", rightAlignX(64, "Press 5 to Skip"), 120, g);
                }
                break;
            case 4:
                fillRectColor(0, 0, 0, 128, 160, g);
                g.drawImage(titleImage, 64, 19, 17);
                drawText("Press 5 to Continue", rightAlignX(64, "Press 5 to Continue"), 120, g);
                break;
            case 5:
                drawMenu(new String[]{}, new int[]{0, 0, 0, 25, 21 + (frameTick < 5 ? frameTick * 22 : 88)}, 0, -1, g);
                String[] strings = new String[]{"Free Mode", "Story Mode", "World Cup", "League", "Option", "Help", "How to play",
                        "Record", "About", "Exit"};
                for (int i = 0; i < 5; i++) {
                    drawText(frameTick < 5 ? strings[i] : strings[i + frameTick - 4], 40, 20 + i * 22, g);
                }
                switch (frameTick) {
                    case 1:
                        drawScrollText(
                                "You will travel around the world leading the China Street Soccer Team and will challenge local street soccer talents.",
                                g);
                        break;
                    case 2:
                        drawScrollText(
                                "You can choose your favorite team for elimination matches and struggle to win the World Cup.",
                                g);
                        break;
                    case 3:
                        drawScrollText(
                                "You can choose your favorite team to join the 9 round league matches against the strongest teams from all over the world. The team with the highest score will be the winner.",
                                g);
                        break;
                }
                fillRedTriangle(64, 2 - animFrame * 2 + 6, 59, 7 - animFrame * 2 + 6, 69, 7 - animFrame * 2 + 6);
                fillRedTriangle(64, 95 + animFrame * 2 + 28, 59, 90 + animFrame * 2 + 28, 69, 90 + animFrame * 2 + 28);
                break;
            case 6:
                drawMenu(new String[]{"Quick Game", "Mini Game"}, new int[]{40, 40, 36, 25, 41 + frameTick * 36}, 0, 2, g);
                break;
            case 7:
                drawMenu(new String[]{"Load Game", "New Game"}, new int[]{40, 40, 36, 25, 41 + frameTick * 36}, 0, 2, g);
                break;
            case 8:
                strings = new String[]{"MUSIC", musicOn ? "On" : "Off", "DIFFICULTY", difficulty2 == 130 ? "Easy" : "Hard", "CONTROL",
                        controlMethod == 0 ? "Method 1" : "Method 2"};
                drawMenu(strings, new int[]{40, 18, 17, 25, 19 + frameTick * 34}, 1, -1, g);
                drawArrows(strings[frameTick * 2 + 1].length() * 6, 34, 36 + frameTick * 34);
                break;
            case 9:
                drawMenu((new String[][]{
                        new String[]{"", "A brilliant,violent s", "occer game!The perfec", "t combination of wres",
                                "tling and soccer! Mul", "tiple modes including", "Story,World Cup Leagu", "e,and mini games Vari",
                                "ous skills coupled wi", "th famous and interes"},
                        new String[]{"", "ting soccer stars wil", "l provide you with an", "amazing experience!"},
                        new String[]{"", "Method 1 Move:press 2", "4,6,8 and navigation", "key", "Speed up:constantly p",
                                "ress the same directi", "on", "key Attack:press 1 or", "3 to pass, 5 to shoot", "Defend:press 1 or 3 t"},
                        new String[]{"", "o block,5 to fight", "Skill:press 7 or 9,ho", "lding ball", "Substitute:press 7 or",
                                "9 without ball"},
                        new String[]{"", "Method 2 Move:press 1", "4,5,7 and navigation", "key", "Speed up:constantly p",
                                "ress the same directi", "on", "key Attack:press 3 to", "pass,6 to shoot", "Defend:press 3 to blo"},
                        new String[]{"", "ck 6 to fight", "Skill:press 9,holding", "ball", "Substitute:press 9,wi", "thout ball"}})[frameTick],
                        new int[]{1, 3, 14, -15, -15}, 1, 4, g);
                break;
            case 10:
                int i;
                switch (variant) {
                    case 0:
                        i = 1;
                        break;
                    case 1:
                        i = 3;
                        break;
                    default:
                        i = 2;
                }
                drawPlayerRow(i, g);
                drawArrowMarker(g);
                drawCrowd(g);
                if (frameTick < 9) {
                    drawCurtain(g);
                }
                drawSoftKeys(3, 2, g);
                drawTutorialHint(g);
                break;
            case 11:
                drawMenu(new String[]{"Control", "Pass", "Break away", "Fight", "Story Mode", "World Cup", "League"},
                        new int[]{40, 20, 18, 25, 21 + frameTick * 18}, 0, 2, g);
                break;
            case 12:
                drawSplash(g);
                break;
            case 14:
                drawMenu(
                        new String[]{awayTeam == -1 ? "Please choose team:" : "Please choose rival:", "   " + countryName(frameTick)},
                        new int[]{0, 80, 21, -15, -15}, 1, 2, g);
                drawArrows(countryName(frameTick).length() * 6, 13, 104);
                g.drawImage(background, 0, 0, 0);
                if (gameMode == 1 && alive[frameTick] == 1) {
                    // cross out a team that is already beaten
                    int j = formationPoints[frameTick][0];
                    int k = formationPoints[frameTick][1];
                    g.setColor(255, 0, 0);
                    for (i = 0; i < 3; i++) {
                        g.drawLine(j, k + i - 1, j + 5, k + 4 + i);
                        g.drawLine(j, k + 4 + i, j + 5, k + i - 1);
                    }
                } else {
                    g.setColor(255, 0, 0);
                    g.fillArc(formationPoints[frameTick][0], formationPoints[frameTick][1], 5, 5, 0, 360);
                }
                g.drawImage(flagImages[frameTick], 96, 101, 3);
                break;
            case 15:
                drawMenu(new String[]{"Control", "Pass", "Break away", "Fight"}, new int[]{40, 30, 24, 25, 31 + frameTick * 24}, 0, 2,
                        g);
                break;
            case 16:
                drawBackdrop(-1, -1, g);
                g.drawImage(flagImages[homeTeam], 26, 80, 3);
                g.drawImage(flagImages[awayTeam], 102, 80, 3);
                drawContinuePrompt(g);
                if (frameTick < 5) {
                    drawText("VS", rightAlignX((frameTick - 1) * 16, "VS"), 80, g);
                    drawText("VS", rightAlignX(128 - (frameTick - 1) * 16, "VS"), 80, g);
                } else {
                    drawText("VS", rightAlignX(64, "VS"), 80, g);
                }
                if (gameMode == 1 && alive[0] == 0) {
                    drawText("Play without referee", rightAlignX(64, "Play without referee"), 10, g);
                }
                drawText(countryName(homeTeam), rightAlignX(32, countryName(homeTeam)), 38, g);
                drawText(countryName(awayTeam), rightAlignX(96, countryName(awayTeam)), 38, g);
                break;
            case 17:
                drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics", "Time", "Referee "},
                        new int[]{40, 25, 21, 25, 26 + frameTick * 21}, 0, 2, g);
                break;
            case 18:
                drawMenu(new String[]{"1  2  1", "2  1  1", "1  1  2"}, new int[]{40, 25, 32, 25, 26 + frameTick * 32}, 1, -1, g);
                break;
            case 19:
                drawBackdrop(1, 5, g);
                String[][] objs = {
                        {"number", "" + frameTick, "Life", "" + players[frameTick].thresholds[0]},
                        {"Attack", "" + players[frameTick].thresholds[1], "Defence", "" + players[frameTick].thresholds[2]},
                        {"Speed", "" + players[frameTick].thresholds[3], "Strength", "" + players[frameTick].thresholds[4]}};
                int[] targetX = {0, 50, 64};
                for (int x = 0; x < objs.length; x++)
                    {
                    for (i = 0; i < 4; i++)
                        drawText(objs[x][i], i == 3 ? rightAlignX(118, objs[x][i]) : targetX[i], 73 + 20 * x, g);
                    }
                drawText("Name", 0, 57, g);
                drawText(playerNames[frameTick], 50, 57, g);
                animFrame = (animFrame + 1) % 4;
                drawArrows(playerNames[frameTick].length() * 6, 43, 60);
                g.setColor(backgroundColor);
                g.fillRoundRect(0, 0, 128, 55, 10, 10);
                drawScoreboard(g);
                break;
            case 20:
                drawMenu(new String[]{"Balance", "Attack", "Defense"}, new int[]{40, 33, 32, 25, 34 + frameTick * 32}, 1, -1, g);
                break;
            case 21:
                drawMenu(new String[]{"2  min", "4  min", "6  min", "8  min", "10 min"}, new int[]{40, 20, 21, 25, 21 + frameTick * 21},
                        1, -1, g);
                break;
            case 22:
                drawMenu(new String[]{"Referee on", "Referee off"}, new int[]{40, 50, 36, 25, 51 + frameTick * 36}, 1, -1, g);
                break;
            case 23:
                drawBackdrop(1, -1, g);
                if (timeLeft < 0) {
                    drawText("Time Up", rightAlignX(64, "Time Up"), 30, g);
                }
                drawText(countryName(homeTeam), rightAlignX(32, countryName(homeTeam)), 60, g);
                drawText(countryName(awayTeam), rightAlignX(96, countryName(awayTeam)), 60, g);
                drawText(":", rightAlignX(64, ":"), 84, g);
                drawText("" + matchStats[0][1], 32, 84, g);
                drawText("" + matchStats[1][1], 96, 84, g);
                if (timeLeft == -2) {
                    drawScrollText(players[savedIndex].mode == 15 ? "You knocked down all the opposing players"
                            : "Your players are all knocked down", g);
                }
                break;
            case 24:
                drawMenu(new String[]{"shoot", "goal", "block", "fight", "kill"}, new int[]{5, 40, 20, -15, -15}, 1, -1, g);
                drawText("Player", rightAlignX(44, "Player"), 20, g);
                drawText("Computer", rightAlignX(89, "Computer"), 20, g);
                for (int k = 0; k < 5; k++) {
                    drawText("" + matchStats[0][k], rightAlignX(44, "" + matchStats[0][k]), 41 + k * 20, g);
                    drawText("" + matchStats[1][k], rightAlignX(84, "" + matchStats[1][k]), 41 + k * 20, g);
                }
                break;
            case 25:
                drawMenu(new String[]{"Restart", "Back"}, new int[]{40, 40, 36, 25, 41 + frameTick * 36}, 0, -1, g);
                break;
            case 26:
                drawMenu(new String[]{"Continue", "Help", "Option", "Main Menu"}, new int[]{40, 28, 24, 25, 29 + frameTick * 24}, 0, -1,
                        g);
                break;
            case 27:
                drawMenu(new String[]{savedIndex == -1 ? "Please choose player:" : "Please choose rival:",
                        "   " + playerNames[frameTick]}, new int[]{0, 74, 21, -15, -15}, 1, 2, g);
                drawArrows(playerNames[frameTick].length() * 6, 13, 98);
                g.drawImage(background, 0, 0, 0);
                break;
            case 29:
                drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics"},
                        new int[]{40, 24, 24, 25, 25 + frameTick * 24}, 1, -1, g);
                break;
            case 30:
                strings = new String[]{alive == null ? "Ceremony" : "Next Match", "Match ups", "Match Data"};
                drawMenu(strings, new int[]{40, 30, 32, 25, 31 + frameTick * 32}, 0, 2, g);
                break;
            case 31:
                drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics", "Time"},
                        new int[]{40, 25, 21, 25, 26 + frameTick * 21}, 0, 2, g);
                break;
            case 32:
                drawBackdrop(1, -1, g);
                for (i = 0; i < alive.length / 2; i++) {
                    String s1 = countryName(alive[i]);
                    String s2 = countryName(alive[alive.length - i - 1]);
                    drawText("VS", rightAlignX(64, "VS"), 25 + i * 28, g);
                    drawText(s1, rightAlignX(30, s1), 25 + i * 28, g);
                    drawText(s2, rightAlignX(98, s2), 25 + i * 28, g);
                }
                break;
            case 33:
                drawMenu(new String[]{"goal", "block", "fight", "kill"}, new int[]{5, 40, 25, -15, -15}, 1, -1, g);
                drawText("Player", rightAlignX(44, "Player"), 20, g);
                drawText("Computer", rightAlignX(89, "Computer"), 20, g);
                for (int k = 0; k < 4; k++) {
                    drawText("" + cells[k], rightAlignX(44, "" + cells[k]), 41 + k * 25, g);
                    drawText("" + cells[k + 4], rightAlignX(84, "" + cells[k + 4]), 41 + k * 25, g);
                }
                break;
            case 34:
                boolean isFinal = pointTable[homeTeam] == pointTable.length - 1;
                strings = new String[]{isFinal ? "Rank" : "Next Match", "Match Data"};
                drawMenu(strings, new int[]{40, 40, 36, 25, 41 + frameTick * 36}, 0, isFinal ? -1 : 2, g);
                break;
            case 35:
                drawMenu(new String[]{"Team      W L D Score"}, new int[]{1, 20, 25, -15, -15}, 1, 4, g);
                i = frameTick == 2 ? pointTable.length % 4 : 4;
                for (int k = 0; k < i; k++) {
                    int teamIdx = alive[k + frameTick * 4];
                    drawText(countryName(teamIdx), 1, 20 + 25 * (k + 1), g);
                    int wins = formationPoints[teamIdx][0];
                    int losses = formationPoints[teamIdx][1];
                    drawNumberCell(wins, 64, k, g);
                    drawNumberCell(losses, 76, k, g);
                    drawNumberCell(pointTable.length - 1 - wins - losses, 88, k, g);
                    drawNumberCell(pointTable[teamIdx], 112, k, g);
                }
                break;
            case 36:
                String[] labels = new String[]{"Jammy Git", "Lucky Dog", "Soccer Talent", "World Famous", "God of Soccer"};
                strings = new String[]{"Jammy Git", "Street Cat", "Godfather", "Kungfu Master", "ET"};
                drawMenu(new String[]{"Team:", "", "Soccer Skill:", "", "Violent Level:", "", "Title for soccer:", "",
                        "Title for fight:"}, new int[]{0, 12, 12, -15, -15}, 1, 4, g);
                drawText(countryName(stats[0]), rightAlignX(64, countryName(stats[0])), 24, g);
                drawText(labels[stats[1]], rightAlignX(64, labels[stats[1]]), 96, g);
                drawText(strings[stats[2]], rightAlignX(64, strings[stats[2]]), 120, g);
                drawStars(64 - (stats[1] + 1) * 6, 48, stats[1] + 1, 0);
                drawStars(64 - (stats[2] + 1) * 6, 72, stats[2] + 1, 0);
                break;
            case 37:
                drawBackdrop(-1, -1, g);
                strings = new String[]{"Break away to offensive zone", "Pass to offensive zone", "Evade the block of the rivals",
                        "Knock down rival",
                        "That punk is coming to extort money from us.Beat him dead!",
                        "I heard the people here have a lot of courage. Let us look for a fight!",
                        "Hi, babe! Go out for dinner with me.Oh, no! Her boyfriend is coming with his gang",
                        "That guy is flirting with our lovely cheerleader. Kick his ass",
                        "A teammate is making trouble in the pub area. Let us go fighting"};
                int i3 = 0;
                if (gameMode == 1) {
                    switch (alive[0]) {
                        case 0:
                            i3 = 0;
                            break;
                        case 1:
                            switch (awayTeam) {
                                case 1:
                                    i3 = 4;
                                    break;
                                case 2:
                                    i3 = 5;
                                    break;
                                case 3:
                                    i3 = 7;
                                    break;
                                case 4:
                                case 7:
                                    i3 = 1;
                                    break;
                                case 6:
                                    i3 = 6;
                                    break;
                                case 8:
                                    i3 = 8;
                                    break;
                            }
                            break;
                    }
                } else {
                    i3 = gameMode - 7;
                }
                for (i = 0; i < 3; i++)
                    {
                    drawWrappedText(strings[i3], 45, g);
                }
                drawContinuePrompt(g);
                break;
            case 38:
                drawList(new String[]{"Congratulations!", "Your time: "
                        + (gameMode > 8 ? timeLeft / 1000 : (120000 - timeLeft) / 1000) + "sec"}, 40, 36, g);
                break;
            case 39:
                drawList(new String[]{"Your best time:", stats[0] + "sec"}, 40, 36, g);
                break;
            case 40:
                drawBackdrop(1, -1, g);
                drawWrappedText("The following scenes are violent.Young persons should not try to imitate them.", 30, g);
                break;
            case 41:
                drawList(new String[]{"Congratulations!"}, 80, 0, g);
                break;
            case 42:
                drawList(new String[]{"Failed", "Game Over"}, 80, 36, g);
                break;
            case 43:
                drawList(new String[]{"Congratulations!"}, 80, 36, g);
                break;
            case 44:
                if (variant == 0) {
                    fillRectColor(0, 0, 0, 128, 160, g);
                    drawLoading(g);
                } else {
                    drawBackdrop(-1, -1, g);
                    drawText("Loading", rightAlignX(64, "Loading"), 80, g);
                }
                break;
            case 45:
                drawList(new String[]{"No Record"}, 80, 0, g);
                break;
            case 46:
                fillRectColor(0, 0, 0, 128, 160, g);
                g.setColor(0xFF0000);
                g.drawString("GAMEPAUSE", 64, 40, 17);
                g.drawString("Confirm", 0, 159, 36);
                break;
            case 50:
            case 52:
                drawPlayerRow(11, g);
                if (dribbleCounter == 0) {
                    drawArrowMarker(g);
                } else if (dribbleCounter % 3 == 0) {
                    dribbleCounter = dribbleCounter - 3;
                }
                drawCelebration(g);
                drawHud(g);
                break;
            case 51:
                drawScrollingStripes(g);
                if (gameMode == 6) {
                    drawPlayer(0);
                    drawPlayer(1);
                    drawBall();
                    drawHint("Press 7 or 9 to start skill", g);
                } else {
                    drawPlayerRow(playerCount, g);
                }
                drawKickEffect(g);
                break;
            case 53:
            case 54:
                drawPlayerRow(9, g);
                drawPausedHud(g);
                drawLevelTitle(g);
                break;
            case 55:
                drawPlayerRow(hitCount, g);
                drawPausedHud(g);
                if (!isBallCarrier(ballCarrier) && hitCount < 9) {
                    drawFailed(g);
                }
                break;
            case 56:
                drawPlayerRow(playerCount, g);
                drawArrowMarker(g);
                drawCelebration(g);
                drawHud(g);
                break;
            case 57:
                drawPlayerRow(playerCount, g);
                drawCrowd(g);
                drawTimer(g);
                break;
            case 58:
                drawPlayerRow(10, g);
                drawCrowd(g);
                drawTimer(g);
                if (timeLeft < 0) {
                    drawText("Time Up", rightAlignX(64, "Time Up"), 80, g);
                } else {
                    i = 0;
                    // two images slide in, hold, then slide out again
                    if (frameTick > 5 && frameTick < 30) {
                        i = frameTick < 10 ? 10 - frameTick : frameTick < 26 ? 0 : frameTick - 25;
                        g.drawImage(menuImages[0], 64 - i * 128 / 8, 80, 3);
                        g.drawImage(menuImages[0], 64 + i * 128 / 8, 80, 3);
                    }
                }
                break;
            default:
        }
    }

    private String countryName(int n) {
        return
                (new String[]{"China", "Japan", "Korea", "America", "England", "France", "Germany", "Italy", "Argentina", "Brazil",
                        "CWA"})[n];
    }
}
