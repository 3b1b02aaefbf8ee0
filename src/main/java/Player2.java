/*
 * Drives one footballer through numbered action modes, one method per mode, with step counting
 * frames inside the current action. Most actions set sprite frames and nudge position at chosen
 * steps, and advance step only while their own mode is still set. At their end they call reset,
 * then resumeHeldMove, so a held direction key restarts running for the controlled player. Fight
 * rules are read and written through the static canvas shared by all players (hitCount, screen,
 * life). Kicks, catches and skill moves also reposition the Ball passed in.
 */
import com.nokia.mid.ui.DirectGraphics;

public class Player2{
    
    int posX;
    int posY;
    /**
     * Height of the sprite above its ground line during a knock-down arc or skill jump; it is
     * included in posY, so drift subtracts it before each step and adds it back after.
     */
    int offsetY;
    int velX;
    int velY;
    int offsetVelY; //added to offsetY on every drift step
    int mode; //action
    int spriteFrame; //animation frame
    /**
     * 0 after a right move, DirectGraphics.FLIP_HORIZONTAL after a left move.
     */
    int facing;
    /**
     * Frame counter inside the current mode; setMode and reset set it back to 0.
     */
    int step;
    /**
     * Index 3 is the run speed and the deceleration cut-off; index 2 sets the chance of ending a
     * punch early.
     */
    int[] attributes;
    /**
     * Static, so every player shares the canvas passed to the most recent constructor.
     */
    static SoccerCanvas canvas;
    
    public Player2(SoccerCanvas canvas){Player2.canvas = canvas;}
    
    /**
     * Running cycle: over six steps the sprite frames go 1,1,0,2,2,0. In mode 2, speed drops by 2
     * per frame, horizontal first. Once both components are inside plus or minus attributes[3],
     * the player switches to skid mode 3. With attributes[3] 4, velY 0 and velX 8, velX goes 6, 4,
     * 2, and the next call skids.
     */
    public void integrate() {
        this.posX += this.velX; //apply displacement to visual position
        this.posY += this.velY;
        switch (this.step) {
            case 0:
                this.spriteFrame = 1;
                break;
            case 2:
                this.spriteFrame = 0;
                break;
            case 3:
                this.spriteFrame = 2;
                break;
            case 5:
                this.spriteFrame = 0;
                break;
        }
        this.step = (this.step + 1) % 6;
        if (this.mode == 2) { //deceleration
            if (this.velX > -attributes[3] && this.velX < attributes[3] && this.velY > -attributes[3] && this.velY < attributes[3]) {
                setMode(3);
            } else if (this.velX != 0) {
                this.velX += (this.velX > 0) ? -2 : 2;
            } else {
                this.velY += (this.velY > 0) ? -2 : 2;
            }
        }
    }

    /**
     * Slides with the remaining velocity. Step advances only while mode 3 holds, and at step 4
     * reset runs before that check, so the last frame does not move.
     */
    public void skid(int index) {
        switch (this.step) {
            case 0:
                this.spriteFrame = 8;
                break;
            case 4:
                reset();
                resumeHeldMove(index);
                break;
        }
        if (this.mode == 3) {
            this.posX += this.velX;
            this.posY += this.velY;
            this.step++;
        }
    }

    /**
     * Short wait in mode 4: sprite 10 at step 0, back to idle at step 3.
     */
    public void standBy() {
        switch (this.step) {
            case 0:
                this.spriteFrame = 10;
                break;
            case 3: //returns to idle
                reset();
                break;
        }
        advanceStep(4);
    }

    /**
     * Kick action in mode 5: the contact test happens once, at step 3, and the animation ends at
     * step 6.
     */
    public void shoot(Ball ball, int index) {
        switch (this.step) {
            case 0:
                this.spriteFrame = 9;
                break;
            case 3: //checks whether the ball is within reach
                // On the two fight or lesson screens the swing never touches the ball.
                if (!isFightOrLesson()) {
                    switch (ball.state) {
                        // For a loose ball, it must be near the feet in x and y by canvas.inRange,
                        // and low, with posZ above -11.
                        case 0:
                        case 3:
                        case 4:
                            if (canvas.inRange(this.posX, ball.posX, -16, 5) && canvas.inRange(this.posY + 5, ball.posY, -6, 6) && ball.posZ > -11) { //verify position
                                kickBall(index, ball);
                            }
                            break;
                        // A held ball can be kicked only by the player holding it.
                        case 1:
                            if (ball.holder == index) {
                                kickBall(index, ball);
                            }
                            break;
                    }
                }
                this.spriteFrame = 10;
                break;
            case 6: //end of animation
                reset();
                resumeHeldMove(index);
                break;
        }
        advanceStep(5);
    }

