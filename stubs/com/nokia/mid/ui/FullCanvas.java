// Stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project because no
// package registry serves it. Only the members the game uses are here.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_UP_ARROW = -1, KEY_DOWN_ARROW = -2, KEY_LEFT_ARROW = -3,
            KEY_RIGHT_ARROW = -4, KEY_SOFTKEY3 = -5, KEY_SOFTKEY1 = -6, KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
