import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class SoccerCanvas extends FullCanvas implements Runnable {

    SoccerMIDlet midlet;
    DirectGraphics directGraphics;
    Player player;
    Image titleImage;
    Image fieldImage;
    Image[] backgroundImages;
    Ball arena;
    Player2[] players;
    int[] menuStack;
    int[] history;
    int[] cells;
    int[] pointTable;
    int[] alive;
    int[][] matchStats;
    int cursor;
    int scrollX;
    int timeLeft;
    int hitCount;
    int delay;
    int gameMode;
    int screen;
    int ballCarrier;
    int savedIndex;
    int homeTeam;
    int awayTeam;
    int level;
    int activeIndex;
    int difficulty;
    int formationShift;
    int playerCount;
    int coins;
    int musicState;
    int benchCount;
    int difficulty2;
    int controlMethod;
    boolean extraTime;
    boolean bonusUnlocked;
    boolean musicOn;
    boolean ended;
    long lastTime;
    public final int keyFire;
    public final int keyUp;
    public final int cols;
    public final int keyDown;
    public final int keyRight;
    public final int keyBack;
    public final int cellSize;
    public final int keyMenu;
    public final int keySoftRight;
    public final int keyPause;
    public final int frameCount;
    public final int keyHelp2;
    public final int keyMenu2;
    public final int cellGap;
    public final int keyConfirm;
    public final int frameCount2;
    public final int keyNext;
    public final int keyQuit;
    public final int keyAction;
    public final int hudWidth;
    public final int keyHome;
    public final int keyOk;

    // Key handling is dispatched by the current screen
    public synchronized void keyPressed(int keycode) {
        switch (screen) {
            case 2:
                switch (keycode) {
                    case -7:
                        musicOn = false;
                        enterState(44, 0);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        musicOn = true;
                        enterState(44, 0);
                }
                break;
            case 3:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(4, 0);
                }
                break;
            case 4:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(5, 9);
                        titleImage = null;
                }
                break;
            case 5:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        gameMode = cursor;
                        switch (cursor) {
                            case 0:
                                enterState(6, 1);
                                break;
                            case 1:
                                homeTeam = 0;
                                enterState(7, 1);
                                break;
                            case 2:
                                startMenu();
                                break;
                            case 3:
                                enterState(7, 1);
                                break;
                            case 4:
                                enterState(8, 2);
                                break;
                            case 5:
                                enterState(9, 0);
                                break;
                            case 6:
                                homeTeam = 0;
                                enterState(44, 1);
                                break;
                            case 7:
                                enterState(11, 6);
                                break;
                            case 8:
                                screen = 12;
                                break;
                            case 9:
                                stopMusic();
                                midlet.notifyDestroyed();
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        scrollX = 0;
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                        scrollX = 0;
                }
                break;
            case 6:
                switch (keycode) {
                    case -7:
                        enterState(5, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                gameMode = 0;
                                startMenu();
                                break;
                            case 1:
                                enterState(15, 3);
                        }

                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 7:
                switch (keycode) {
                    case -7:
                        enterState(5, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                if (gameMode == 1) {
                                    if (hasRecord("record7")) {
                                        resetMenu();
                                        commitRecords();

                                        if (allAssigned()) {
                                            alive[0] = 1;
                                            awayTeam = 10;
                                            enterState(16, 0);
                                        } else {
                                            startMenu();
                                        }
                                    } else {
                                        screen = 45;
                                    }
                                } else if (hasRecord("record8")) {
                                    resetLineup();
                                    commitRecords();
                                    enterState(34, 1);
                                } else {
                                    screen = 45;
                                }
                                break;
                            case 1:
                                if (gameMode == 1) {
                                    cells = new int[8];
                                    alive = new int[10];
                                }
                                startMenu();
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 8:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (gameMode == 4) {
                            enterState(5, 9);
                        } else {
                            enterState(26, 3);
                        }
                        break;
                    case -4:
                    case 54:
                        switch (cursor) {
                            case 0:
                                if (musicOn) {
                                    stopMusic();
                                    musicOn = false;
                                }
                                break;
                            case 1:
                                difficulty2 = 100;
                                break;
                            case 2:
                                if (controlMethod != 1) {
                                    controlMethod = 1;
                                    scrollX = 0;
                                }
                        }
                        break;
                    case -3:
                    case 52:
                        switch (cursor) {
                            case 0:
                                if (!musicOn) {
                                    musicOn = true;
                                    startMusic();
                                }
                                break;
                            case 1:
                                difficulty2 = 130;
                                break;
                            case 2:
                                if (controlMethod != 0) {
                                    controlMethod = 0;
                                    scrollX = 0;
                                }
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        scrollX = 0;
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                        scrollX = 0;
                }
                break;
            case 9:
                switch (keycode) {
                    case -7:
                        cursor = (cursor + 1) % 6;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (gameMode == 5) {
                            enterState(5, 9);
                        } else {
                            enterState(26, 3);
                        }
                }
                break;
            case 10:
                switch (keycode) {
                    case -7:
                        enterState(5, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        advancePhase();
                }
                break;
            case 11:
                switch (keycode) {
                    case -7:
                        enterState(5, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        loadState(new StringBuffer().append("record").append(cursor).toString());
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;

            case 12:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(5, 9);
                }
                break;
            case 14:
                switch (keycode) {
                    case -7:
                        switch (gameMode) {
                            case 0:
                                if (awayTeam == -1) {
                                    enterState(6, 1);
                                } else {
                                    awayTeam = -1;
                                }
                                break;
                            case 1:
                            case 3:
                                enterState(7, 1);
                                break;
                            case 2:
                                enterState(5, 9);
                                break;
                            case 10:
                                if (awayTeam == -1) {
                                    enterState(15, 3);
                                } else {
                                    awayTeam = -1;
                                    enterState(27, 4);
                                }
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (gameMode) {
                            case 0:
                                if (awayTeam == -1) {
                                    homeTeam = cursor;
                                    nextCursor();
                                    awayTeam = 0;
                                } else if (cursor != homeTeam) {
                                    awayTeam = cursor;
                                    enterState(16, 0);
                                }
                                break;
                            case 1:
                                if (alive[cursor] != 1) {
                                    awayTeam = cursor;
                                    switch (cursor) {
                                        case 2:
                                        case 5:
                                            enterState(37, 0);
                                            break;
                                        default:
                                            enterState(16, 0);
                                    }
                                }
                                break;
                            case 2:
                                homeTeam = cursor;
                                generateLineup();
                                cells = new int[8];
                                enterState(30, 2);
                                break;
                            case 3:
                                homeTeam = cursor;
                                pointTable = null;
                                updateTournament();
                                cells = new int[8];
                                if (hasRecord("record8"))
                                    setRecordFlag("record8", false);
                                else
                                    setRecordFlag("record8", true);
                                commitRecords();
                                enterState(34, 1);
                                break;
                            case 10:
                                if (awayTeam == -1) {
                                    homeTeam = cursor;
                                } else {
                                    awayTeam = cursor;
                                    savedIndex = 0;
                                }
                                clearSelection();
                                enterState(27, 4);
                        }
                        break;
                    case -4:
                    case 54:
                        if (gameMode == 1) {
                            moveCursorDown();
                        } else {
                            nextCursor();
                            if (isSelectionDone()) {
                                nextCursor();
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (gameMode == 1) {
                            moveCursorUp();
                        } else {
                            prevCursor();
                            if (isSelectionDone()) {
                                prevCursor();
                            }
                        }
                }
                break;
            case 15:
                switch (keycode) {
                    case -7:
                        enterState(6, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        gameMode = cursor + 7;
                        switch (cursor) {
                            case 3:
                                savedIndex = -1;
                                startMenu();
                                break;
                            default:
                                homeTeam = 0;
                                awayTeam = 10;
                                enterState(37, 0);
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 16:
            case 37:
                switch (cursor) {
                    case 14:
                        switch (keycode) {
                            case -6:
                            case -5:
                            case 53:
                                dispatchMode();
                        }
                        break;
                }
                break;
            case 17:
                switch (keycode) {
                    case -7:
                        startMenu();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                initGame();
                                break;
                            case 1:
                                enterState(18, 2);
                                break;
                            case 2:
                                initMenu();
                                break;
                            case 3:
                                enterState(20, 2);
                                break;
                            case 4:
                                enterState(21, 4);
                                break;
                            case 5:
                                enterState(22, 1);
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 18:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        difficulty = cursor;
                        updateState();
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 19:
                switch (keycode) {
                    case -7:
                        if (menuStack[0] == 0) {
                            updateState();
                        } else {
                            cursor = menuStack[menuStack[0]];
                            menuStack[0]--;
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (cursor != 0 && isNewState()) {
                            menuStack[menuStack[0] + 1] = cursor;
                            if (menuStack[0] == 3) {
                                updateState();
                                confirmLineup();
                                clearSelection();
                            } else {
                                menuStack[0]++;
                                nextCursor();
                            }
                        }
                        break;
                    case -4:
                    case 54:
                        nextCursor();
                        break;
                    case -3:
                    case 52:
                        prevCursor();
                }
                break;
            case 20:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                formationShift = 0;
                                break;
                            case 1:
                                formationShift = 1;
                                break;
                            case 2:
                                formationShift = -1;
                        }
                        updateState();
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 21:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        timeLeft = (cursor + 1) * 60000 << 1;
                        updateState();
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 22:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (cursor == 0) {
                            extraTime = true;
                        } else {
                            extraTime = false;
                        }
                        updateState();
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 23:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (timeLeft < 0) {
                            screen = 24;
                        } else {
                            arena.holder = arena.posX < 180 ? 4 : 5;
                            setupKickoffFormation();
                            chooseBench();
                            screen = 50;
                        }
                }
                break;
            case 24:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (gameMode) {
                            case 0:
                                enterState(25, 1);
                                break;
                            case 1:
                                if (timeLeft == -2 && players[savedIndex].mode == 15
                                        || timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
                                    if (awayTeam == 10) {
                                        accumulateStats();
                                        deleteRecord("record4");
                                        commitRecords();
                                        readRecord("record7");

                                        if (!bonusUnlocked) {
                                            bonusUnlocked = true;
                                            writeRecord("record9", null);
                                            commitRecords();
                                        }
                                        screen = 43;
                                    } else if (alive[0] == 0) {
                                        alive[0]++;
                                        switch (awayTeam) {
                                            case 9:
                                                enterState(16, 0);
                                                break;
                                            default:
                                                enterState(37, 0);
                                        }
                                    } else {
                                        alive[awayTeam] = 1;
                                        if (allAssigned()) {
                                            awayTeam = 10;
                                            enterState(16, 0);
                                        } else {
                                            alive[0] = 0;
                                            startMenu();
                                        }
                                        accumulateStats();
                                        if (hasRecord("record7")) {
                                            storeRecord("record7", false);
                                        } else {
                                            storeRecord("record7", true);
                                        }
                                        commitRecords();
                                    }
                                } else
                                    enterState(25, 1);
                                break;
                            case 2:
                                if (timeLeft == -2 && players[savedIndex].mode == 15
                                        || timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
                                    accumulateStats();
                                    if (alive.length > 3) {
                                        halveLineup();
                                    } else {
                                        alive = null;
                                        deleteRecord("record5");
                                        commitRecords();
                                    }
                                    enterState(30, 2);
                                } else
                                    screen = 42;
                                break;
                            case 3:
                                accumulateStats();
                                updateTournament();

                                if (hasRecord("record8"))
                                    setRecordFlag("record8", false);
                                commitRecords();
                                enterState(34, 1);
                        }
                }
                break;
            case 25:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                dispatchMode();
                                break;
                            case 1:
                                if (gameMode == 1) {
                                    screen = 42;
                                } else {
                                    enterState(5, 9);
                                }
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 26:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                screen = musicState;
                                break;
                            case 1:
                                enterState(9, 0);
                                break;
                            case 2:
                                enterState(8, 2);
                                break;
                            case 3:
                                enterState(5, 9);
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 27:
                switch (keycode) {
                    case -7:
                        enterState(14, bonusUnlocked ? 10 : 9);
                        if (awayTeam != -1) {
                            savedIndex = -1;
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (savedIndex == -1) {
                            ballCarrier = cursor;
                            awayTeam = 0;
                            enterState(14, bonusUnlocked ? 10 : 9);
                        } else {
                            savedIndex = cursor;
                            enterState(37, 0);
                        }
                        break;
                    case -4:
                    case 54:
                        nextCursor();
                        break;
                    case -3:
                    case 52:
                        prevCursor();
                }
                break;
            case 29:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                initGame();
                                break;
                            case 1:
                                enterState(18, 2);
                                break;
                            case 2:
                                initMenu();
                                break;
                            case 3:
                                enterState(20, 2);
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 30:
                switch (keycode) {
                    case -7:
                        alive = null;
                        enterState(5, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                if (alive == null) {
                                    screen = 43;
                                } else {
                                    enterState(16, 0);
                                }
                                break;
                            case 1:
                                if (alive != null) {
                                    screen = 32;
                                }
                                break;
                            case 2:
                                screen = 33;
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 31:
                switch (keycode) {
                    case -7:
                        if (gameMode == 2)
                            enterState(30, 2);
                        else
                            enterState(34, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                initGame();
                                break;
                            case 1:
                                enterState(18, 2);
                                break;
                            case 2:
                                initMenu();
                                break;
                            case 3:
                                enterState(20, 2);
                                break;
                            case 4:
                                enterState(21, 4);
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 32:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(30, 2);
                }
                break;
            case 33:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (gameMode == 2) {
                            enterState(30, 2);
                        } else
                            enterState(34, 1);
                }
                break;
            case 34:
                switch (keycode) {
                    case -7:
                        if (pointTable[homeTeam] != pointTable.length - 1)
                            enterState(7, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (cursor) {
                            case 0:
                                if (pointTable[homeTeam] == pointTable.length - 1) {
                                    simulateRound();
                                    enterState(35, 0);
                                } else
                                    enterState(16, 0);
                                break;
                            case 1:
                                screen = 33;
                        }
                        break;
                    case -2:
                    case 56:
                        nextCursor();
                        break;
                    case -1:
                    case 50:
                        prevCursor();
                }
                break;
            case 35:
                switch (keycode) {
                    case -7:
                        cursor = (cursor + 1) % 3;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (pointTable[homeTeam] == pointTable[alive[0]]) {
                            deleteRecord("record6");
                            commitRecords();
                            readRecord("record8");
                            screen = 43;
                        } else {
                            screen = 42;
                        }
                }
                break;
            case 36:
                switch (keycode) {
                    case -7:
                        cursor++;
                        startNextRound();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        commitRecords();
                        enterState(11, 6);
                }
                break;
            case 38:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(15, 3);
                }
                break;
            case 39:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        commitRecords();
                        enterState(11, 6);
                }
                break;
            case 40:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        startFreeKick(-2);
                }
                break;
            case 41:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (awayTeam == 2 && alive[0] == 1) {
                            enterState(37, 0);
                        } else {
                            enterState(16, 0);
                        }
                }
                break;
            case 42:
            case 43:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        enterState(5, 9);
                }
                break;

            case 45:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        if (gameMode == 1 || gameMode == 3) {
                            screen = 7;
                        } else {
                            enterState(11, 6);
                        }
                }
                break;

            case 46:
                switch (keycode) {
                    case -6:
                    case -5:
                    case 53:
                        screen = benchCount;
                        startMusic();
                }
                break;
            case 50:
                lastTime = System.currentTimeMillis();
                switch (keycode) {
                    case -4:
                        nudgeRight();
                        break;
                    case -3:
                    case 52:
                        nudgeLeft();
                        break;
                    case -2:
                        nudgeDown();
                        break;
                    case -1:
                        nudgeUp();
                        break;
                    case 49:
                        if (controlMethod == 1)
                            nudgeUp();
                        else
                            updateActive();
                        break;
                    case 50:
                        if (controlMethod == 0)
                            nudgeUp();
                        break;
                    case 51:
                        updateActive();
                        break;
                    case 53:
                        if (controlMethod == 1)
                            nudgeRight();
                        else
                            cycleSelection();
                        break;
                    case 54:
                        if (controlMethod == 1)
                            cycleSelection();
                        else
                            nudgeRight();
                        break;
                    case 55:
                    case 57:
                        if (controlMethod == 1 && keycode == 55)
                            nudgeDown();
                        else if (arena.holder == ballCarrier && arena.state == 1) {
                            if (players[ballCarrier].posX < 310 && coins >= 40) {
                                coins -= 40;
                                spawnSprite(ballCarrier);
                            }
                        } else if (arena.state == 2 && arena.holder == ballCarrier)
                            return;
                        else
                            switchSelection();
                        break;
                    case 56:
                        if (controlMethod == 0)
                            nudgeDown();
                        break;
                    case -6:
                        pauseGame();
                        break;
                }
                break;
            case 53:
            case 55:
                lastTime = System.currentTimeMillis();
                if (delay >= 0) {
                    switch (keycode) {
                        case -4:
                            nudgeRight();
                            break;
                        case -3:
                        case 52:
                            nudgeLeft();
                            break;
                        case -2:
                            nudgeDown();
                            break;
                        case -1:
                            nudgeUp();
                            break;
                        case 49:
                            if (controlMethod == 1)
                                nudgeUp();
                            break;
                        case 50:
                            if (controlMethod == 0)
                                nudgeUp();
                            break;
                        case 53:
                            if (controlMethod == 1)
                                nudgeRight();
                            break;
                        case 54:
                            if (controlMethod == 0)
                                nudgeRight();
                            break;
                        case 55:
                            if (controlMethod == 1)
                                nudgeDown();
                            break;
                        case 56:
                            if (controlMethod == 0)
                                nudgeDown();
                            break;
                        case -6:
                            pauseGame();
                    }
                }
                break;
            case 54:
                if (delay >= 0) {
                    switch (keycode) {
                        case 49:
                            if (controlMethod == 0)
                                setPieceAction();
                            break;
                        case 51:
                            setPieceAction();
                            break;
                        case -6:
                            pauseGame();
                    }
                }
                break;
            case 56:
                lastTime = System.currentTimeMillis();
                if (keycode == -6 || hitCount <= 0 || players[ballCarrier].mode == 11) {
                    switch (keycode) {
                        case -4:
                            nudgeRight();
                            break;
                        case -3:
                        case 52:
                            nudgeLeft();
                            break;
                        case -2:
                            nudgeDown();
                            break;
                        case -1:
                            nudgeUp();
                            break;
                        case 49:
                            if (controlMethod == 1)
                                nudgeUp();
                            break;
                        case 50:
                            if (controlMethod == 0)
                                nudgeUp();
                            break;
                        case 53:
                            if (controlMethod == 1)
                                nudgeRight();
                            else
                                updatePhase();
                            break;
                        case 54:
                            if (controlMethod == 1)
                                updatePhase();
                            else
                                nudgeRight();
                            break;
                        case 55:
                            if (controlMethod == 1)
                                nudgeDown();
                            else if (players[ballCarrier].mode < 3 && coins >= 40) {
                                coins -= 40;
                                spawnSprite(ballCarrier);
                            }
                            break;
                        case 56:
                            if (controlMethod == 0)
                                nudgeDown();
                            break;
                        case 57:
                            if (players[ballCarrier].mode < 3 && coins >= 40) {
                                coins -= 40;
                                spawnSprite(ballCarrier);
                            }
                            break;
                        case -6:
                            pauseGame();
                    }
                }
                break;
        }
    }
}