    /**
     * Indices below 5 count for the first side, others for the second; each kick adds one to
     * matchStats[side][0] and 8 to that side's power.
     */
    private void kickBall(int index, Ball ball) {
        canvas.launchShot();
        ball.holder = index;
        if (ball.holder < 5) {
            canvas.matchStats[0][0]++;
            canvas.homePower += 8;
        } else {
            canvas.matchStats[1][0]++;
            canvas.awayPower += 8;
        }
        ball.airborne = true;
    }
    
    /**
     * Mode 6 catch. Step 0 sets the ball's height from its screen distance to the player and steps
     * back 4 px. Step 2 steps forward again and hands the ball over as held (state 1) on the
     * ground.
     */
    public void intercept(Ball ball, int index) {
        switch (this.step) {
            case 0:
                ball.posZ = ball.posY - this.posY - 5;
                this.posX -= (this.facing == 0) ? 4 : -4;
                this.spriteFrame = 8;
                ball.airborne = false;
                break;
            case 2:
                this.posX += (this.facing == 0) ? 4 : -4;
                reset();
                resumeHeldMove(index);
                ball.state = 1;
                ball.posZ = 0;
                break;
        }
        advanceStep(6);
    }
    
    /**
     * Mode 7 slide: moves every frame, shifts the sprite 2 px down at step 0, stops at step 4, and
     * restores the 2 px at step 9 before reset.
     */
    public void slideTackle(int index) {
        this.posX += this.velX;
        this.posY += this.velY;
        switch (this.step) {
            case 0:
                this.posY += 2;
                this.spriteFrame = 7;
                break;
            case 4:
                setVelocity(0, 0);
                break;
            case 9:
                this.posY -= 2;
                reset();
                resumeHeldMove(index);
                break;
        }
        advanceStep(7);
    }
    
    /**
     * Mode 8 punch: pull back 3 px, lunge 6, pull back 3, so the player ends where it began. On
     * fight or lesson screens hitCount chains punches. The rival repeats while hitCount is 1 or 2,
     * counting it up. At step 3, a hitCount of 3 or -4 turns the punch into a mode 7 slide at
     * speed 8 in the facing direction.
     */
    public void punch(int index) {
        switch (this.step) {
            case 0:
                this.posX -= (this.facing == 0) ? 3 : -3;
                this.spriteFrame = 3;
                break;
            case 3:
                if (isFightOrLesson() && (canvas.hitCount == 3 || canvas.hitCount == -4)) {
                    setVelocity((this.facing == 0) ? 8 : -8, 0);
                    setMode(7);
                    break;
                }
                this.posX += (this.facing == 0) ? 6 : -6;
                this.spriteFrame = 4;
                break;
            case 6:
                this.posX -= (this.facing == 0) ? 3 : -3;
                if (isFightOrLesson()) {
                    if (index == canvas.controlledPlayer) { //the user's fighter
                        switch (canvas.hitCount) {
                            case -3:
                            case -1:
                            case 0:
                                reset();
                                resumeHeldMove(index);
                                canvas.hitCount = 0;
                                break;
                            case -4:
                                step = 0;
                                // Restarting runs step 0 now; the nested call and this call both
                                // advance step, so the next frame is at step 2.
                                punch(index);
                                break;
                            case -2:
                                step = 0;
                                punch(index);
                                canvas.hitCount = -3;
                                break;
                        }
                    } else { //his rival
                        switch (canvas.hitCount) {
                            case 1:
                            case 2:
                                step = 0;
                                punch(index);
                                canvas.hitCount++;
                                break;
                            // The rival stops chaining: idle sprite, but mode 8 stays and runs on
                            // to steps 9 and 15.
                            case 0:
                                this.spriteFrame = 0;
                                break;
                        }
                    }
                } else { //play not active
                    reset();
                }
                break;
            case 9:
                // A higher attributes[2] makes ending at step 9, instead of step 15, more likely.
                if (canvas.randomInt(10) < attributes[2] - 2) {
                    reset();
                }
                break;
            case 15:
                reset();
                break;
        }
        advanceStep(8);
    }
    
    private boolean isFightOrLesson(){
        return canvas.screen == 56 || canvas.screen == 10;
    }
    
