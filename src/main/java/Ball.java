public class Ball {
    int velX;
    int velY;
    int height;
    int posX;
    int posY;
    int bounceVel;
    int state;
    int direction;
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
            this.direction = (player.facing == 0) ? ((3 - this.frame) * 90) : (this.frame * 90);
        }
    }
    
    public void advance() {
        if (this.frame < this.limit) {
            updateDirection();
        }
    }

    public void stepPhase() {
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
        this.posY -= this.bounceVel;
        this.bounceVel += this.height;
        if (this.bounceVel < 0) {
            this.height += gravity;
        } else {
            if (settleVertical() < -10) {
                this.bounceVel = 0;
                this.height /= 2;
            } else {
                this.bounceVel = 0;
                this.limit = 8;
                this.frame = 3;
                this.state = 3;
            }
        }
        move();
        this.posY += this.bounceVel;
    }

    public void roll() {
        if (this.frame < 5) {
            move();
        } else {
            this.state = 4;
            this.height = gravity;
            bounce();
        }
    }
    
    private int settleVertical() {
        int threshold = this.height;
        while (this.height >= -threshold) {
            this.height -= gravity;
        }
        this.height += gravity;
        return this.height;
    }

    public void move() {
        this.posX += velX;
        this.posY += velY;
        updateDirection();
    }
    
    private void updateDirection() {
        this.frame++;
        this.direction = (velX >= 0) ? ((3 - this.frame % 4) * 90) : (this.frame % 4) * 90;
    }

    public void reset() {
        this.state = 1;
        this.airborne = false;
        this.bounceVel = 0;
        this.height = 0;
    }
    
    public void launch(int state, int velX, int velY) {
        this.state = state;
        this.velX = velX;
        this.velY = velY;
        this.frame = 0;
    }
}
