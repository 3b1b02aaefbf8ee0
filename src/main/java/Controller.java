/**
 * 控制球員動作的狀態機 (FSM)。
 * 依目前階段更新球員位置與動畫幀，並在階段結束後決定下一個階段。
 */
public class Controller {
    /**
     * Current state of the machine. Each per-phase method advances stepIndex only while phase
     * still holds that method's own value, so a setPhase or resetState call inside its switch
     * stops the increment for that tick.
     */
    int phase;
    /**
     * Vertical accumulator. startCountdown enters the attack when it reaches exactly 0, and circle
     * and hover add back what they subtract: circle goes -9 -20 -20 +24 +25 and hover goes -11 -20
     * -20 +25 +26, each summing to 0.
     */
    int counter;
    /**
     * Tick count within the current phase. The switch cases in each method pick the ticks where
     * the pose or position changes, and the ticks between them keep the last value.
     */
    int stepIndex;
    /**
     * Takes the value 0 or 8192 in this class. Every horizontal nudge checks facing == 0 to choose
     * the sign, so one pose offset serves both directions.
     */
    int facing;
    /**
     * Drawn position of the controller. Pose changes shift it and later ticks shift it back by the
     * same amount.
     */
    int offsetX;
    int offsetY;
    /**
     * Per-tick velocity, written only through setOffset. tick, tickKeyed, pauseFor and idle add it
     * each tick, and startCountdown adds stepX.
     */
    int stepX;
    int stepY;
    int heading;     // 動畫幀的索引值
    /**
     * Used by startCountdown: it is added to counter each tick and grows by 10 itself, which gives
     * an arc that speeds up.
     */
    int pause;

    /**
     * Static, so every Controller shares the last world passed to any constructor.
     */
    static SoccerCanvas world;
    /**
     * Not assigned in this class. Index 3 is the move speed that applyBehavior and tick use, and
     * index 2 is the reach tested in chase.
     */
    int[] thresholds;

    /** 建構子：注入世界參考，供全域狀態存取。 */
    public Controller(SoccerCanvas world) {
        Controller.world = world;
    }

    /** 依位移移動一步並更新動畫幀。 */
    public void tick() {
        // The move is applied before the frame switch, so it happens on every tick regardless of
        // phase.
        offsetX += stepX;
        offsetY += stepY;
        // This is a six-tick run cycle. Tick 0 shows frame 1, ticks 2 and 5 show frame 0, tick 3
        // shows frame 2, and ticks 1 and 4 keep the previous frame.
        switch (stepIndex) {
        case 2:
        case 5:
            heading = 0;
            break;
        case 0:
            heading = 1;
            break;
        case 3:
            heading = 2;
            break;
        }
        stepIndex = (stepIndex + 1) % 6;
        // Phase 10 slows down by 3 per tick, on stepX first and then on stepY. Example with
        // thresholds[3]=8 and stepX=12: 12 becomes 9, 9 becomes 6, and on the next tick both parts
        // lie inside (-8, 8), so the phase becomes 15.
        if (phase == 10) {
            if (stepX > -thresholds[3] && stepX < thresholds[3] &&
                stepY > -thresholds[3] && stepY < thresholds[3])
                setPhase(15);
            else if (stepX != 0)
                stepX += stepX > 0 ? -3 : 3;
            else
                stepY += stepY > 0 ? -3 : 3;
        }
    }

    /** 播放動畫後依按鍵決定下一個動作。 */
    public void tickKeyed(int m) {
        switch (stepIndex) {
        case 0:
            heading = 7;
            break;
        case 4:
            resetState();
            applyBehavior(m);
            break;
        }

        // In phase 15 the residual velocity left by the slowdown keeps sliding the controller
        // until tick 4 ends the phase.
        if (phase == 15) {
            offsetX += stepX;
            offsetY += stepY;
            stepIndex++;
        }
    }

