import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class SoccerCanvas extends FullCanvas implements Runnable {
    DirectGraphics directGraphics;
    Random random;
    Player soundPlayer;
    Image ballImage;
    Image[] bannerImages;
    Image[] backgroundImages;
    Image[] fieldImages;
    Image[][] spriteFrames;
    Ball ball;
    MatchPlayer[] players;
    // Player indices of the four supporting positions, ordered by slot
    int[] supportSlots;
    int[] trickCounts;
    int[] teamData;
    int[][] matchStats;
    // Target position {x, y} of each supporting slot
    int[][] supportPositions;
    int shotPower;
    int timer;
    int eventDelay;
    int cameraX;
    int cameraY;
    int menuIndex;
    int setPieceType;
    int screenState;
    int controlledPlayer;
    int selection;
    int gameMode;
    int kicker;
    int homePower;
    int awayPower;
    int ticks;
    String[] texts;
    public final int cols;
    public final int goalLeft;
    public final int goalRight;
    public final int kickRange;
    public final int keyBack;
    public final int limitE;
    public final int keyFire2;
    public final int fieldCenterY;
    public final int goalWidth;
    public final int goalHeight;
    public final int frameCount;
    public final int minSpeed;
    public final int ballRadius;
    public final int hudHeight;
    public final int hudWidth;
    public final int pitchRight;
    public final int pitchTop;
    public final int pitchBottom;
    public final int cameraOffsetX;
    public final int frameRate;
    public final int keyHome;
    public final int keyBack2;
    public final int pitchLeft;

    private void updateAi() {
        if (players[0].state < 2) {
            updateGoalkeeper(0);
        }
        if (players[9].state < 2) {
            updateGoalkeeper(9);
        }
        if (ball.state == 0) {
            setControlledPlayer(nearestToBall(1));
            int nearest = nearestToBall(5);
            if (players[nearest].state < 2) {
                runToBall(nearest);
            }
            for (int i = 1; i < 9; i++) {
                if (i != controlledPlayer && i != nearest && players[i].state == 1) {
                    players[i].stop();
                }
            }
        } else if (ball.state != 3 && ball.state != 4 || ball.kickType != 8) {
            if (ball.state != 2) {
                if (ball.state == 1) {
                    if (ball.owner > 4 && ball.owner < 9 && players[ball.owner].state < 2) {
                        updateCarrier();
                    }
                    if (ball.owner != 0 && ball.owner != 9) {
                        updateSupportOrder();
                    }
                }
                for (int i = 0; i < 4; i++) {
                    int player = supportSlots[i];
                    if (players[player].state < 2 && player != ball.owner && player != controlledPlayer) {
                        if (randomInt(40) == 0 && ball.state == 1) {
                            players[player].setState(14);
                            players[player].transform = players[player].x < ball.x ? 0 : 8192;
                        } else if (!tryTrick(player)) {
                            moveToSupportPosition(i);
                        }
                    }
                }
                for (int i = ball.owner > 4 ? 1 : 5; i < (ball.owner > 4 ? 5 : 9); i++) {
                    if (i != controlledPlayer && players[i].state < 2 && !tryTrick(i)) {
                        defend(i);
                    }
                }
            }
        } else {
            int nearestHome = nearestToBall(1);
            if (nearestHome != controlledPlayer && players[nearestHome].state < 2) {
                runToBall(nearestHome);
            }
            int i = 0;
            int nearestAway = nearestToBall(5);
            if (players[nearestAway].state < 2) {
                runToBall(nearestAway);
            }
            for (int i1 = 1; i1 < 9; i1++) {
                if (i1 != controlledPlayer && i1 != nearestHome && i1 != nearestAway && players[i1].state == 1) {
                    players[i1].stop();
                }
            }
        }
    }

    private boolean tryTrick(int i) {
        if (trickCounts[i] < 50 && randomInt(20) == 0) {
            players[i].setState(12);
            trickCounts[i] += 2;
            return true;
        }
        return false;
    }

    private void updateGoalkeeper(int i) {
        returnToGoal(i, i == 0 ? 27 : 333);
        switch (ball.state) {
            case 0:
                if (isWithin(ball.y, players[i].y + 5, -50, 50) && isWithin(ball.x, players[i].x, -50, 50)) {
                    runToBall(i);
                }
                catchIfInReach(i, 11, 6);
                break;
            case 1:
                if (ball.owner != i && !isWithin(i, ball.owner, -5, 5) && isWithin(ball.y, players[i].y + 5, -50, 50)
                        && isWithin(ball.x, players[i].x, -50, 50)) {
                    rushCarrier(i);
                }
                break;
            case 3:
            case 4:
            case 5:
                if (ball.vx != 0 && isBallComingAtGoal(i)) {
                    defendShot(i);
                }
                break;
            case 6:
                if (isWithin(players[i].y, ball.y, -20, 20) && isBallComingAtGoal(i)) {
                    if (i == 0) {
                        if (homePower > 39) {
                            homePower -= 40;
                            powerShot(i);
                            break;
                        }
                        attemptSave(i);
                        break;
                    }
                    if (awayPower > 39) {
                        awayPower -= 40;
                        powerShot(i);
                        break;
                    }
                    attemptSave(i);
                }
                break;
            default:
                break;
        }
    }

    private boolean isBallComingAtGoal(int i) {
        if (i == 0 && isWithin(ball.x, players[i].x, 0, -ball.vx + 1)
                || i == 9 && isWithin(ball.x, players[i].x, -ball.vx - 1, 0)) {
            return true;
        }
        return false;
    }

    private void returnToGoal(int i, int i1) {
        int distance = distanceSquared(players[i].x, players[i].y, i1, 108);
        if (distance == 0) {
            players[i].stop();
            players[i].transform = i == 0 ? 0 : 8192;
        } else {
            moveTowards(i, i1, 108, distance);
        }
    }

    private void rushCarrier(int i) {
        int distance = distanceSquared(players[i].x, players[i].y, players[ball.owner].x, players[ball.owner].y);
        moveTowards(i, players[ball.owner].x, players[ball.owner].y, distance);
        if (distance < 400 && randomInt(2) == 0) {
            players[i].setState(7);
        }
    }

    private void attemptSave(int i) {
        if (shotPower < players[i].stats[4] - 2) {
            players[i].setState(19);
            ball.state = 2;
            ball.timer = ball.bounce + 8;
            setBallOwner(i);
        } else {
            if (shotPower < players[i].stats[4] + 2) {
                deflectShot();
                ball.vx = -ball.vx;
            }
            players[i].transform = i == 0 ? 0 : 8192;
            players[i].knockBack(-30);
            knockDown(i, 10);
        }
    }

    private void defendShot(int i) {
        int offset = players[i].y + 5 - (ball.y - ball.height);
        if (!isWithin(offset, 0, 9, 45) && !isWithin(offset, 0, -45, -9)) {
            if (ball.height > -16) {
                catchIfInReach(i, 30, 10);
            }
        } else {
            dive(i, offset);
        }
    }

    private void catchIfInReach(int i, int i1, int i2) {
        if (isWithin(players[i].x, ball.x, -i1, i1) && isWithin(players[i].y + 5, ball.y - ball.height, -i2, i2)) {
            players[i].setState(19);
            holdBall(i);
        }
    }

    private void dive(int i, int i1) {
        players[i].setState(20);
        players[i].transform = i == 0 ? 0 : 8192;
        players[i].frame = i1 > 0 ? 13 : 14;
        if (isWithin(i1, 0, -30, 30)) {
            if (ball.state == 5 && randomInt(6) < 7 - ball.bounce) {
                ball.kick(4, -ball.vx / 4, i1 > 0 ? -3 : 3);
                ball.vz = -20;
                if (ball.owner < 5) {
                    homePower += 8;
                } else {
                    awayPower += 8;
                }
            } else {
                holdBall(i);
            }
            players[i].y = ball.y + (i1 > 0 ? 5 : -5);
            players[i].x = players[i].transform == 0 ? ball.x - (i1 > 0 ? 4 : 2) : ball.x + (i1 > 0 ? 5 : 2);
        } else {
            players[i].y = ball.y + (i1 > 0 ? 15 : -15);
        }
    }

    private void holdBall(int i) {
        if (ball.height != 0) {
            ball.timer = ball.bounce + 8;
            ball.height = 0;
        }
        ball.state = 2;
        setBallOwner(i);
    }

    private void updateCarrier() {
        players[ball.owner].transform = 8192;
        players[ball.owner].state = 1;
        players[ball.owner].setVelocity(-players[ball.owner].stats[3], 0);
        if (shouldShoot()) {
            if (players[ball.owner].x > 50 && awayPower > 39) {
                awayPower -= 40;
                powerShot(ball.owner);
            } else {
                shoot(ball.owner);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                if (isAvailable(i) && isWithin(players[i].x, players[ball.owner].x, -40, 40)
                        && isWithin(players[i].y, players[ball.owner].y, -40, 40)) {
                    if (randomInt(15) == 0) {
                        passBall();
                        return;
                    }
                    if (!isWithin(players[i].x, players[ball.owner].x, -15, 15)) {
                        players[ball.owner]
                                .setVelocity(0, players[ball.owner].y < players[i].y ? -players[ball.owner].stats[3] : players[ball.owner].stats[3]);
                        return;
                    }
                }
            }
        }
    }

    private boolean shouldShoot() {
        if (players[ball.owner].x >= 80 && (players[ball.owner].x >= 130 || randomInt(20) != 0)
                && (players[ball.owner].x >= 180 || randomInt(40) != 0)) {
            return false;
        }
        return true;
    }

    private int nearestToCarrier(int i) {
        int best = distanceSquared(players[ball.owner].x, players[ball.owner].y, players[i].x, players[i].y);
        int nearest = i;
        for (int i2 = i + 1; i2 < i + 5; i2++) {
            int distance = distanceSquared(players[ball.owner].x, players[ball.owner].y, players[i2].x, players[i2].y);
            if (best == 0 || best > distance && distance != 0) {
                best = distance;
                nearest = i2;
            }
        }
        return nearest;
    }

    private int nearestToBall(int i) {
        int best = distanceSquared(ball.x, ball.y, players[i].x, players[i].y);
        int nearest = i;
        for (int i2 = i + 1; i2 < i + 4; i2++) {
            int distance = distanceSquared(ball.x, ball.y, players[i2].x, players[i2].y);
            if (best > distance) {
                best = distance;
                nearest = i2;
            }
        }
        if (!isAvailable(nearest)) {
            for (int i2 = i; i2 < i + 4; i2++) {
                if (isAvailable(i2) && isWithin(players[i2].x, ball.x, -50, 50) && isWithin(players[i2].y + 5, ball.y, -50, 50)) {
                    return i2;
                }
            }
            return nearest;
        }
        return nearest;
    }

    private void runToBall(int i) {
        int distance = distanceSquared(players[i].x, players[i].y, ball.x, ball.y - 5);
        moveTowards(i, ball.x, ball.y - 5, distance);
    }

    public void setBallOwner(int owner) {
        // Support slots point at the team that is attacking
        if (ball.owner < 5 && owner > 4) {
            for (int i = 0; i < 4; i++) {
                if (supportSlots[i] < 5) {
                    supportSlots[i] += 4;
                }
            }
        } else if (ball.owner > 4 && owner < 5) {
            for (int i = 0; i < 4; i++) {
                if (supportSlots[i] > 4) {
                    supportSlots[i] -= 4;
                }
            }
        }
        if (owner > 0 && owner < 5) {
            setControlledPlayer(owner);
        } else if (owner != 0) {
            setControlledPlayer(nearestToBall(1));
        }
        ball.owner = owner;
        onOwnerChanged();
    }

    private void updateSupportOrder() {
        int slot = slotOf(ball.owner);
        if (players[ball.owner].y < 78) {
            if (slot != 1) {
                swapSlots(1, slot);
            }
        } else if (players[ball.owner].y > 138) {
            if (slot != 2) {
                swapSlots(2, slot);
            }
        } else {
            switch (slot) {
                case 1:
                case 2:
                    swapSlots(3, slot);
                    break;
                case 3:
                    if (players[ball.owner].x < players[supportSlots[0]].x) {
                        swapSlots(0, slot);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private int slotOf(int i) {
        int slot;
        for (slot = 0; slot < 4 && supportSlots[slot] != i; slot++) {}
        return slot;
    }

    private void swapSlots(int i, int i1) {
        int swapped = supportSlots[i];
        supportSlots[i] = supportSlots[i1];
        supportSlots[i1] = swapped;
    }

    private void moveToSupportPosition(int i) {
        int player = supportSlots[i];
        int distance = distanceSquared(supportPositions[i][0], supportPositions[i][1], players[player].x, players[player].y);
        if (distance == 0) {
            players[player].stop();
        } else {
            moveTowards(player, supportPositions[i][0], supportPositions[i][1], distance);
        }
    }

    private void markOpponent(int i) {
        int offset = ball.owner < 5 ? -4 : 4;
        int distance = distanceSquared(players[i].x, players[i].y, players[i + offset].x, players[i + offset].y);
        if (distance > 400) {
            moveTowards(i, players[i + offset].x, players[i + offset].y, distance);
        } else if (players[i + offset].state != 1) {
            int gap = players[i].x - players[i + offset].x;
            if (ball.owner < 5 && gap > 15 || ball.owner > 4 && gap < -15) {
                players[i].stop();
                players[i].transform = ball.owner < 5 ? 8192 : 0;
            } else {
                players[i].setVelocity(ball.owner < 5 ? players[i].stats[3] : -players[i].stats[3], 0);
                players[i].state = 1;
            }
        }
    }

    private void defend(int i) {
        int distance = distanceSquared(players[i].x, players[i].y, players[ball.owner].x, players[ball.owner].y);
        if (distance < 1600 && ball.state == 1) {
            moveTowards(i, players[ball.owner].x, players[ball.owner].y, distance);
            if (distance < 900 && randomInt(4) == 0) {
                players[i].setState(7);
            }
        } else {
            markOpponent(i);
        }
    }

    private void pressCarrier() {
        int distance = distanceSquared(players[controlledPlayer].x, players[controlledPlayer].y, players[ball.owner].x, players[ball.owner].y);
        if (distance < 900) {
            moveTowards(controlledPlayer, players[ball.owner].x, players[ball.owner].y, distance);
        } else {
            players[controlledPlayer].setVelocity(players[controlledPlayer].transform == 0 ? 8 : -8, 0);
        }
        players[controlledPlayer].setState(7);
    }

    private void updatePlayers(int i, int i1) {
        for (int i2 = i; i2 < i1; i2++) {
            switch (players[i2].state) {
                case 1:
                case 2:
                    players[i2].move();
                    break;
                case 3:
                    players[i2].updatePassing(i2);
                    break;
                case 4:
                    players[i2].updateHeading();
                    break;
                case 5:
                    players[i2].updateReceive(ball, i2);
                    break;
                case 6:
                    players[i2].updateHeader(ball, i2);
                    break;
                case 7:
                    players[i2].updateTackle(i2);
                    break;
                case 8:
                    players[i2].updateSlide(i2);
                    break;
                case 9:
                    players[i2].updateFallen();
                    break;
                case 10:
                    players[i2].updateFoul(i2);
                    break;
                case 11:
                    players[i2].updateStumble(i2);
                    break;
                case 12:
                    players[i2].updateTrick(i2);
                    break;
                case 13:
                case 14:
                    players[i2].updateRun(i2);
                    break;
                case 15:
                    if (players[i2].counter < 10) {
                        players[i2].counter++;
                    }
                    break;
                case 16:
                    players[i2].updateWindUp();
                    break;
                case 17:
                case 18:
                    players[i2].updateThrowIn(ball);
                    break;
                case 19:
                    players[i2].updateCatch(ball);
                    break;
                case 20:
                    players[i2].updateDive(ball);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateBall() {
        switch (ball.state) {
            case 1:
                ball.followPlayer(players[ball.owner]);
                break;
            case 2:
                ball.updateHeld();
                break;
            case 3:
                ball.updatePass();
                break;
            case 4:
                ball.updateLongPass();
                break;
            case 5:
                ball.updateRebound();
                break;
            case 6:
                ball.updateShot();
                if (gameMode == 11) {
                    ball.y += ball.vz;
                    ball.height += ball.vz;
                    ball.vz -= 4;
                }
                break;
            default:
                break;
        }
    }

    private void followCamera(int i, int i1, int i2, int i3) {
        if (cameraX != 64 && i < i2) {
            cameraX -= i2 - i + (toScreenX(i) > 78 ? 0 : 3);
            if (cameraX < 64) {
                cameraX = 64;
            }
        } else if (cameraX != 296 && i > i2) {
            cameraX += i - i2 + (toScreenX(i) < 50 ? 0 : 3);
            if (cameraX > 296) {
                cameraX = 296;
            }
        }
        if (cameraY != 80 && toScreenY(i1) < 40 && i1 < i3) {
            cameraY = i1 + 80 - 40;
            if (cameraY < 80) {
                cameraY = 80;
            }
        } else if (cameraY != 129 && toScreenY(i1) > 120 && i1 > i3) {
            cameraY = i1 - 80 + 40;
            if (cameraY > 129) {
                cameraY = 129;
            }
        }
    }

    private void centerCamera() {
        if (ball.x < 64) {
            cameraX = 64;
        } else if (ball.x > 296) {
            cameraX = 296;
        } else {
            cameraX = ball.x;
        }
        if (ball.y < 80) {
            cameraY = 80;
        } else if (ball.y > 129) {
            cameraY = 129;
        } else {
            cameraY = ball.y;
        }
    }

    private void clampPlayers(int i, int i1) {
        for (int i2 = i; i2 < i1; i2++) {
            int halfWidth = spriteFrames[0][players[i2].frame].getWidth() / 2;
            int halfHeight = spriteFrames[0][players[i2].frame].getHeight() / 2;
            if (players[i2].x - halfWidth < 20) {
                players[i2].x = halfWidth + 20;
            } else if (players[i2].x + halfWidth > 340) {
                players[i2].x = 360 - halfWidth - 20;
            }
            if (players[i2].y + halfHeight > 209) {
                players[i2].y = 209 - halfHeight;
            } else if (players[i2].jumpHeight == 0 && players[i2].y + halfHeight < 33) {
                players[i2].y = 33 - halfHeight;
            }
        }
        if (ball.state == 1) {
            if (players[ball.owner].x < 35) {
                players[ball.owner].x = 35;
            } else if (players[ball.owner].x > 324) {
                players[ball.owner].x = 324;
            }
        }
    }

    private void clampBall() {
        if (ball.y - ball.height < 28) {
            ball.y = 28 + ball.height;
            if (ball.state > 2) {
                ball.vy = -ball.vy;
            }
        } else if (ball.y - ball.height > 204) {
            ball.y = 204 + ball.height;
            if (ball.state > 2) {
                ball.vy = -ball.vy;
            }
        }
        if (ball.state < 3) {
            if (ball.x < 25) {
                ball.x = 25;
            } else if (ball.x > 334) {
                ball.x = 334;
            }
        } else if (ball.y - ball.height >= 84 && ball.y - ball.height <= 144) {
            // Ball is level with the goal mouth: crossing a goal line scores
            if (screenState == 50 || screenState == 56) {
                if (ball.x > 340) {
                    matchStats[0][1]++;
                    screenState = 58;
                } else if (ball.x < 20) {
                    matchStats[1][1]++;
                    screenState = 58;
                }
            }
        } else if (ball.x < 25) {
            ball.x = 25;
            ball.vx = -ball.vx;
            deflectShot();
        } else if (ball.x > 334) {
            ball.x = 334;
            ball.vx = -ball.vx;
            deflectShot();
        }
    }

    private void clampBallInGoal() {
        if (ball.y - ball.height < 84) {
            ball.y = 84 + ball.height;
            ball.vy = -ball.vy;
        } else if (ball.y - ball.height > 144) {
            ball.y = 144 + ball.height;
            ball.vy = -ball.vy;
        }
    }

    private void deflectShot() {
        if (ball.state == 6) {
            ball.state = 5;
            ball.bounce = 3;
            ball.height = -10;
        }
    }

    public void kickUpfield() {
        ball.kickType = 8;
        ball.y -= ball.height + 10;
        ball.height = -10;
        int targetX = ball.owner < 5 ? 340 : 20;
        int targetY = randomInt(100) + 64;
        int steps = stepCount(distanceSquared(targetX, targetY, ball.x, ball.y - ball.height), 20);
        ball.kick(5, (targetX - ball.x) / steps, (targetY - ball.y + ball.height) / steps);
    }

    private void updateSetPiece() {
        if (players[kicker].counter == 12) {
            if (setPieceType == 6) {
                screenState = 10;
                shootFromSetPiece();
            } else if (ball.state == 6) {
                screenState = 50;
            } else if (ball.state == 1) {
                screenState = 50;
                shootFromSetPiece();
            } else {
                screenState = 56;
            }
            if (screenState != 10) {
                playWhistle();
                eventDelay = 4;
            }
            if (players[kicker].frame == 3) {
                players[kicker].setState(randomInt(2) == 0 ? 17 : 18);
            } else {
                players[kicker].setState(16);
            }
        } else {
            players[kicker].counter++;
        }
    }

    private void shootFromSetPiece() {
        int targetX = kicker < 5 ? 332 : 27;
        int steps = stepCount(distanceSquared(ball.x, ball.y, targetX, 108), 15);
        ball.kick(6, (targetX - ball.x) / steps, (108 - ball.y) / steps);
        ball.kickType = 8;
        ball.frame = 0;
        ball.aimed = true;
        computeShotPower(steps);
        if (gameMode == 11) {
            ball.vz = (steps - 1) / 2 * 4;
        }
    }

    // Shorter shots are harder to save
    private void computeShotPower(int i) {
        shotPower = players[kicker].stats[4];
        if (i < 3) {
            shotPower += 2;
        } else if (i < 5) {
            shotPower++;
        } else if (i < 8) {
            shotPower += 0;
        } else {
            shotPower += 7 - i;
        }
    }

    private void moveTowards(int i, int i1, int i2, int i3) {
        int steps = stepCount(i3, players[i].stats[3]);
        players[i].setVelocity((i1 - players[i].x) / steps, (i2 - players[i].y) / steps);
        // 8192 flips the sprite horizontally
        players[i].transform = players[i].dx > 0 ? 0 : 8192;
        players[i].state = 1;
    }

    public boolean isWithin(int i, int i1, int i2, int i3) {
        if (i - i1 > i2 && i - i1 < i3) {
            return true;
        }
        return false;
    }

    private int distanceSquared(int i, int i1, int i2, int i3) {
        return (i - i2) * (i - i2) + (i1 - i3) * (i1 - i3);
    }

    public int randomInt(int i) {
        return (random.nextInt() & 0x7fffffff) % i;
    }
}
