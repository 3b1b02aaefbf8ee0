import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends FullCanvas implements Runnable {
	Player player;

	Image[] playerImages;

	Image[] backgroundImages;

	Image[] groundImages;

	Image[] superImages;

	Image[] nationImages;

	int[] playerOrder;

	int frame;

	int gameState;

	int possession;

	int preState;

	boolean enableMusic;

	public final int keyUp;

	public final int keyRight;

	public final int keyBack;

	public final int keyBack2;

	public final int goalLeft;

	public final int frameCount;

	public final int hudHeight;

	private void loadBackImages() {
		byte[] larr = new byte[] {};
		byte[] harr = new byte[] {};
		Image image = loadImage("/Image/back.png");
		drawTiles(image, backgroundImages, larr, harr);
	}

	private void loadNationImages() {
		byte[] larr = new byte[11];
		byte[] harr = new byte[11];
		for (int a = 0; a < larr.length; ++a) {
			larr[a] = (byte) 30;
			harr[a] = (byte) 21;
		}
		Image image = loadImage("/Image/nation.png");
		drawTiles(image, nationImages, larr, harr);
	}

	private void loadSuperImages() {
		byte[] larr = new byte[] {};
		byte[] harr = new byte[] {};
		Image image = loadImage("/Image/super.png");
		drawTiles(image, superImages, larr, harr);
	}

	private void loadGroundImages() {
		byte[] larr = new byte[] {};
		byte[] harr = new byte[] {};
		Image image = loadImage("/Image/ground.png");
		drawTiles(image, groundImages, larr, harr);
	}

	/**
	 * Cuts the strip image into tiles; larr holds the tile widths, harr the tile heights.
	 */
	private void drawTiles(Image arg, Image[] arr, byte[] larr, byte[] harr) {
		// fill image array
		for (int a = 0; a < arr.length; ++a) {
			arr[a] = DirectUtils.createImage(larr[a], harr[a], 0x0);
			arr[a].getGraphics().drawImage(arg, -prefixSum(larr, a), 0, 0);
		}
		arg = null;
	}

	private void loadPlayerImages(int keyPlayer, Image[] combatImage) {
		clearImages(combatImage);
		Image image;
		if (keyPlayer == -1) {
			image = loadImage("/Image/player.png");
		} else {
			image = loadPlayerImage(keyPlayer);
		}
		byte[] larr = new byte[] {};
		byte[] harr = new byte[] {};
		drawTiles(image, combatImage, larr, harr);
	}

	/**
	 * Builds the player image with the palette of the given team patched into the PNG data.
	 */
	private Image loadPlayerImage(int keyPlayer) {
		byte[] barr = new byte[1574];
		byte[] sarr = new byte[61];
		try {
			DataInputStream din0 = new DataInputStream(getClass().getResourceAsStream("/Image/player.png"));
			din0.read(barr);
			din0.close();
			DataInputStream din1 = new DataInputStream(getClass().getResourceAsStream("/Image/color"));
			din1.skip(keyPlayer * 65 + 4);
			din1.read(sarr);
			din1.close();
			for (int a = 0; a < sarr.length; ++a) {
				barr[41 + a] = --sarr[a];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Image.createImage(barr, 0, barr.length);
	}

	private int prefixSum(byte[] arg, int leng) {
		int sum = 0;
		for (int a = 0; a < leng; ++a) {
			sum += arg[a];
		}
		return sum;
	}

	/**
	 * method used to create a new MIDI Player.
	 * 
	 */
	private void createPlayer() {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/Image/sound"), "audio/midi");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startMusic() {
		try {
			if (enableMusic) {
				createPlayer();
				player.setLoopCount(-1);// infinite loop
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopMusic() {
		try {
			if (enableMusic) {
				player.stop();
				player.close();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void hideNotify() {
		// 46 is the paused state; prevent storing it as preState
		if (gameState != 46) {
			preState = gameState;
			gameState = 46;
			repaint();
			serviceRepaints();
			if (player != null) {
				stopMusic();
			}
		}
	}
}