    /** 控制器根據球的位置轉身。 */
    public void handleTurn(Sprite target, int m) {
        switch (stepIndex) {
        case 0:
            // The ball height is taken relative to offsetY before the -2 shift below changes it.
            target.accelY = target.y - offsetY - 13;
            offsetX -= facing == 0 ? 13 : -13;
            offsetY -= 2;
            heading = 7;
            target.active = false;
            break;
        case 2:
            // These shifts undo the 13 and 2 applied on tick 0, so the turn leaves no net
            // displacement.
            offsetX += facing == 0 ? 13 : -13;
            offsetY += 2;
            resetState();
            applyBehavior(m);
            target.state = 1;
            target.accelY = 0;
            break;
        }

        // stepIndex advances only in phase 11. Tick 2 calls resetState, which sets phase to 0, so
        // the count stops there.
        if (phase == 11)
            stepIndex++;
    }

    /** 控制器往後退的動畫。 */
    public void stepBack() {
        // Shows pose 3 for ticks 0 to 2, then returns to the idle phase on tick 3.
        switch (stepIndex) {
        case 0:
            heading = 3;
            break;
        case 3:
            resetState();
            break;
        }

        if (phase == 2)
            stepIndex++;
    }

    /** 控制器向前移動的動畫。 */
    public void stepForward() {
        // This has the same three-tick shape as stepBack, with pose 5.
        switch (stepIndex) {
        case 0:
            heading = 5;
            break;
        case 3:
            resetState();
            break;
        }

        if (phase == 3)
            stepIndex++;
    }

    /** 判斷是否和球碰撞，碰撞時記錄觸球球員並加分。 */
    public void checkCollision(Sprite target, int m) {
        // Tick 3 is the contact tick. Pose 5 is set and the ball is marked active whether or not
        // the hit test passes, and the phase ends on tick 6.
        switch (stepIndex) {
        case 0:
            heading = 4;
            break;
        case 3:
            // The test skips a ball in state 5. A ball in state 1 counts only if this controller
            // is already its kind. Position is checked with the isInRange calls, using -30..30
            // around offsetX and -11..11 around offsetY+13.
            if (target.state != 5 && (target.state != 1 || m == target.kind) &&
                world.isInRange(offsetX, target.x, -30, 30) &&
                world.isInRange(offsetY + 13, target.y, -11, 11)) {
                // A hit is not scored when world.nextAction is 11. A ball in state 3 is also not
                // scored when its accelY is -35 or lower.
                if (world.nextAction != 11 && (target.state != 3 ||
                    target.accelY > -35)) {
                    world.updateCamera();
                    target.kind = m;

                    // Controllers with an index below 5 score into row 0 of counters2 and into
                    // bonus. Any other index scores into row 1 and awayScore, 8 points each time.
                    if (target.kind < 5) {
                        world.counters2[0][0]++;
                        world.bonus += 8;
                    } else {
                        world.counters2[1][0]++;
                        world.awayScore += 8;
                    }
                }
            }
            heading = 5;
            target.active = true;
            break;
        case 6:
            resetState();
            break;
        }

        if (phase == 4)
            stepIndex++;
    }