    /**
     * Mode 9 hit reaction: sprite 5, idle again at step 3.
     */
    public void stagger() {
        switch (this.step) {
            case 0:
                this.spriteFrame = 5;
                break;
            case 3: //returns to idle
                reset();
                break;
        }
        advanceStep(9);
    }
    
    /**
     * Pushes the player 8 px per frame against facing and starts the mode 10 arc, with power as
     * the first vertical speed.
     */
    public void knockDown(int power) {
        setVelocity((this.facing == 0) ? -8 : 8, 0);
        this.mode = 10;
        this.offsetVelY = power;
        this.spriteFrame = 5;
    }
    
    /**
     * Arc under a gravity of 10 per frame. Landing needs offsetY exactly 0, which happens only
     * when power is a multiple of 5 that is zero or less. With power -30, offsetY goes -30, -50,
     * -60, -60, -50, -30, 0, and the player lies down on the seventh call.
     */
    public void drift(int index) {
        this.posY -= this.offsetY;
        this.offsetY += this.offsetVelY;
        this.offsetVelY += 10;
        
        this.posX += this.velX;
        this.posY += this.offsetY;
        if (this.offsetY == 0) {
            setMode(11);
            lieDown(index);
        }
    }
    
    /**
     * Mode 11 lying down, getting up at step 12. Setting mode 15 at step 0 stops advanceStep(11),
     * so the player stays down. This always happens on screen 57. On screen 56 it happens once
     * life[index] is 0, if the referee is off or index is 10.
     */
    public void lieDown(int index) {
        switch (this.step) {
            case 0:
                if (canvas.screen != 57) {
                    if (canvas.screen == 56 && canvas.life[index] == 0 && (!canvas.refereeOn || index == 10)) {
                        this.mode = 15;
                    }
                } else {
                    this.mode = 15;
                }
                this.posY += 4;
                this.spriteFrame = 6;
                break;
            case 12:
                if (canvas.screen == 56){
                    canvas.hitCount = 0;
                }
                this.posY -= 4;
                reset();
                resumeHeldMove(index);
                break;
        }
        advanceStep(11);
    }
    
    /**
     * Bobbing over steps 0 to 12, with step counting whatever the mode. posY gets +1 at steps 2
     * and 8 (sprite 11) and -1 at 6 and 12, so it is unchanged at the reset.
     */
    public void juggle(int index) {
        if (this.step == 0) {
            this.spriteFrame = 0;
        } else if (this.step % 6 == 0) {
            this.posY--;
            this.spriteFrame = 0;
        } else if (this.step % 6 == 2) {
            this.posY++;
            this.spriteFrame = 11;
        }
        if (this.step == 12) {
            reset();
            resumeHeldMove(index);
        } else {
            this.step++;
        }
    }
    
    /**
     * Shared by modes 13 and 14: only the matching advanceStep counts, and after reset at step 5
     * neither does.
     */
    public void emote(int index) {
        if (this.spriteFrame != 0) {
            this.spriteFrame = 0;
        }
        if (this.step == 5) {
            reset();
            resumeHeldMove(index);
        }
        advanceStep(13);
        advanceStep(14);
    }
    
    /**
     * Mode 16: sprite 10, idle again at step 4.
     */
    public void skillKick() {
        switch (this.step) {
            case 0:
                this.spriteFrame = 10;
                break;
            case 4: //returns to idle
                reset();
                break;
        }
        advanceStep(16);
    }
    
    /**
     * Modes 17 and 18 share one jump. The offsets -3, -10, -10, +11, +12 sum to zero, so posY and
     * offsetY are back where they started when mode 0 is set at step 4.
     */
    public void skillJump(Ball ball) {
        switch (this.step) {
            case 0:
                this.posX += (this.facing == 0) ? 2 : -2;
                shiftOffset(-3);
                this.spriteFrame = (this.mode == 17) ? 10 : 12;
                // A state 6 ball is thrown up in bouncing state 4 toward the far half, only when
                // skillPlayer is 0 or 9. Position and height are pre-shifted by one step of
                // velocity. After the ball's next bounce step it sits at height -20, 12 px ahead
                // and 9 px above the player's posY.
                if (ball.state == 6) {
                    if ((canvas.skillPlayer == 0 || canvas.skillPlayer == 9)) {
                        ball.launch(4, (ball.posX < (canvas.FIELD_LIMIT_X / 2)) ? 5 : -5, 0);
                        ball.velZ = -26;
                        ball.posZ = -20 - ball.velZ;
                        ball.posX = this.posX + ((ball.posX < (canvas.FIELD_LIMIT_X / 2)) ? 12 : -12) - ball.velX;
                        ball.posY = this.posY - 9 - ball.velZ;
                    }
                }
                break;
            case 1:
            case 2:
                shiftOffset(-10);
                break;
            case 3:
                shiftOffset(11);
                this.spriteFrame = 0;
                break;
            case 4: //returns to idle
                shiftOffset(12);
                setMode(0);
                break;
        }
        advanceStep(17);
        advanceStep(18);
    }
    
