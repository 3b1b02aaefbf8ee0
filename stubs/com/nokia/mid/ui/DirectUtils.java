// Stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project because no
// package registry serves it. Only the members the game uses are here.
// MicroEmulator-specific: createImage returns a J2SEMutableImage backed by an ARGB
// BufferedImage, because microemu's own mutable images are opaque (TYPE_INT_RGB).
package com.nokia.mid.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new Direct(g);
    }

    /** A mutable w x h image filled with argb; alpha 0 stays transparent. */
    public static Image createImage(int w, int h, int argb) {
        if (w <= 0 || h <= 0) throw new IllegalArgumentException();
        return new ArgbImage(w, h, argb);
    }

    static final class Direct implements DirectGraphics {
        private final Graphics g;

        Direct(Graphics g) {
            this.g = g;
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            if (anchor == 0) anchor = Graphics.TOP | Graphics.LEFT;
            if (manipulation == 0) {
                g.drawImage(img, x, y, anchor);
                return;
            }
            int t;
            // Only one manipulation value at a time is accepted here, and any combined value such
            // as FLIP_HORIZONTAL | ROTATE_90 throws; the Nokia API accepts such combinations.
            switch (manipulation) {
                case FLIP_HORIZONTAL: t = Sprite.TRANS_MIRROR; break;
                case FLIP_VERTICAL: t = Sprite.TRANS_MIRROR_ROT180; break;
                case ROTATE_90: t = Sprite.TRANS_ROT270; break;
                case ROTATE_180: t = Sprite.TRANS_ROT180; break;
                case ROTATE_270: t = Sprite.TRANS_ROT90; break;
                default: throw new IllegalArgumentException("manipulation " + manipulation);
            }
            int w = img.getWidth(), h = img.getHeight();
            boolean swap = manipulation == ROTATE_90 || manipulation == ROTATE_270;
            int tw = swap ? h : w, th = swap ? w : h;
            // microemu's drawRegion is 1px off with centre anchors: place the top-left ourselves
            if ((anchor & Graphics.HCENTER) != 0) x -= tw / 2;
            else if ((anchor & Graphics.RIGHT) != 0) x -= tw;
            if ((anchor & Graphics.VCENTER) != 0) y -= th / 2;
            else if ((anchor & Graphics.BOTTOM) != 0) y -= th;
            g.drawRegion(img, 0, 0, w, h, t, x, y, Graphics.TOP | Graphics.LEFT);
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
            int old = g.getColor();
            // The alpha byte is dropped, so the triangle is drawn opaque; Nokia's DirectGraphics
            // blends it with the given alpha.
            g.setColor(argb & 0xFFFFFF);
            g.fillTriangle(x1, y1, x2, y2, x3, y3);
            g.setColor(old);
        }
    }

    /** A microemu mutable image whose pixels keep their alpha. */
    static final class ArgbImage extends J2SEMutableImage {
        private final BufferedImage img;

        ArgbImage(int w, int h, int argb) {
            super(1, 1);
            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            if (argb != 0) {
                Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(argb, true));
                g.fillRect(0, 0, w, h);
                g.dispose();
            }
        }

        public Graphics getGraphics() {
            Graphics2D g = img.createGraphics();
            g.setClip(0, 0, img.getWidth(), img.getHeight());
            J2SEDisplayGraphics dg = new J2SEDisplayGraphics(g, this);
            dg.setColor(0);
            return dg;
        }

        public java.awt.Image getImage() {
            return img;
        }

        public int getWidth() {
            return img.getWidth();
        }

        public int getHeight() {
            return img.getHeight();
        }

        public int[] getData() {
            return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        }

        public void getRGB(int[] rgb, int off, int scan, int x, int y, int w, int h) {
            if (w <= 0 || h <= 0) return;
            if (x < 0 || y < 0 || x + w > getWidth() || y + h > getHeight())
                throw new IllegalArgumentException("Specified area exceeds bounds of image");
            img.getRGB(x, y, w, h, rgb, off, scan);
        }
    }
}