    /** 依遊戲狀態決定球員的後續動作。 */
    public void chase(int m) {
        // The horizontal pose shifts go -7 on tick 0, +14 on tick 3, and -7 again on tick 5 or 6.
        // The vertical shifts go +1 on tick 3 and -1 later, so a completed exit nets zero.
        switch (stepIndex) {
        case 0:
            offsetX -= facing == 0 ? 7 : -7;
            heading = 10;
            break;
        case 3:
            offsetX += facing == 0 ? 14 : -14;
            offsetY++;
            heading = 11;
            break;
        case 5:
            // An early exit on tick 5 happens only for nextAction 57, 50 or 4. The other shifts
            // are undone first.
            if (world.nextAction == 57 || world.nextAction == 50 ||
                world.nextAction == 4) {
                offsetX -= facing == 0 ? 7 : -7;
                offsetY--;
                resetState();
                applyBehavior(m);
            }
            break;
        case 6:
            // The active controller leads here. A world.phase of 0 or -1 unwinds the pose. A
            // world.phase of -2 hands off to phase 9, setting world.phase to -4 for nextAction 11
            // and to -3 otherwise. The break skips the switch below.
            if (m == world.activeIndex) {
                switch (world.phase) {
                case 0:
                    offsetX -= facing == 0 ? 7 : -7;
                    offsetY--;
                    heading = 0;
                    break;
                case -1:
                    offsetX -= facing == 0 ? 7 : -7;
                    offsetY--;
                    heading = 0;
                    break;
                case -2:
                    setPhase(9);
                    if (world.nextAction == 11)
                        world.phase = -4;
                    else
                        world.phase = -3;
                    break;
                }
                break;
            }

            // Any other controller unwinds the pose on world.phase 0. On world.phase 1 it moves to
            // phase 9 and sets world.phase to 2. Any other value leaves the pose and keeps
            // counting.
            switch (world.phase) {
            case 0:
                offsetX -= facing == 0 ? 7 : -7;
                offsetY--;
                heading = 0;
                break;
            case 1:
                setPhase(9);
                world.phase = 2;
                break;
            }
            break;

        case 7:
            // The active controller clears a nonzero world.phase and ends the phase on tick 7.
            if (m == world.activeIndex && world.phase != 0) {
                world.phase = 0;
                resetState();
                applyBehavior(m);
            }
            break;

        case 9:
            // The phase ends on tick 9 for the active controller, or when ballDistance(10) is
            // below thresholds[2]-1. Otherwise it runs on until the forced stop on tick 16.
            if (m == world.activeIndex || world.ballDistance(10) < thresholds[2] - 1) {
                resetState();
                applyBehavior(m);
            }
            break;

        case 16:
            resetState();
            break;
        }

        if (phase == 5)
            stepIndex++;
    }

    /** 控制器停留在此動作一陣子。 */
    public void waitFrames() {
        // Horizontal shifts follow the tick order 0, 3, 7 as -20, +23, -10 for facing 0, with
        // vertical shifts of -3, +3, -1.
        switch (stepIndex) {
        case 9:
            setPhase(17);
            setOffset(facing == 0 ? 10 : -10, 0);
            // world.phase -4 is kept, and any other value becomes 3.
            if (world.phase != -4)
                world.phase = 3;
            break;
        case 3:
            offsetX += facing == 0 ? 23 : -23;
            offsetY += 3;
            heading = 8;
            break;
        case 7:
            offsetX += facing == 0 ? -10 : 10;
            offsetY--;
            // When world.phase is 2 or -4 the phase continues to tick 9, which moves on to phase
            // 17. Otherwise it ends here and clears world.phase.
            if (world.phase == 2 || world.phase == -4) {
                heading = 0;
                break;
            }
            world.phase = 0;
            resetState();
            break;
        case 0:
            offsetX -= facing == 0 ? 20 : -20;
            offsetY -= 3;
            heading = 7;
            break;
        }

        if (phase == 9)
            stepIndex++;
    }

    /** 依位移移動並停留在此動作一陣子。 */
    public void pauseFor(int m) {
        // The move happens before tick 3 zeroes the velocity. With the ±10 set by waitFrames,
        // ticks 0 to 3 each move 10, for 40 in total.
        offsetX += stepX;
        offsetY += stepY;
        switch (stepIndex) {
        case 3:
            setOffset(0, 0);
            break;
        case 8:
            resetState();
            applyBehavior(m);
            break;
        case 0:
            heading = 6;
            break;
        }

        if (phase == 17)
            stepIndex++;
    }

    /** 依位移移動並停留在此動作一陣子。 */
    public void idle(int m) {
        // Tick 0 drops 6. Ticks 0 to 3 move by the step velocity. Tick 8 lifts 6 back and nudges
        // 15 forward.
        offsetX += stepX;
        offsetY += stepY;
        switch (stepIndex) {
        case 0:
            offsetY += 6;
            heading = 9;
            break;
        case 3:
            setOffset(0, 0);
            break;
        case 8:
            offsetX += facing == 0 ? 15 : -15;
            offsetY -= 6;
            resetState();
            applyBehavior(m);
            break;
        }

        if (phase == 6)
            stepIndex++;
    }

