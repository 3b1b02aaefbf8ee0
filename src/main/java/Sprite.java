/**
 * 球等 sprite 的位置、位移與運動狀態。
 * 運動依 state 值決定每幀的行為。
 */
public class Sprite {
    /**
     * Selects the motion routine. advance counts frames only while in state 2, and hop counts
     * frames only while in state 4.
     */
    int state;
    boolean active;
    int kind;         // 最後觸球球員的索引
    int frame;
    int timer;        // 運動的幀數上限
    int angle;        // 旋轉角度（90 的倍數）
    int x, y;
    int dx, dy;       // 每幀位移
    int velocityY;
    int gravity;
    int accelY;

    /** 重置 sprite 至空閒狀態。 */
    public void reset() {
        state = 1;
        active = false;
        accelY = velocityY = 0;
    }

    /** 設定 sprite 運動參數。 */
    public void setMotion(int newState, int newDx, int newDy) {
        state = newState;
        frame = 0;
        dx = newDx;
        dy = newDy;
    }

    /** 以指定位置為起點進入運動狀態 3（向上拋出）。 */
    public void launch(int newDx, int newDy) {
        gravity = 10;
        // The horizontal speed points to +10 when x is below 352 and to -10 otherwise. The new
        // position is newDx+16 or newDx-16, and the new y is newDy+7.
        setMotion(3, x < 352 ? 10 : -10, 0);
        velocityY = -30;
        accelY = -16;
        x = newDx - (x < 352 ? -26 : 26) - dx;
        y = newDy - 23 - velocityY;
    }

    /** 跟隨控制器的位置，並依控制器階段旋轉。 */
    public void syncWith(Controller c) {
        x = c.facing == 0 ? c.offsetX + 16 : c.offsetX - 16;
        y = c.offsetY + 13;
        // The ball spins only while the controller is in phase 1, 10 or 15.
        if (c.phase == 1 || c.phase == 10 || c.phase == 15) {
            frame = (frame + 1) % 4;
            angle = c.facing == 0 ? (3 - frame % 4) * 90 : frame % 4 * 90;
        }
    }

    /** Sprite 運動類型 2：直線運動，速度逐次減半直到停止。 */
    public void advance() {
        // Each time the frame count reaches timer, speed and timer are halved. Example: timer 8
        // with dx 20 goes to 4 with dx 10, then 2 with dx 5, then 1 with dx 2, and then the state
        // becomes 0.
        if (frame < timer)
            step();
        else if (timer >= 2) {
            dx /= 2;
            dy /= 2;
            timer /= 2;
            frame = 0;
            step();
        } else
            state = 0;

        if (state == 2)
            frame++;
    }

    /** 拋物線下落。 */
    public void fall() {
        // 移除上一幀的垂直偏移
        y -= accelY;
        // accelY is the height above the ground track. Once it reaches 0 or more, the bounce speed
        // from clampSpeed decides between bouncing again at half speed and rolling in state 2.
        accelY += velocityY;
        if (accelY < 0)
            velocityY += gravity;
        else if (clampSpeed() < -10) {
            accelY = 0;
            velocityY /= 2;
        } else {
            accelY = 0;
            timer = 8;
            frame = 3;
            state = 2;
        }
        step();
        y = y + accelY;
        frame++;
    }

    /** 先直線移動 6 幀，之後轉為下落。 */
    public void hop() {
        if (frame < 6)
            step();
        else {
            state = 3;
            velocityY = gravity;
            fall();
        }

        if (state == 4)
            frame++;
    }

    /** 以 gravity 為單位把 velocityY 減至不低於原值相反數的最小值並回傳。 */
    private int clampSpeed() {
        // Example with gravity 10 and velocityY 25: the loop runs down to -35, and the add-back
        // returns -25. With velocityY 7 the result is -3, which settles the ball.
        int oldVy = velocityY;
        while (velocityY >= -oldVy)
            velocityY -= gravity;
        velocityY += gravity;
        return velocityY;
    }

    /** 原地旋轉。 */
    public void turn() {
        if (frame < timer) {
            // The rotation sense follows the sign of dx, stepping through 90-degree angles.
            angle = dx >= 0 ? (3 - frame % 4) * 90 : frame % 4 * 90;
            frame++;
        }
    }

    /** 執行一步。 */
    public void step() {
        x += dx;
        y += dy;
        angle = dx >= 0 ? (3 - frame % 4) * 90 : frame % 4 * 90;
    }
}