    /**
     * Mode 19 trap: crouch 1 px with the ball 6 px ahead, then rise at step 6 facing the far half
     * and holding the ball. At step 9 it passes, except on screen 58, where mode 0 ends it, and
     * screen 10, where nothing happens.
     */
    public void controlBall(Ball ball) {
        switch (this.step) {
            case 0:
                this.spriteFrame = 11;
                this.posY++;
                ball.posX = this.posX + ((this.facing == 0) ? 6 : -6);
                ball.posY = this.posY + 4;
                break;
            case 6:
                this.posY--;
                this.spriteFrame = 0;
                this.facing = (ball.posX < (canvas.FIELD_LIMIT_X / 2)) ? 0 : DirectGraphics.FLIP_HORIZONTAL;
                ball.state = 1;
                break;
            case 9:
                if (canvas.screen == 58) {
                    this.mode = 0;
                    break;
                }
                if(canvas.screen != 10){
                    canvas.passBall();
                }
                break;
        }
        advanceStep(19);
    }
    
    /**
     * Mode 20 dive: during steps 1 and 2 the player moves 6 px, up when sprite 13 is set and down
     * otherwise, carrying a state 2 ball along.
     */
    public void dive(Ball ball) {
        switch (this.step) {
            case 12:
                // A state 2 ball from holder 0 or 9 is caught and held. Otherwise step jumps to
                // 15, and the advance below makes it 16, so the pass at 15 is skipped.
                if (ball.state == 2 && (ball.holder == 0 || ball.holder == 9)) {
                    this.spriteFrame = 0;
                    ball.state = 1;
                } else {
                    this.step = 15;
                }
                break;
            case 15:
                if (canvas.screen == 58) {
                    this.mode = 0;
                    break;
                }
                canvas.passBall();
                break;
            case 20: //resets to idle
                reset();
                break;
        }
        if (this.step > 0 && this.step < 3) {
            this.posY += (this.spriteFrame == 13) ? -6 : 6;
            if (ball.state == 2) {
                ball.posY += (this.spriteFrame == 13) ? -6 : 6;
            }
        }
        advanceStep(20);
    }
    
    public void reset() { //resets state
        this.mode = 0;
        this.spriteFrame = 0;
        this.step = 0;
    }
    
    /**
     * Only for the controlled player with a direction held: restarts running (mode 1) at
     * attributes[3] in that direction and turns the player for horizontal keys. Without a held key
     * the player stays idle after reset.
     */
    private void resumeHeldMove(int index){
        if (index == canvas.controlledPlayer && canvas.heldDirection != 0) {
            this.mode = 1;
            switch (canvas.heldDirection) {
                case 1: //up
                    setVelocity(0, -attributes[3]);
                    break;
                case 2: //down
                    setVelocity(0, attributes[3]);
                    break;
                case 3: //left
                    setVelocity(-attributes[3], 0);
                    this.facing = DirectGraphics.FLIP_HORIZONTAL;
                    break;
                case 4: //right
                    setVelocity(attributes[3], 0);
                    this.facing = 0;
                    break;
            }
        }
    }
    
    private void advanceStep(int activeMode) { //advances the step only while the given mode is active
        if (this.mode == activeMode) {
            this.step++;
        }
    }
    
    public void setMode(int mode) { //sets action and restarts its step count
        this.mode = mode;
        this.step = 0;
    }
    
    public void setVelocity(int velX, int velY) {
        this.velX = velX;
        this.velY = velY;
    }

    /**
     * Moves the sprite and offsetY together, so the lift stays counted inside posY and can be
     * taken out again.
     */
    private void shiftOffset(int dy) {
        this.posY += dy;
        this.offsetY += dy;
    }
    
    /**
     * Puts the player down standing still, on the ground, with no lift or arc speed left.
     */
    public void setPosition(int facing, int posX, int posY) {
        this.facing = facing;
        this.posX = posX;
        this.posY = posY;
        this.offsetY = 0;
        setVelocity(0, 0);
        this.offsetVelY = 0;
    }
}