    /** 控制器往旁移動一格的動畫效果。 */
    public void sidestep() {
        // The -1 on tick 0 and the +1 on tick 3 cancel out.
        switch (stepIndex) {
        case 3:
            offsetY++;
            resetState();
            break;
        case 0:
            offsetY--;
            heading = 28;
            break;
        }

        if (phase == 7)
            stepIndex++;
    }

    /** 跳起後落地，落地時進入攻擊動作。 */
    public void startCountdown(int m) {
        // The old counter is removed and the new one is added, so offsetY moves by the old pause.
        // Example with counter 0 and pause -30: counter goes -30, -50, -60, -60, -50, -30, 0, and
        // then the attack begins.
        offsetY -= counter;
        counter += pause;
        pause += 10;
        offsetX += stepX;
        offsetY += counter;
        stepIndex++;
        // The phase ends only when counter is exactly 0. setPhase resets stepIndex, so attack runs
        // its tick-0 branch on the same call.
        if (counter == 0) {
            setPhase(16);
            attack(m);
        }
    }

    /** 發動攻擊的動畫效果。 */
    public void attack(int m) {
        switch (stepIndex) {
        case 7:
            // After the low pose (30) has been chosen, tick 7 sets phase to -1, and this method no
            // longer advances stepIndex.
            if (heading == 30) {
                phase = -1;
                break;
            }
            break;
        case 0:
            // && binds tighter than ||. The low pose is chosen for nextAction 4 with a nonzero m,
            // for nextAction 57, or for nextAction 56 when energy[m] is 0 and either aiming is off
            // or m is 10.
            if (world.nextAction == 4 && m != 0 ||
                world.nextAction == 57 ||
                world.nextAction == 56 && world.energy[m] == 0 &&
                (!world.aiming || m == 10)) {
                offsetY += 13;
                heading = 30;
            } else {
                offsetY += 8;
                heading = 29;
            }
            break;
        case 15:
            if (world.nextAction == 56)
                world.phase = 0;
            // The 8 removed here matches the +8 of the high-pose branch.
            offsetY -= 8;
            resetState();
            applyBehavior(m);
            break;
        }

        if (phase == 16)
            stepIndex++;
    }

    /** 播放兩個動畫幀後決定下一個動作。 */
    public void flee(int m) {
        switch (stepIndex) {
        case 9:
            // On tick 9, world.phase -5 moves on to phase 23. Any other value ends the phase.
            if (world.phase == -5) {
                setPhase(23);
                break;
            }
            resetState();
            applyBehavior(m);
            break;
        case 0:
            heading = 19;
            break;
        case 3:
            heading = 20;
            break;
        }

        if (phase == 21)
            stepIndex++;
    }

    /** 結束動作的動畫效果。 */
    public void finish() {
        // Shows pose 33, switches to pose 29 on tick 6, and on tick 18 lifts 8, which matches the
        // +8 of attack's high pose.
        switch (stepIndex) {
        case 0:
            heading = 33;
            break;
        case 6:
            heading = 29;
            break;
        case 18:
            offsetY -= 8;
            world.phase = 0;
            resetState();
            break;
        }

        if (phase == 22)
            stepIndex++;
    }

    /** 控制器會上下擺動。 */
    public void zigzag(int m) {
        // This method does not test phase, so stepIndex always advances until tick 12. The
        // vertical shifts are +1 on tick 2, -1 on tick 6, +1 on tick 8 and -1 on tick 12, netting
        // zero.
        if (stepIndex == 0)
            heading = 0;
        else if (stepIndex % 6 == 0) {
            offsetY--;
            heading = 0;
        } else if (stepIndex % 6 == 2) {
            offsetY++;
            heading = 15;
        }

        if (stepIndex == 12) {
            resetState();
            applyBehavior(m);
        } else
            stepIndex++;
    }

