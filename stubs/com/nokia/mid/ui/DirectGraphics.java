// Stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project because no
// package registry serves it. Only the members the game uses are here.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    int ROTATE_90 = 90;   // counter-clockwise
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb);
}
