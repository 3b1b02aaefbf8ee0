import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class SoccerCanvas extends FullCanvas implements Runnable {

    Image bannerImages[];
    Image backgroundImages[];
    Image fieldImage;
    Image ballImage;
    Image spriteFrames[][];
    DirectGraphics directGraphics;
    Ball arena;
    Player2 players[];
    Player player;
    int menuStack[];
    int screen;
    int cursor;
    int tier;
    int hitCount;
    int ballCarrier;
    int activeIndex;
    int musicState;
    int[] cells;
    int benchCount;
    int delay;
    int playerCount;
    int[] alive;
    int homeTeam;
    int awayTeam;
    int level;
    int gameMode;
    int lastAction;
    int controlMethod;
    long releaseTime;
    int history[];
    public final int pitchLeft;
    public final int pitchTop;
    public final int pitchRight;
    public final int pitchBottom;
    public final int goalTop;
    public final int goalBottom;
    public final int goalDepth;
    public final int boxLeft;
    public final int boxRight;
    public final int boxTop;
    public final int boxBottom;
    public final int centerSpotX;
    public final int centerSpotY;
    public final int spotDistance;

    private void enterState(int newScreen, int newTier) {
        cursor = 0;
        screen = newScreen;
        tier = newTier;
    }

    private void prevCursor() {
        cursor = (cursor > 0) ? cursor - 1 : tier;
    }

    private void nextCursor() {
        int i = cursor;
        cursor = (i < tier) ? i + 1 : 0;
    }

    private void initGame() {
        int i = 0;
        reset();
        setupKickoffFormation();
        while (i < 10) {
            history[i] = players[i].thresholds[0];
            i++;
        }
        enterState(50, 0);
    }

    private void pauseGame() {
        musicState = screen;
        enterState(26, 3);
    }

    private boolean isCursorOnHomeTeam() {
        if (gameMode != 0 || awayTeam == -1 || cursor != homeTeam) {
            return false;
        }
        return true;
    }

    private void moveCursorUp() {
        int bound;
        cursor -= 1;
        bound = getCursorBound(true);
        if (cursor < bound) {
            cursor = getCursorBound(false);
        }
    }

    private void moveCursorDown() {
        int bound;
        cursor += 1;
        bound = getCursorBound(false);
        if (cursor > bound) {
            cursor = getCursorBound(true);
        }
    }

    private int getCursorBound(boolean flag) {
        int high = 0;
        int low = 0;
        int cursorTier = tier;

        switch (cursorTier) {
            case 1: {
                low = 1;
                high = 2;
                break;
            }
            case 2: {
                low = 3;
                high = 5;
                break;
            }
            case 3: {
                low = 6;
                high = 9;
                break;
            }
        }
        return (flag) ? low : high;
    }

    private void chooseLevel() {
        if (anyZeroInRange(1, 3)) {
            tier = 1;
        } else {
            if (anyZeroInRange(3, 6)) {
                tier = 2;
            } else {
                tier = 3;
            }
        }
        cursor = getCursorBound(true);
        screen = 14;
    }

    private boolean anyZeroInRange(int from, int to) {
        int i, val;
        i = from;
        for (;;) {
            if (i < to) {
                val = alive[i];
                if (val != 0) {
                    i += 1;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    private void initMenu() {
        menuStack = new int[5];

        enterState(19, 4);
        cursor = 1;
    }

    private void updateState() {
        int i;
        i = gameMode;
        switch (i) {
            case 0: {
                enterState(17, 5);
                break;
            }
            case 1: {
                enterState(29, 3);
                break;
            }
            case 2:
            case 3: {
                enterState(31, 4);
                break;
            }
        }
    }

    private void updateSelected() {
        int mode;
        if (arena.state != 1 || arena.holder == 0 || arena.holder >= 5) {
            mode = players[ballCarrier].mode;
            if (mode < 3) {
                kickBall();
            }
        } else {
            startJump();
        }
    }

    private void updateActive() {
        int m;

        m = players[ballCarrier].mode;
        if (m < 3) {
            if (arena.holder == 0 || arena.holder >= 5) {
                players[ballCarrier].setMode(8);
            } else {
                m = arena.state;
                if (m < 5) {
                    if (arena.state != 2) {
                        activateSprite(ballCarrier);
                    }
                }
            }
        }
    }

    public void activateSprite(int index) {
        int i;
        Player2 ms_Player;
        ms_Player = players[index];
        i = index;
        if (i < 5) {
            ms_Player.facing = 0;
        } else {
            ms_Player.facing = 8192;
        }
        players[index].setMode(5);
    }

    private void cycleSelection() {
        if (ballCarrier != findNearestTeammate(1)){
            ballCarrier = findNearestTeammate(1);
            if (players[ballCarrier].mode == 1) {
                players[ballCarrier].reset();
            }
        } else {
            if (delay == 0) {
                delay = 6;
            }
        }
        int h = arena.holder;
        if(h != 0){
            if(h < 5){
                arena.holder = ballCarrier;
            }
        }
    }

    private void selectSprite(int i) {
        if (ballCarrier != i) {
            ballCarrier = i;
            if (players[ballCarrier].mode == 1) {
                players[ballCarrier].reset();
            }
        }
    }

    private void switchSelection(){
        if (arena.state == 1) {
            players[ballCarrier].setMode(4);
            ballCarrier = 1 - ballCarrier;
            players[ballCarrier].reset();
            planPath(ballCarrier);
        }
    }

    public void startJump() {
        Player2 p;
        int i = 0;
        if (arena.holder ==0) {
            i = randomInt(4) + 1;
        } else if(arena.holder==9){
            i = randomInt(4) + 5;
        } else{
            i = (arena.holder < 5) ? nearestPlayerIndex(0) : nearestPlayerIndex(5);
        }

        p = players[i];
        if(p.mode ==1){ p.reset(); }

        players[arena.holder].setMode(4);
        if (i < 9 && i > 4){
            selectSprite(i - 4);
        } else if (i != 0 && i != 9){
            selectSprite(i);
        }
        arena.gravity = 12;
        planPath(i);
        arena.airborne = true;
    }

    private void planPath(int i) {
        Player2 p;
        Ball ball;
        final int footOffset = 5;
        final int stepSize = 15;
        p = players[i];
        int dist = distanceSquared(p.posX, p.posY + footOffset, arena.posX, arena.posY);
        int fr = smallestRoot(dist, stepSize);
        boolean flag = ((screen == 54) || (fr < 4)) ? true : false;
        final int launchMode = (flag) ? 3 : 4;
        ball = arena;
        ball.launch(launchMode, (p.posX - ball.posX) / fr, ((p.posY + footOffset) - ball.posY) / fr);
        if (flag) {
            ball.limit = fr;
        } else {
            ball.height = 20 / fr - 6 * (fr - 1);
            if (ball.height < -36) {
                ball.height = -36;
            }
        }
    }

    // Smallest root >= 1 for which (root * step)^2 reaches the given squared distance.
    private int smallestRoot(int i, int step) {
        final int stepSquared = step * step;
        int root = 1;
        while (root * root * stepSquared < i) {
            root += 1;
        }
        return root;
    }

    private void updatePhase() {
        int m;
        switch (hitCount) {
            case -3: {
            }
            case -1: {
                if (players[ballCarrier].subState == 4) { hitCount -= 1; }
                break;
            }
            case 0: {
                m = players[ballCarrier].mode;
                if (m < 3) { players[ballCarrier].setMode(8); }
                break;
            }
            default: {}
        }
    }


    private void spawnSprite(int index) {
        short width = 128;
        menuStack = new int[]{randomInt(width), randomInt(width), randomInt(width)};
        players[index].mode = 21;
        if (screen != 10 && (screen != 50 || arena.state != 1)) {
            players[index].subState = 3;
            if (arena.state == 6) {
                players[index].facing = (index == 0 ? 0 : 8192);
            }
        } else {
            players[index].facing = (index < 5) ? 0 : 8192;
            players[index].subState = 9;
            arena.attachTo(players[index]);
            if (screen == 10) {
                level = 0;
            } else {
                int r = randomInt(4);
                if (r > 1) {
                    level = ((index < 5) ? homeTeam : awayTeam) % 10;
                } else {
                    level = r + 10;
                }
            }
        }
        activeIndex = index;
        screen = 51;
    }

    private void nudgeUp() {
        int m = players[ballCarrier].mode;
        switch (m) {
            case 0: {
                players[ballCarrier].mode = 1;
                players[ballCarrier].setVelocity(0, -players[ballCarrier].thresholds[3]);
                break;
            }
            case 2: {
                int vx = players[ballCarrier].velX;
                if (vx == 0 && players[ballCarrier].velY < 0) {
                    players[ballCarrier].velY = -(players[ballCarrier].thresholds[3] + 4);
                }
                break;
            }
            default: {}
        }
        lastAction = 1;
    }

    private void nudgeDown() {
        int m = players[ballCarrier].mode;
        switch (m) {
            case 0: {
                players[ballCarrier].mode = 1;
                players[ballCarrier].setVelocity(0, players[ballCarrier].thresholds[3]);
                break;
            }
            case 2: {
                if (players[ballCarrier].velX == 0 && players[ballCarrier].velY > 0) {
                    players[ballCarrier].velY = players[ballCarrier].thresholds[3] + 4;
                }
                break;
            }
            default: {}
        }
        lastAction = 2;
    }

    private void nudgeLeft() {
        int m = players[ballCarrier].mode;
        switch (m) {
            case 0: {
                players[ballCarrier].mode = 1;
                players[ballCarrier].setVelocity(-players[ballCarrier].thresholds[3], 0);
                players[ballCarrier].facing = 8192;
                break;
            }
            case 2: {
                if (players[ballCarrier].velX < 0 && players[ballCarrier].velY == 0) {
                    players[ballCarrier].velX = -(players[ballCarrier].thresholds[3] + 4);
                }
                break;
            }
            default: {}
        }
        lastAction = 3;
    }

    private void nudgeRight() {
        int m = players[ballCarrier].mode;
        switch (m) {
            case 0: {
                players[ballCarrier].mode = 1;
                players[ballCarrier].setVelocity(players[ballCarrier].thresholds[3], 0);
                players[ballCarrier].facing = 0;
                break;
            }
            case 2: {
                if (players[ballCarrier].velX > 0 && players[ballCarrier].velY == 0) {
                    players[ballCarrier].velX = players[ballCarrier].thresholds[3] + 4;
                }
                break;
            }
            default: {}
        }
        lastAction = 4;
    }

    public void keyReleased(int keyCode) {
        int scr;
        long releasedAt;
        int timerMS;

        lastAction = 0;
        timerMS = 100;
        scr = screen;
        switch (scr) {
            case 56:
            case 55:
            case 53:
            case 50: {
                if (players[ballCarrier].mode == 1) {
                    long currentTime = System.currentTimeMillis();
                    releasedAt = releaseTime;
                    if (currentTime - releasedAt < timerMS) {
                        players[ballCarrier].mode = 2;
                        int guard = players[ballCarrier].thresholds[3] + 4;
                        if (keyCode > 48 && controlMethod == 1 && keyCode != 52) {
                            keyCode += 1;
                        }
                        switch (keyCode) {
                            case -4:
                            case 54: {
                                players[ballCarrier].setVelocity(guard, 0);
                                break;
                            }
                            case -3:
                            case 52: {
                                players[ballCarrier].setVelocity(-guard, 0);
                                break;
                            }
                            case -2:
                            case 56: {
                                players[ballCarrier].setVelocity(0, guard);
                                break;
                            }
                            case -1:
                            case 50: {
                                players[ballCarrier].setVelocity(0, -guard);
                                break;
                            }
                            default:
                        }
                    } else {
                        players[ballCarrier].mode = 0;
                        players[ballCarrier].subState = 0;
                    }
                }
                break;
            }
            default:
        }
    }

    private int rightAlignX(int textWidth, String text) {
        return textWidth - text.length() * 3;
    }

    private int centerX(String text) {
        int textWidth = text.length();
        int x = 128 - textWidth * 6;
        return x + 1;
    }
}