    /** 閒置的動畫效果。 */
    public void standStill(int m) {
        // Holds pose 0 for ticks 0 to 9 and ends on tick 10.
        switch (stepIndex) {
        case 0:
            heading = 0;
            break;
        case 10:
            resetState();
            applyBehavior(m);
            break;
        }

        if (phase == 14)
            stepIndex++;
    }

    /** 帶球的動畫效果。 */
    public void dash(Sprite target) {
        switch (stepIndex) {
        case 0:
            // A ball with accelY above -13 is kept at the feet, 10 ahead of the controller and 12
            // below it. Otherwise the ball is lifted 25 above with accelY -45 and gravity 16.
            if (target.accelY > -13) {
                heading = 27;
                offsetX += facing == 0 ? 4 : -4;
                offsetY++;
                target.x = facing == 0 ? offsetX + 10 : offsetX - 10;
                target.y = offsetY + 12;
                target.accelY = 0;
            } else {
                heading = 22;
                offsetX += facing == 0 ? -1 : 1;
                offsetY -= 6;
                target.x = facing == 0 ? offsetX + 4 : offsetX - 4;
                target.y = offsetY - 25;
                target.accelY = -45;
                target.gravity = 16;
            }
            break;

        case 8:
            // The pose chosen on tick 0 tells which shift to undo.
            if (heading == 27) {
                offsetX += facing == 0 ? -4 : 4;
                offsetY--;
            } else {
                offsetX += facing == 0 ? 1 : -1;
                offsetY += 6;
            }
            heading = 0;
            // The new facing comes from which side of x=352 the ball is on.
            facing = target.x < 352 ? 0 : 8192;
            target.state = 1;
            target.accelY = 0;
            break;

        case 11:
            // nextAction 58 sets phase to 0 without resetting stepIndex.
            if (world.nextAction == 58) {
                phase = 0;
                break;
            }
            if (world.nextAction != 11)
                world.longAssign();
            break;
        }

        if (phase == 20)
            stepIndex++;
    }

    /** 向上抱球的動畫效果。 */
    public void shoot(Sprite target) {
        // Ticks 1 to 3 raise the controller 10 each, for 30 in total, and a held ball (state 5)
        // rises with it.
        if (stepIndex < 4 && stepIndex != 0) {
            offsetY -= 10;
            if (target.state == 5)
                target.y -= 10;
        }
        switch (stepIndex) {
        case 14:
            // The ball is released only when it is held and kind is 0 or 9.
            if (target.state == 5 &&
                (target.kind == 0 || target.kind == 9)) {
                offsetY += 3;
                heading = 0;
                target.state = 1;
            } else {
                // The increment below then makes stepIndex 18, so on this path the tick-17
                // handling does not run.
                stepIndex = 17;
                break;
            }
            break;
        case 17:
            if (world.nextAction == 58) {
                phase = 0;
                break;
            }
            world.longAssign();
            break;
        case 0:
            heading = 24;
            break;
        case 22:
            offsetY += 3;
            resetState();
            break;
        }

        if (phase == 18)
            stepIndex++;
    }

    /** 向下抱球的動畫效果。 */
    public void jumpArc(Sprite target) {
        // This mirrors shoot downward. Ticks 1 to 5 lower the controller 10 each, 50 in total, and
        // a held ball moves with it.
        if (stepIndex < 6 && stepIndex != 0) {
            offsetY += 10;
            if (target.state == 5)
                target.y += 10;
        }
        switch (stepIndex) {
        case 17:
            if (world.nextAction == 58) {
                phase = 0;
                break;
            }
            world.longAssign();
            break;
        case 14:
            if (target.state == 5 &&
                (target.kind == 0 || target.kind == 9)) {
                offsetY -= 21;
                heading = 0;
                target.state = 1;
            } else {
                // As in shoot, the increment below makes this 18.
                stepIndex = 17;
                break;
            }
            break;
        case 0:
            heading = 25;
            break;
        case 22:
            offsetY -= 21;
            resetState();
            break;
        }

        if (phase == 19)
            stepIndex++;
    }

