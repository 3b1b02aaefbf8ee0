/**
 * Moves a ball on the pitch with a separate height axis: posZ is height, negative above the
 * ground, and it is folded into posY for drawing, so bounce takes it out before moving and adds it
 * back after. The state field picks the per-frame behaviour. launch sets speed and restarts frame;
 * fly moves five frames, then falls into bouncing (state 4). Bounce ends at state 3 with limit 8.
 * roll halves speed and limit each time frame reaches limit, until state 0. Frame also drives the
 * quarter-turn rotation.
 */
public class Ball {
    int velX;
    int velY;
    int velZ;
    int posX;
    int posY;
    int posZ;
    int state;
    int rotation;
    int frame;
    boolean airborne;
    int holder;
    int gravity;
    int limit;
    
    public void attachTo(Player2 player) {
        this.posX = (player.facing == 0) ? (player.posX + 10) : (player.posX - 10);
        this.posY = player.posY + 5;
        if (player.mode != 0 && player.mode < 4) {
            this.frame = (this.frame + 1) % 4;
            this.rotation = (player.facing == 0) ? ((3 - this.frame) * 90) : (this.frame * 90);
        }
    }
    
    public void spin() {
        if (this.frame < this.limit) {
            updateRotation();
        }
    }

    public void roll() {
        if (this.frame < this.limit) {
            move();
        } else if (this.limit > 1) {
            this.velX /= 2;
            this.velY /= 2;
            this.limit /= 2;
            this.frame = 0;
            move();
        } else {
            this.state = 0;
        }
    }
    
    public void bounce() {
        this.posY -= this.posZ;
        this.posZ += this.velZ;
        if (this.posZ < 0) {
            this.velZ += gravity;
        } else {
            if (settleVertical() < -10) {
                this.posZ = 0;
                this.velZ /= 2;
            } else {
                this.posZ = 0;
                this.limit = 8;
                this.frame = 3;
                this.state = 3;
            }
        }
        move();
        this.posY += this.posZ;
    }

    public void fly() {
        if (this.frame < 5) {
            move();
        } else {
            this.state = 4;
            this.velZ = gravity;
            bounce();
        }
    }
    
    /**
     * Returns about the negation of velZ, rounded to a gravity step: velZ 20 with gravity 4 counts
     * down to -24 and adds 4 back, giving -20, which bounce halves to a -10 rebound.
     */
    private int settleVertical() {
        int threshold = this.velZ;
        while (this.velZ >= -threshold) {
            this.velZ -= gravity;
        }
        this.velZ += gravity;
        return this.velZ;
    }

    public void move() {
        this.posX += velX;
        this.posY += velY;
        updateRotation();
    }
    
    private void updateRotation() {
        this.frame++;
        this.rotation = (velX >= 0) ? ((3 - this.frame % 4) * 90) : (this.frame % 4) * 90;
    }

    public void reset() {
        this.state = 1;
        this.airborne = false;
        this.posZ = 0;
        this.velZ = 0;
    }
    
    public void launch(int state, int velX, int velY) {
        this.state = state;
        this.velX = velX;
        this.velY = velY;
        this.frame = 0;
    }
}
