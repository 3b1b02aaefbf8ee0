import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoccerCanvas extends FullCanvas implements Runnable {

    DirectGraphics directGraphics;

    int delay;
    int cursor;
    int scrollX;
    int animFrame;
    int timeLeft;

    int coins;

    Image ballImage;
    Image fieldImage;
    Image[] backImages;
    Image[] bannerImages;
    Image[] backgroundImages;
    int[] menuStack;
    int[] history;
    int tutorialIndex;

    Ball ball;
    Image[] ballImages;
    Image[] fieldImages;

    Player2[] players;
    Image[][] spriteFrames;

    int cameraX;
    int cameraY;
    int[][] fieldMarkers;

    String[] playerNames;
    int ballCarrier;
    int awayEnergy;

    int hitCount;
    int backgroundColor;
    int gameMode;
    int gameState;
    int savedIndex;
    int counter;
    int difficulty;
    int playerCount;

    public final int keyFire2;
    public final int keyMenu2;

    public final int keyUp;
    public final int keyEnd;
    public final int keyBack;

    public final int keyBack2;
    public final int keyConfirm2;

    public final int goalLeft;
    public final int goalRight;
    public final int hudWidth;
    public final int frameCount;

    private void drawAboutScreen(Graphics graphics) {
        int lineHeight = 12;
        // source x, source y, width, height of the logo inside the intro image
        int[] logo = {0, 15, 85, 13};
        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 160);
        graphics.setColor(0xffff00);
        graphics.drawString("Q.R.T", 64, 80 - logo[3] / 2 - 8 - 2 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
        graphics.drawString("Version: 1.0", 64, 80 - logo[3] / 2 - 8 - 1 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
        graphics.drawString("www.qrt.example", 64, 80 - logo[3] / 2 - 8 - 0 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
        graphics.setClip(64 - logo[2] / 2, 80 - logo[3] / 2 + 4, logo[2], logo[3]);
        graphics.drawImage(ballImage, 64 - logo[2] / 2 - logo[0], 80 - logo[3] / 2 - logo[1] + 4, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, 128, 160);
        graphics.drawString("Copyright", 64, 80 + logo[3] / 2 + 16, 17);
        graphics.drawString("QRT Ltd 2005", 64, 80 + logo[3] / 2 + 16 + 1 * (lineHeight + 2), 17);
        graphics.drawString("All Rights Reserved", 64, 80 + logo[3] / 2 + 16 + 2 * (lineHeight + 2), 17);
    }

    private void drawNumberLine(int value, int x, int row, Graphics graphics) {
        drawText("" + value, rightAlignX(x, "" + value), 20 + 25 * (row + 1), graphics);
    }

    private void drawPlayerRow(int team, Graphics graphics) {
        if (gameState != 51) {
            drawField(graphics);
            drawBallShadow(graphics);
            for (int i = 0; i < team; i++) {
                drawPlayerShadow(i, graphics);
            }
        }
        // draw players in depth order, with the ball among them
        int[] sorted = sortedIndices(team);
        int ballSlot = -1;
        if (ball.state != -1 && ball.state != 2 && ball.state != 6) {
            ballSlot = findSlot(sorted);
        }

        for (int i = 0; i < team; i++) {
            if (i == ballSlot) {
                drawBall();
            }
            drawPlayer(sorted[i]);
        }
        if (ballSlot == team) {
            drawBall();
        }

        drawPlayerAnimation();
    }

    private void drawHud(Graphics graphics) {
        drawCrowd(graphics);
        drawTimer(graphics);
        drawHeader(graphics);
        drawTeamBar(graphics);
        if (gameMode != 10 && (timeLeft == -1 || timeLeft >= 0)) {
            drawRadar(graphics);
        }
    }

    private void drawPausedHud(Graphics graphics) {
        drawArrowMarker(graphics);
        drawCrowd(graphics);
        drawTimer(graphics);
    }

    private void drawFailed(Graphics graphics) {
        drawText("Failed!", rightAlignX(64, "Failed!"), 140, graphics);
    }

    private void drawLevelTitle(Graphics graphics) {
        if (delay < 0) {
            drawFailed(graphics);
        } else if (gameMode != 1) {
            drawText("Level" + (hitCount + 1),
                    rightAlignX(64, "Level" + (hitCount + 1)), 140, graphics);
        }
    }

    private void drawIntro(Graphics graphics) {

        int[][] pieces = {
            {0, 15, 85, 13, 16, 0},
            {92, 0, 16, 14, 16, 0},
            {0, 0, 89, 15, 14, 0},
            {0, 28, 118, 10, 0, 70}
        };

        // origin
        int x = 5;
        int y = 51;

        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 160);

        for (int i = 0; i < pieces.length; i++) {

            if (i == 1) {
                if (cursor > 18 && cursor < 33) {
                    pieces[i][4] += 5 * (cursor - 18);
                } else {
                    pieces[i][4] = -500;
                }
            } else if (i == 3) {
                if (cursor >= 45) {
                    pieces[i][5] = 25;
                } else if (cursor > 40 && cursor < 47) {
                    pieces[i][5] = 25 + (7 - (cursor - 40)) * (7 - (cursor - 40)) * 3;
                } else {
                    pieces[i][5] = -500;
                }
            }
            graphics.setClip(x + pieces[i][4], y + pieces[i][5], pieces[i][2], pieces[i][3]);
            graphics.drawImage(ballImage, x - pieces[i][0] + pieces[i][4],
                    y - pieces[i][1] + pieces[i][5], 20);

            // effect
            if (i == 0) {
                if (cursor < 5) {
                    graphics.fillRect(x + pieces[i][4], y + pieces[i][5], pieces[i][2], pieces[i][3]);
                } else if (cursor >= 5 && cursor < 13) {
                    graphics.fillRect(x + pieces[i][4], y + pieces[i][5] + (cursor - 5), pieces[i][2], pieces[i][3] - (cursor - 5) * 2);
                }
            } else if (i == 3) {
                graphics.setClip(0, 0, 128, 160);
                if (cursor > 60 && cursor < 69) {
                    graphics.fillRect(0, 0, 128 * (cursor - 60) / 16, 160);
                    graphics.fillRect(128 - 128 * (cursor - 60) / 16, 0, 128 * (cursor - 60) / 16, 160);
                } else if (cursor == 69) {
                    graphics.fillRect(0, 0, 128 * (cursor - 60) / 16, 160);
                    graphics.fillRect(128 - 128 * (cursor - 60) / 16, 0, 128 * (cursor - 60) / 16, 160);
                    enterState(2, 0);
                }
            }
        }
        cursor++;
    }

    private void drawScrollText(String message, Graphics graphics) {
        drawText(message, scrollX + 128, 130, graphics);
        scrollX = scrollX < -(message.length() * 6 + 128) ? 0 : scrollX - 6;
    }

    private void fillRedTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        directGraphics.fillTriangle(x1, y1, x2, y2, x3, y3, 0xffff0000);
    }

    private void drawArrows(int width, int x, int y) {
        fillRedTriangle(x - 2 - 2 * animFrame, y, x + 3 - 2 * animFrame, y - 5, x + 3 - 2 * animFrame, y + 5);
        fillRedTriangle(width + x + 10 + 2 * animFrame, y, width + x + 5 + 2 * animFrame, y - 5, width + x + 5 + 2 * animFrame, y + 5);
    }

    private void drawText(String value, int dx, int dy, Graphics graphics) {
        int imageIndex = 0;

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == ',') {
                imageIndex = 52;
            } else if (ch == '.') {
                imageIndex = 53;
            } else if (ch == '!') {
                imageIndex = 54;
            } else if (ch == ':') {
                imageIndex = 55;
            } else if (ch >= 'a' && ch <= 'z') {
                imageIndex = ch - 97;
            } else if (ch <= 'Z' && ch >= 'A') {
                imageIndex = ch - 39;
            } else if (ch <= '9' && ch >= '0') {
                imageIndex = ch + 8;
            } else if (ch == ' ') {
                imageIndex = -1;
            }
            if (imageIndex != -1) {
                graphics.drawImage(fieldImages[imageIndex], dx + (i * 6), dy, 0);
            }
        }
    }

    private void drawCurtain(Graphics graphics) {
        graphics.setColor(0);
        int height = 80 - (cursor - 1) * 160 / 16;
        graphics.fillRect(0, 0, 128, height);
        graphics.fillRect(0, 80 + (cursor - 1) * 160 / 16, 128, height);
    }

    private void drawTutorialHint(Graphics graphics) {
        switch (tutorialIndex) {
            case 0:
                if (cursor > 20) {   // delay.
                    if (cursor < 37) {
                        drawHint("Press 2 to move upwards", graphics);
                    } else if (cursor < 53) {
                        drawHint("Press 8 to move downwards", graphics);
                    } else if (cursor < 69) {
                        drawHint("Press 4 to move left", graphics);
                    } else if (cursor < 85) {
                        drawHint("Press 6 to move right", graphics);
                    } else {
                        drawHint("Speed up:constantly press the same direction key", graphics);
                    }

                }
                break;
            case 1:
                if (cursor > 10) {
                    if (cursor < 24) {
                        drawHint("Press 1 or 3 to pass", graphics);
                    } else {
                        drawHint("The ball passed to the nearest player", graphics);
                    }
                }
                break;
            case 2:
                if (cursor > 20) {
                    drawHint("Press 5 to shoot", graphics);
                }
                break;
            case 3:
                if (cursor > 10) {
                    if (cursor < 20) {
                        drawHint("holding ball\uff1a", graphics);
                    } else {
                        drawHint("Press 7 or 9 to start skill", graphics);
                    }
                }
                break;
            case 4:
                if (cursor > 20) {
                    drawHint("Press 1 or 3 to block", graphics);
                }
                break;
            case 5:
                if (cursor > 20) {
                    if (cursor < 30) {
                        drawHint("Press 5 to punch", graphics);
                    } else {
                        drawHint("Triple attacking", graphics);
                    }
                }
                break;
            case 6:
                if (cursor > 10) {
                    if (cursor < 27) {
                        drawHint("Substitution is semi automatic", graphics);
                    } else if (cursor < 52) {
                        drawHint("If player is far from the ball", graphics);
                    } else {
                        drawHint("Press 7 or 9 to substitute", graphics);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void drawHint(String context, Graphics graphics) {
        drawWrappedText(context, 110, graphics);
    }

    private void fillRectColor(int color, int x, int y, int width, int height, Graphics graphics) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    private void drawRectColor(int color, int x, int y, int width, int height, Graphics graphics) {
        graphics.setColor(color);
        graphics.drawRect(x, y, width, height);
    }

    private void drawMenu(String[] titles, int[] positions, int upFillLeftEmpty, int fillLen, Graphics context) {
        drawBackdrop(upFillLeftEmpty, fillLen, context);
        for (int j = 0; j < titles.length; j++) {
            drawText(titles[j], positions[0], positions[1] + j * positions[2], context);
        }
        drawSoftKeys(upFillLeftEmpty, fillLen, context);

        animFrame = (animFrame + 1) % 4;
        drawStars(positions[3], positions[4], 1, 90 * animFrame);
    }

    private void drawWrappedText(String text, int header, Graphics graphics) {

        int lineLength = 21;
        int lines = (text.length() - 1) / lineLength;

        if (lines == 0) {
            drawText(text, rightAlignX(64, text), header, graphics);
        } else {
            for (int i = 0; i < lines + 1; i++) {
                int length = lineLength;
                if (i == lines) {
                    length = text.length() - i * lineLength;
                }
                drawText(text.substring(i * lineLength, i * lineLength + length), 1, header + i * 14, graphics);
            }
        }
    }

    private void drawSoftKeys(int left, int right, Graphics graphics) {
        String[] buttonLabels = {"Select", "Confirm", "Back", "Skip", "Next", "Cancel"};

        // Left soft-key
        if (left != -1) {
            drawText(buttonLabels[left], 0, 151, graphics);
        }
        // Right soft-key
        if (right != -1) {
            drawText(buttonLabels[right], centerX(buttonLabels[right]),
                    151, graphics);
        }
    }

    private void drawStars(int x, int y, int color, int row) {
        for (int i = 0; i < color; i++) {
            directGraphics.drawImage(fieldImage, x + 12 * i, y - 4, 0, row);
        }
    }

    private void drawList(String[] titles, int y, int space, Graphics graphics) {

        drawBackdrop(0, -1, graphics);

        for (int i = 0; i < titles.length; i++) {
            drawText(titles[i], rightAlignX(64, titles[i]), y + i * space, graphics);
        }

    }

    private void drawLoading(Graphics context) {
        drawRectColor(0xff0000, 34, 144, 60, 5, context);
        fillRectColor(0xff0000, 34, 144, 60 * cursor / 8, 5, context);
        context.drawString("Loading", 64, 130, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawContinuePrompt(Graphics context) {
        context.setColor(0xff0000);
        if (cursor == 14) {
            String value = "Press 5 to Continue";
            drawText(value, rightAlignX(64, value), 130, context);
        } else if (cursor > 10) {
            String value = "Loading";
            drawText(value, rightAlignX(64, value), 130, context);
        }
    }

    private void drawScoreboard(Graphics graphics) {

        int round = (difficulty == 0 ? 3 : (difficulty == 1 ? 2 : 4));

        int[][] data = {
            {(difficulty == 1 ? 3 : 2), 23},
            {round, 5},
            {round, 40},
            {(difficulty == 2 ? 3 : 4), 23}
        };

        drawText("0", 25, 23, graphics);
        if (animFrame % 2 == 0) {
            drawText("" + cursor, (data[menuStack[0]][0] * 128) / 5, data[menuStack[0]][1], graphics);
        }

        for (int i = 0; i < menuStack[0]; i++) {
            drawText("" + menuStack[i + 1], (data[i][0] * 128) / 5, data[i][1], graphics);
        }

    }

    /**
     * World to screen coordinate
     *
     * @param wx int
     * @return int
     */
    private int toScreenX(int wx) {
        return wx - cameraX + 64;
    }

    /**
     * World to screen coordinate
     *
     * @param wy int
     * @return int
     */
    private int toScreenY(int wy) {
        return wy - cameraY + 80;
    }

    private void drawField(Graphics graphics) {

        fillRectColor(backgroundColor, 0, 0, 128, 160, graphics);

        // draw background images
        drawBackgroundSprites(graphics);

        // draw dividing lines
        graphics.setColor(0x00FFFFFF);      // White
        graphics.drawLine(toScreenX(19), toScreenY(86), toScreenX(19),
                toScreenY(151));
        graphics.drawLine(toScreenX(341), toScreenY(86), toScreenX(341),
                toScreenY(151));

        if (gameState == 53 || gameState == 54) {
            graphics.drawLine(0, toScreenY(89), 128, toScreenY(89));
            graphics.drawLine(0, toScreenY(149), 128,
                    toScreenY(149));
        }

        if (cameraY - 80 < 33) {
            for (int i = 0; i < 8; i++) {
                graphics.drawImage(bannerImages[1], -((cameraX - 64)
                        % 19) + i * 19, 80 - cameraY, 0);
            }
        }

        drawBanners(10, 22, graphics);
        drawBanners(350, 22, graphics);
    }

    /**
     * Draw background images on the canvas
     *
     * @param graphics Graphics
     */
    private void drawBackgroundSprites(Graphics graphics) {
        for (int i = 0; i < fieldMarkers.length; i++) {
            if (isOnScreen(backgroundImages[fieldMarkers[i][0]], fieldMarkers[i][1],
                    fieldMarkers[i][2])) {
                graphics.drawImage(backgroundImages[fieldMarkers[i][0]],
                        toScreenX(fieldMarkers[i][1]), toScreenY(fieldMarkers[i][2]), 3);
            }
        }
    }

    private void drawBanners(int posX, int posY, Graphics graphics) {
        for (int i = 0; i < 5; i++) {
            if (isOnScreen(bannerImages[0], posX, posY + i * 13)) {
                graphics.drawImage(bannerImages[0], toScreenX(posX), toScreenY(posY + i * 13), 3);
            }
        }
    }

    private void drawCrowd(Graphics context) {
        drawBanners(10, 142, context);
        drawBanners(350, 142, context);
        // crowd
        if (cameraY + 80 > 175) {
            for (int i = 0; i < 9; i++) {
                context.drawImage(bannerImages[2], -((cameraX - 64) % 17) + i * 17,
                        80 - cameraY + 209 - 34, 0);
            }
        }
    }

    /**
     * draw Player
     *
     * @param index Index of the Player that is in arrays.
     *
     */
    private void drawPlayer(int index) {
        if (ball.state == 2 && index == ball.holder
                && (players[index].subState == 14 || players[index].subState == 13)) {
            drawBall();
        }

        if (players[index].mode == 16 || players[index].mode == 17
                && players[index].subState == 10) {
            drawPlayerSprite(backImages[0], 8, 4, index, true);
        }

        // draw image
        if (isOnScreen(spriteFrames[0][players[index].subState], players[index].posX,
                players[index].posY)) {
            Image img = selectPlayerImage(index);
            drawPlayerSprite(img, 0, 0, index, true);
        }

        if (players[index].mode == 12 && players[index].step > 1) {
            if (players[index].step % 6 > 1 && players[index].step % 6 < 4) {
                drawPlayerSprite(backImages[1], 6, 2, index, true);
            } else if (players[index].step % 6 > 3) {
                drawPlayerSprite(backImages[2], 8, 4, index, true);
            }
        }

        if (ball.state == 2 && index == ball.holder
                && players[index].subState != 14 && players[index].subState != 13) {
            drawBall();
        }

        switch (players[index].mode) {
            case 13:
            case 14:
                drawPlayerSprite(backImages[3], -2, -20, index, true);
                drawPlayerSprite(backImages[players[index].mode - 9], -2, -20, index, false);
                break;
            case 15:
                drawPlayerSprite(backImages[3], -14, -16, index, true);
                drawPlayerSprite(backImages[6], -14, -16, index, false);
                break;
            default:
                break;
        }

    }

    private void drawPlayerSprite(Image image, int dx, int dy, int index, boolean column) {
        directGraphics.drawImage(image, toScreenX(players[index].posX)
                + (players[index].facing == 0 ? dx : -dx), toScreenY(players[index].posY) + dy, 3,
                column ? players[index].facing : 0);
    }

    private Image selectPlayerImage(int index) {
        if (index == 10) {
            return ballImages[players[10].subState];
        }

        int columnOffset = 0;
        
        switch (gameState) {
            case 51:
            case 56:
            case 57:
                columnOffset = playerCount / 2;
                break;
            case 53:
            case 55:
                columnOffset = 1;
                break;
            case 54:
                columnOffset = 2;
                break;
            default:
                columnOffset = 5;
                break;
        }
        return spriteFrames[index < columnOffset ? 0 : 1][players[index].subState];
    }

    /**
     * draw ball
     *
     */
    private void drawBall() {
        if (isOnScreen(fieldImage, ball.posX, ball.posY)) {
            directGraphics.drawImage(fieldImage, toScreenX(ball.posX), toScreenY(ball.posY),
                    3, ball.direction);
        }
    }

    private void drawBallShadow(Graphics graphics) {
        if (ball.state != -1 && ball.state != 6 && (ball.state != 2
                || (players[ball.holder].subState != 13 && players[ball.holder].subState != 14))) {

            // draw shadow
            graphics.setColor(0);
            graphics.fillArc(toScreenX(ball.posX - 5),
                    toScreenY(ball.posY - ball.bounceVel + 3), 11, 6, 0, 360);
        }
    }

    private void drawPlayerShadow(int index, Graphics graphics) {
        Image img = spriteFrames[0][players[index].subState];
        if (players[index].subState < 13 && isOnScreen(img, players[index].posX,
                players[index].posY)) {
            graphics.setColor(0);
            graphics.fillArc(toScreenX(players[index].posX - img.getWidth() / 2),
                    toScreenY(players[index].posY - players[index].offsetY + img.getHeight() / 2 - 3),
                    img.getWidth(), 6, 0, 360);
        }
    }

    private void drawArrowMarker(Graphics context) {
        animFrame = (animFrame + 1) % 2;
        int gap = 2 * animFrame;
        Image image = spriteFrames[0][players[ballCarrier].subState];
        int tx = toScreenX(players[ballCarrier].posX);
        int ty = toScreenY(players[ballCarrier].posY);
        if (isOnScreen(image, players[ballCarrier].posX, players[ballCarrier].posY)) {
            tx += players[ballCarrier].facing == 0 ? 2 : -2;
            ty -= image.getHeight() / 2 + gap + 2;
            fillRedTriangle(tx, ty, tx - 3, ty - 5, tx + 3, ty - 5);
        } else if (tx < 0) {
            if (ty < 0) {
                fillRedTriangle(gap, gap, gap, 5 + gap, 5 + gap, gap);
            } else if (ty > 160) {
                fillRedTriangle(gap, 160 - gap, 5 + gap, 160 - gap,
                        gap, 160 - 5 - gap);
            } else {
                fillRedTriangle(gap, ty, 5 + gap, ty + 3, 5 + gap, ty - 3);
            }
        } else if (tx > 128) {
            if (ty < 0) {
                fillRedTriangle(128 - gap, gap, 128 - 5 - gap, gap,
                        128 - gap, 5 + gap);
            } else if (ty > 160) {
                fillRedTriangle(128 - gap, 160 - gap, 128 - gap,
                        160 - 5 - gap, 128 - 5 - gap, 160 - gap);
            } else {
                fillRedTriangle(128 - gap, ty, 128 - 5 - gap, ty - 3,
                        128 - 5 - gap, ty + 3);
            }
        } else {
            if (ty < 0) {
                fillRedTriangle(tx, gap, tx - 3, 5 + gap, tx + 3, 5 + gap);
            } else {
                fillRedTriangle(tx, 160 - gap, tx - 3,
                        160 - 5 - gap, tx + 3, 160 - 5 - gap);
            }
        }
    }

    private void drawTimer(Graphics graphics) {

        graphics.setColor(0x00FFFFFF);      // White

        if (timeLeft < 0) {
            drawText("0:00", rightAlignX(64, "0:00"), 2, graphics);
        } else {
            int minutes = timeLeft / 60000;
            int secondTens = (timeLeft - minutes * 60000) / 10000;
            int secondOnes = (timeLeft - minutes * 60000 - secondTens * 10000) / 1000;
            drawText(minutes + ":" + secondTens + secondOnes, rightAlignX(64,
                    minutes + ":" + secondTens + secondOnes), 2, graphics);
        }
    }

    private void drawHeader(Graphics graphics) {
        graphics.drawImage(fieldImage, 0, 1, 0);
        graphics.drawImage(fieldImage, 128, 1, 24);

        drawText("x" + (coins / 40), 11, 6, graphics);
        drawText((awayEnergy / 40) + "x", 106, 6, graphics);

        fillRectColor(0x99ff00, 2, 15, (coins % 40) / 2, 2, graphics);
        fillRectColor(0x99ff00, 128 - (awayEnergy % 40) / 2 - 2, 15,
                (awayEnergy % 40) / 2, 2, graphics);

        graphics.setColor(0xFFFF);
        graphics.drawRoundRect(1, 14, 20, 3, 2, 2);
        graphics.drawRoundRect(106, 14, 20, 3, 2, 2);
    }

    private void drawTeamBar(Graphics graphics) {
        int holderIndex;
        if (gameState == 56) {
            holderIndex = savedIndex;
        } else {
            holderIndex = (ball.holder < 5 ? ballCarrier + 4 : ball.holder);
        }
        int width = (history[holderIndex] * 30) / players[holderIndex].thresholds[0];

        drawText(playerNames[ballCarrier], 0, 149, graphics);
        drawText(playerNames[holderIndex], centerX(playerNames[holderIndex]),
                149, graphics);

        graphics.setColor(0xff0000);        // Red
        graphics.fillRect(2, 156, (history[ballCarrier] * 30)
                / players[ballCarrier].thresholds[0], 2);
        graphics.fillRect(126 - width, 156, width, 2);

        graphics.drawRoundRect(1, 155, 31, 3, 2, 2);
        graphics.drawRoundRect(95, 155, 31, 3, 2, 2);
    }

    private void drawRadar(Graphics graphics) {
        graphics.setColor(0xFFFFFF);        // White
        graphics.drawRect(49, 142, 29, 17);

        // ball
        graphics.drawRect(ball.posX / 12 + 49,
                (ball.posY - 23) / 12 + 160 - 17, 1, 1);

        for (int i = 0; i < 10; i++) {
            if (i < 5) {
                graphics.setColor(0xff0000);    // Red
            } else {
                graphics.setColor(0xff);        // Blue
            }
            if (i != ballCarrier || animFrame == 0) {
                graphics.drawRect(players[i].posX / 12 + 49,
                        (players[i].posY - 18) / 12 + 160 - 17, 1, 1);
            }
        }

        graphics.setColor(0x99ff00);
    }
}