    /** 休息的動畫效果。 */
    public void rest() {
        // Shows pose 5 for ticks 0 to 3 and ends on tick 4.
        switch (stepIndex) {
        case 0:
            heading = 5;
            break;
        case 4:
            resetState();
            break;
        }

        if (phase == 30)
            stepIndex++;
    }

    /** 以俯衝姿勢停接。 */
    public void swoop(Sprite target) {
        if (stepIndex == 0) {
            // A ball in state 6 with holderIndex 0 or 9 is pushed 30 along its dx. It then enters
            // state 4 with a horizontal speed of 30 in the opposite direction.
            if (target.state == 6 && (world.holderIndex == 0 || world.holderIndex == 9)) {
                target.gravity = 10;
                target.x = target.x + (target.dx > 0 ? 30 : -30);
                target.accelY = -12;
                target.y = offsetY + 1;
                target.setMotion(4, target.dx > 0 ? -30 : 30, 0);
            }

            heading = 13;
            offsetY -= 3;
            offsetX += facing == 0 ? 6 : -6;
        } else if (stepIndex < 10) {
            // Ticks 1 to 9 alternate between pose 14 on odd ticks and pose 13 on even ticks.
            if (stepIndex % 2 == 1) 
                heading = 14;
            else
                heading = 13;
        } else {
            // For facing 0 the tick-0 shifts of +6 and -3 meet -11 and +2 here, leaving a net of
            // -5 and -1.
            offsetX -= facing == 0 ? 11 : -11;
            offsetY += 2;
            resetState();
        }

        if (phase == 31)
            stepIndex++;
    }

    /** 以跳起的高度停接。 */
    public void circle(Sprite target) {
        switch (stepIndex) {
        case 1:
        case 2:
            offsetY -= 20;
            counter -= 20;
            break;
        case 3:
            offsetY += 24;
            counter += 24;
            heading = 0;
            break;
        case 4:
            offsetY += 25;
            counter += 25;
            resetState();
            break;
        case 0:
            offsetY -= 9;
            counter -= 9;
            heading = 5;
            if (target.state == 6 &&
                (world.holderIndex == 0 || world.holderIndex == 9)) {
                // The ball is thrown from the controller's current position, after the -9 lift.
                target.launch(offsetX, offsetY);
            }
            break;
        }

        if (phase == 32)
            stepIndex++;
    }

    /** 跳起並左右轉身，持球時把球彈回。 */
    public void retreatArc(Sprite target) {
        // This is checked on every tick. setMotion leaves state 4, so the test fails on later
        // ticks within this method.
        if (target.state == 6 && (world.holderIndex == 0 || world.holderIndex == 9)) {
            target.gravity = 10;
            target.setMotion(4, -target.dx, target.dy);
            target.x = target.x - target.dx;
            target.accelY = -12;
            target.y = offsetY + 1 - target.dy;
        }
        if (stepIndex == 0) {
            offsetY -= 20;
            counter -= 20;
            heading = 16;
        } else if (stepIndex < 10) {
            // Ticks 2, 4, 6 and 8 flip facing, four flips in all, so the controller ends facing
            // the way it started.
            if (stepIndex % 2 == 0) 
                facing = facing == 8192 ? 0 : 8192;
        } else {
            offsetY += 20;
            counter += 20;
            resetState();
        }

        if (phase == 33)
            stepIndex++;
    }

    /** 轉身並把球彈回。 */
    public void jumpBack(Sprite target) {
        switch (stepIndex) {
        case 0:
            if (target.state == 6 && (world.holderIndex == 0 || world.holderIndex == 9)) {
                target.gravity = 10;
                // Both dx and dy are reversed here. retreatArc reverses only dx.
                target.setMotion(4, -target.dx, -target.dy);
                target.x = target.x - target.dx;
                target.accelY = -12;
                target.y = offsetY + 1 - target.dy;
            }
            // facing is flipped before the 18 shift, so the shift uses the new facing.
            facing = facing == 0 ? 8192 : 0;
            offsetX += facing == 0 ? 18 : -18;
            offsetY++;
            heading = 18;
            break;
        case 3:
            offsetX -= facing == 0 ? 1 : -1;
            offsetY++;
            resetState();
            break;
        }

        if (phase == 34)
            stepIndex++;
    }

    /** 凌空接球。 */
    public void hover(Sprite target) {
        switch (stepIndex) {
        case 1:
        case 2:
            offsetY -= 20;
            counter -= 20;
            break;
        case 3:
            offsetY += 25;
            counter += 25;
            heading = 0;
            break;
        case 4:
            offsetY += 26;
            counter += 26;
            // setPhase(0) is used instead of resetState. Tick 3 has already set pose 0.
            setPhase(0);
            break;
        case 0:
            // For facing 0 this moves +25, and the opposite way otherwise.
            offsetX -= facing == 0 ? -25 : 25;
            offsetY -= 11;
            counter -= 11;
            heading = 21;
            if (target.state == 6)
                target.launch(offsetX, offsetY);
            break;
        }

        if (phase == 35)
            stepIndex++;
    }

    /** 接住球並持球。 */
    public void circle2(Sprite target) {
        switch (stepIndex) {
        case 10:
            offsetX -= 12;
            // A ball that is still held is set down, and the phase continues to tick 15, which
            // calls longAssign. If the ball is no longer held, the phase ends at once.
            if (target.state == 5) {
                heading = 0;
                target.state = 1;
                target.accelY = 0;
            } else
                resetState();
            break;
        case 0:
            if (target.state == 6) {
                // The catch side uses the ball's x from before this line. The holder choice below
                // reads the x just assigned, offsetX±4.
                target.x = target.x < 352 ? offsetX + 4 : offsetX - 4;
                target.y = offsetY + 7;
                target.state = 5;
                // The hold lasts until ten frames after the ball's current frame.
                target.timer = target.frame + 10;
                world.assignHolder(target.x < 352 ? 0 : 9);
            }
            break;
        case 15:
            world.longAssign();
            break;
        }

        if (phase == 36)
            stepIndex++;
    }

    /**
     * Clears phase, pose and tick only. Facing, position and the step velocity remain, which is
     * why many callers follow this with applyBehavior.
     */
    public void resetState() {
        phase = 0;
        heading = 0;
        stepIndex = 0;
    }

    /** 目前操控的球員依方向輸入開始移動。 */
    private void applyBehavior(int m) {
        // Only the controller whose index is world.activeIndex, with a nonzero goalCount, starts
        // moving.
        if (m != world.activeIndex || world.goalCount == 0)
            return;

        // phase is set before the switch. A goalCount outside 1 to 4 therefore starts phase 1 with
        // whatever step velocity was left over.
        phase = 1;
        switch (world.goalCount) {
        case 1:
            setOffset(0, -thresholds[3]);
            break;
        case 2:
            setOffset(0, thresholds[3]);
            break;
        case 3:
            setOffset(-thresholds[3], 0);
            facing = 8192;
            break;
        case 4:
            setOffset(thresholds[3], 0);
            facing = 0;
            break;
        }
    }

    /**
     * Resets the tick so the new phase's method starts at its tick-0 case. The pose is left
     * unchanged.
     */
    public void setPhase(int newPhase) {
        phase = newPhase;
        stepIndex = 0;
    }

    public void setOffset(int dx, int dy) {
        stepX = dx;
        stepY = dy;
    }

    /**
     * Clears motion, counter and pause. phase, stepIndex and heading keep their previous values.
     */
    public void init(int dir, int startX, int startY) {
        facing = dir;
        offsetX = startX;
        offsetY = startY;
        counter = 0;
        setOffset(0, 0);
        pause = 0;
    }
}
