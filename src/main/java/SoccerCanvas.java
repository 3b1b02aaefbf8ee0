/*
 * Runs a small-screen street-soccer game on one canvas that is also its own game thread. run
 * advances whatever state the int field screen names, paints synchronously, then sleeps out the
 * frame. keyPressed and keyReleased change the same fields between frames, and paint draws from
 * them. Menu states below 50 move through enterState, which also sets the cursor's wrap bound.
 * States 50 to 58 are play: the AI picks modes and velocities, runActions lets each Player2 act,
 * the Ball moves, and players, ball and camera are clamped to the field. Progress and records go
 * to record stores, and updateIntroScreen must build players, ball and images before any play
 * state runs.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas
	implements Runnable{

	/**
	 * Owner MIDlet; used only to end the application from the main menu's Exit entry.
	 */
	SoccerMIDlet midlet;
	/**
	 * Refreshed from the Graphics at the start of every paint, so it is only valid while painting;
	 * it draws the filled triangles and the flipped or rotated images.
	 */
	DirectGraphics directGraphics;
	Random random;
	RecordStore recordStore;
	Player musicPlayer;
	Image mainImage;
	Image logoImage;
	Image menuImage;
	Image extraImage;
	Image[] images;
	Image[] flagImages;
	Image[] goalBannerImages;
	Image[] loadingImages;
	Image[] digitImages;
	Image[] iconImages;
	Image[] effectImages;
	/**
	 * Two sets of 15 player frames, each 20 by 20 pixels: [0] in the first team's colours, [1] in
	 * the second's. Frames of set 0 also serve as the size probe for on-screen, clamp and shadow
	 * tests.
	 */
	Image[][] spriteFrames;
	Ball ball;
	/**
	 * Eleven players: 0 to 4 are the home side with 0 in goal, 5 to 9 the away side with 9 in
	 * goal, and 10 is the referee, parked at (-100, -100) while he is off the pitch.
	 */
	Player2[] players;
	/**
	 * Bytes last read from a record store. The layout depends on the loader: {team, soccer grade,
	 * fight grade} from a result record, or a single seconds value from a best-time record.
	 */
	byte[] stats;
	/**
	 * Eight running totals copied from matchStats columns 1 to 4 by accumulateStats: 0 to 3 for
	 * the user's side and 4 to 7 for the computer.
	 */
	int[] statTotals;
	int[] pointTable;
	/**
	 * Current life of each of the 11 players. It is refilled from attributes[0] at kickoff, before
	 * a mini game and when a brawl starts, and the damage helpers floor it at 0.
	 */
	int[] life;
	int[] kickTimer;
	int[] selections;
	/**
	 * Shared scratch array. On the lineup screen menuStack[0] counts the picks and [1..4] hold the
	 * chosen player rows; during a skill cut-in it holds the x of three background stripes.
	 */
	int[] menuStack;
	//[team][1] - score
	int[][] matchStats;
	/**
	 * Rows of {background image index, world x, world y} for drawBackgroundSprites; the loader
	 * starts it empty.
	 */
	int[][] fieldMarkers;
	int[][] teamData;
	/**
	 * The selected entry on menu screens, and a frame counter on scripted screens such as the
	 * logo, intro, tutorial, loading and goal celebration.
	 */
	int cursor;
	/**
	 * Highest cursor value on menus; nextCursor and prevCursor wrap between 0 and it. It also
	 * holds the tutorial lesson, the story map tier, the intro's current challenger and the
	 * loader's stage.
	 */
	int phase;
	int prevGameState;
	int lastSelected;
	/**
	 * Match clock in milliseconds. -1 means play on without a limit, -2 marks a brawl that follows
	 * a kill in a match, and -3 a story street fight. The break-away and fight mini games count it
	 * upward instead.
	 */
	int timeLeft;
	/**
	 * Overloaded counter: the level in Control and Pass, the number of rivals brought in during
	 * Break away, and the combo state of a one-on-one fight (0 when no one is mid-combo).
	 */
	int hitCount;
	int homeTeam;
	int awayTeam;
	int cameraX;
	int cameraY;
	int screenBeforePause;
	int gameMode;
	int screen;
	/**
	 * Index of the player the keys steer and the marker arrow points at.
	 */
	int controlledPlayer;
	/**
	 * Opponent in a one-on-one fight: -1 when none is chosen, 10 when the referee has stepped in.
	 */
	int rivalIndex;
	int alternateMode;
	int coolDownTime;
	int animFrame;
	int scrollX;
	int multiCount;
	int skillPlayer;
	int backgroundColor;
	int celebrateFrames;
	/**
	 * How many players the fight and brawl screens update and draw: 10 in a normal brawl, 2 in the
	 * fight mini game, 11 once the referee joins.
	 */
	int playerCount;
	/**
	 * Skill gauges. 40 points buy one skill, so power / 40 is the count shown in the header and
	 * power % 40 fills its bar.
	 */
	int homePower;
	int awayPower;
	int cellActionX;
	/**
	 * Formation 0, 1 or 2, drawn as 1-2-1, 2-1-1 and 1-1-2. It picks the spot table used at
	 * kickoff, for the support targets and on the lineup screen.
	 */
	int formation;
	/**
	 * Milliseconds per play frame, which is also the amount taken off the clock each frame: 130 on
	 * Easy, 100 on Hard.
	 */
	int frameDelay;
	/**
	 * Index into drawKickEffect's 12 colours; value 11 also gives the skill shot a rising and
	 * falling arc in updateBall.
	 */
	int skillKind;
	int musicVolume;
	String[] playerNames;
	boolean refereeOn;
	boolean bonusUnlocked;
	boolean paused;
	boolean ended;
	long keyPressTime;
	Image[] bannerImages;
	Image[] backgroundImages;
	Image[] glyphImages;
	// Player indices of the four supporting positions, ordered by slot
	int[] supportSlots;
	/**
	 * Tricks per player in this match. tryTrick adds 2 and stops at 50, so a player can juggle at
	 * most 25 times.
	 */
	int[] trickCounts;
	// Target position {x, y} of each supporting slot
	int[][] supportPositions;
	int shotPower;
	int eventDelay;
	Image titleImage;
	Image ballImage;
	/**
	 * Overloaded list. In story mode alive[0] is the stage and alive[1..9] mark beaten teams with
	 * 1. In the World Cup it holds the bracket and becomes null once the cup is won. After a
	 * league it lists the teams by score.
	 */
	int[] alive;
	/**
	 * Mini-game status: 0 or more while running, negative while the failure message counts down to
	 * -10. In a match, a nonzero value hides the marker arrow for a short blink.
	 */
	int delay;
	/**
	 * Tactic offset of -1, 0 or 1 from the Tactics menu; every formation x moves 15 pixels per
	 * unit.
	 */
	int formationShift;
	int screenBeforeHide;
	/**
	 * Key layout 0 or 1, shown as Method 1 or Method 2 on the options screen.
	 */
	int controlMethod;
	boolean musicOn;
	/**
	 * Time of the last key press in a play state; keyReleased compares it with the release time to
	 * spot a quick tap, which starts a dash.
	 */
	long lastTime;
	int heldDirection;
	Image mapImage;
	/**
	 * Team dot positions on the world map. simulateRound swaps in per-team {wins, losses} and
	 * parks the dots in mapPoints, and screen 35 restores them on exit.
	 */
	int[][] formationPoints;
	int[][] mapPoints;
	/**
	 * Seven effect tiles cut from super.png. drawPlayer uses 0 for the kick skill, 1 and 2 while
	 * juggling, and 3 as a backing under 4 or 5 (modes 13 and 14) or 6 (mode 15).
	 */
	Image[] superImages;
	Image[] refereeFrames;
	public final int STATE_ZERO;
	public final int STATE_TWO;
	public final int STATE_THREE;
	public final int STATE_FOUR;
	public final int STATE_FIVE;
	public final int STATE_SIX;
	public final int STATE_SEVEN;
	public final int STATE_EIGHT;
	public final int STATE_NINE;
	public final int STATE_TEN;
	public final int STATE_ELEVEN;
	public final int STATE_TWELVE;
	public final int STATE_FOURTEEN;
	public final int STATE_FIFTEEN;
	public final int STATE_SIXTEEN;
	public final int STATE_SEVENTEEN;
	public final int STATE_EIGHTEEN;
	public final int STATE_NINETEEN;
	public final int STATE_TWENTY;
	public final int STATE_TWENTY_ONE;
	public final int STATE_TWENTY_TWO;
	public final int STATE_TWENTY_THREE;
	public final int STATE_TWENTY_FOUR;
	public final int STATE_TWENTY_FIVE;
	public final int STATE_TWENTY_SIX;
	public final int STATE_TWENTY_SEVEN;
	public final int STATE_TWENTY_EIGHT;
	public final int STATE_TWENTY_NINE;
	public final int STATE_THIRTY;
	public final int STATE_THIRTY_ONE;
	public final int STATE_THIRTY_TWO;
	public final int STATE_THIRTY_THREE;
	public final int STATE_THIRTY_FOUR;
	public final int STATE_THIRTY_FIVE;
	public final int STATE_THIRTY_SIX;
	public final int STATE_THIRTY_SEVEN;
	public final int STATE_THIRTY_EIGHT;
	public final int STATE_THIRTY_NINE;
	public final int STATE_FORTY;
	public final int STATE_FORTY_ONE;
	public final int STATE_FORTY_TWO;
	public final int STATE_FORTY_THREE;
	public final int STATE_FORTY_FOUR;
	public final int STATE_FORTY_FIVE;
	public final int STATE_FORTY_SIX;
	public final int STATE_FIFTY;
	public final int STATE_FIFTY_ONE;
	public final int STATE_FIFTY_TWO;
	public final int STATE_FIFTY_THREE;
	public final int STATE_FIFTY_FOUR;
	public final int STATE_FIFTY_FIVE;
	public final int STATE_FIFTY_SIX;
	public final int STATE_FIFTY_SEVEN;
	public final int STATE_FIFTY_EIGHT;
	/**
	 * The world is 360 by 209 pixels, with the goal lines at x 20 and 340 inside it.
	 */
	public final int FIELD_LIMIT_X;
	public final int FIELD_LIMIT_Y;
	/**
	 * Fixed screen size; the camera point maps to screen (64, 80), the centre.
	 */
	public final int SCREEN_WIDTH;
	public final int SCREEN_HEIGHT;
	/**
	 * Key codes of the digit keys 1 to 9, the same values keyPressed switches on.
	 */
	public final int NUM_KEY_1;
	public final int NUM_KEY_2;
	public final int NUM_KEY_3;
	public final int NUM_KEY_4;
	public final int NUM_KEY_5;
	public final int NUM_KEY_6;
	public final int NUM_KEY_7;
	public final int NUM_KEY_8;
	public final int NUM_KEY_9;

	/**
	 * Sets the constants and unlocks the bonus team when the record9 store exists. It loads only
	 * the logo that the first screen needs; everything else is built later by updateIntroScreen
	 * while screen 44 is shown.
	 */
	public SoccerCanvas(SoccerMIDlet midlet) {
		STATE_ZERO = 0;
		STATE_TWO = 2;
		STATE_THREE = 3;
		STATE_FOUR = 4;
		STATE_FIVE = 5;
		STATE_SIX = 6;
		STATE_SEVEN = 7;
		STATE_EIGHT = 8;
		STATE_NINE = 9;
		STATE_TEN = 10;
		STATE_ELEVEN = 11;
		STATE_TWELVE = 12;
		STATE_FOURTEEN = 14;
		STATE_FIFTEEN = 15;
		STATE_SIXTEEN = 16;
		STATE_SEVENTEEN = 17;
		STATE_EIGHTEEN = 18;
		STATE_NINETEEN = 19;
		STATE_TWENTY = 20;
		STATE_TWENTY_ONE = 21;
		STATE_TWENTY_TWO = 22;
		STATE_TWENTY_THREE = 23;
		STATE_TWENTY_FOUR = 24;
		STATE_TWENTY_FIVE = 25;
		STATE_TWENTY_SIX = 26;
		STATE_TWENTY_SEVEN = 27;
		STATE_TWENTY_EIGHT = 28;
		STATE_TWENTY_NINE = 29;
		STATE_THIRTY = 30;
		STATE_THIRTY_ONE = 31;
		STATE_THIRTY_TWO = 32;
		STATE_THIRTY_THREE = 33;
		STATE_THIRTY_FOUR = 34;
		STATE_THIRTY_FIVE = 35;
		STATE_THIRTY_SIX = 36;
		STATE_THIRTY_SEVEN = 37;
		STATE_THIRTY_EIGHT = 38;
		STATE_THIRTY_NINE = 39;
		STATE_FORTY = 40;
		STATE_FORTY_ONE = 41;
		STATE_FORTY_TWO = 42;
		STATE_FORTY_THREE = 43;
		STATE_FORTY_FOUR = 44;
		STATE_FORTY_FIVE = 45;
		STATE_FORTY_SIX = 46;
		STATE_FIFTY = 50;
		STATE_FIFTY_ONE = 51;
		STATE_FIFTY_TWO = 52;
		STATE_FIFTY_THREE = 53;
		STATE_FIFTY_FOUR = 54;
		STATE_FIFTY_FIVE = 55;
		STATE_FIFTY_SIX = 56;
		STATE_FIFTY_SEVEN = 57;
		STATE_FIFTY_EIGHT = 58;
		FIELD_LIMIT_X = 360;
		FIELD_LIMIT_Y = 209;
		SCREEN_WIDTH = 128;
		SCREEN_HEIGHT = 160;
		NUM_KEY_1 = 49;
		NUM_KEY_2 = 50;
		NUM_KEY_3 = 51;
		NUM_KEY_4 = 52;
		NUM_KEY_5 = 53;
		NUM_KEY_6 = 54;
		NUM_KEY_7 = 55;
		NUM_KEY_8 = 56;
		NUM_KEY_9 = 57;
		this.midlet = midlet;
		// hasRecord leaves the store open when it succeeds, so the store is closed straight away.
		if (hasRecord("record9")) {
			bonusUnlocked = true;
			closeStore();
		}
		logoImage = loadImage("/Image/logo.png");
	}

	/**
	 * Game loop. Each pass runs the current screen's update, paints synchronously, then sleeps the
	 * rest of the frame. An update can change screen partway through a pass, so several branches
	 * test screen again before doing more.
	 */
	public void run() {
		try {
			while (true) {
				long startTime = System.currentTimeMillis();
				switch (screen) {
					// Logo screen: cursor counts frames both here and in drawIntro. Leaving goes
					// to the music question, screen 2.
					case 0:
						cursor++;
						if (cursor == 30) {
							enterState(2, 0);
						}
						break;
					case 3:
						runIntro();
						break;
					case 4:
						// Title screen: cursor steps through 0, 90, 180 and 270, wrapping at 360.
						cursor = (cursor + 90) % 360;
						break;
					case 10:
						runTutorial();
						break;
					case 16:
					case 37:
						advanceLoading();
						break;
					// Loader: phase 0 builds the game's objects and images one step a frame, and
					// phase 1 prepares the how-to-play lesson.
					case 44:
						switch (phase) {
							case 0:
								updateIntroScreen();
								break;
							case 1:
								advanceLoading();
								break;
							default:
								break;
						}
						// The step may have left this screen through enterState, which zeroes
						// cursor for the next screen. Counting here would then skip that screen's
						// frame 0.
						if (screen == 44) {
							cursor++;
						}
						break;
					// Match play. Ball and holder positions are recorded before anything moves, so
					// the camera can follow by the same distance.
					case 50:
						{
							int ballX = ball.posX;
							int holderX = players[ball.holder].posX;
							int ballY = ball.posY;
							int holderY = players[ball.holder].posY;
							// Tackles and ball pickups resolve first, so the AI and the actions
							// below see this frame's owner.
							resolveCollisions();
							updateOpponents();
							updateReferee();
							tryStartFight();
							runActions(0, 11);
							// A goal or a started skill can change screen above; the ball then
							// stays put for this frame.
							if (screen == 50) {
								updateBall();
							}
							// The camera follows the ball while it flies and its holder otherwise,
							// unless the holder is busy in a mode of 4 or more.
							if (ball.airborne) {
								updateCamera(ball.posX, ball.posY, ballX, ballY);
							} else if (players[ball.holder].mode < 4) {
								updateCamera(players[ball.holder].posX, players[ball.holder].posY, holderX, holderY);
							}
							// Only the ten players are clamped, so the referee can walk off the
							// field.
							clampPlayers(0, 10);
							clampBall();
							// match clock; -1 means no time limit
							if (timeLeft != -1) {
								// The clock has run out. A drawn World Cup match switches to no
								// limit (-1) and plays on until clampBall counts a goal; any other
								// match goes to the time-up celebration, screen 58. Example: at
								// 130 ms a frame, a 120000 ms match lasts about 923 frames.
								if (timeLeft < 0) {
									if (gameMode == 2 && matchStats[0][1] == matchStats[1][1]) {
										timeLeft = -1;
										break;
									}
									screen = 58;
									break;
								}
								timeLeft -= frameDelay;
							}
							break;
						}
					case 51:
						updateSkillCutIn();
						break;
					// Referee leaving: only player 10 acts until he is fully off screen; then he
					// is parked and the match resumes.
					case 52:
						runActions(10, 11);
						if (!isOnScreen(spriteFrames[0][0], players[10].posX, players[10].posY)) {
							initCamera();
							players[10].setPosition(0, -100, -100);
							players[10].reset();
							screen = 50;
						}
						break;
					// Control mini game: player 0 carries the ball past defenders 1 to 8.
					case 53:
						{
							int prevX = players[controlledPlayer].posX;
							int prevY = players[controlledPlayer].posY;
							// A defender touching the ball fails the run by setting delay to -1.
							checkBallStolen(1, 9);
							moveDefenders(1, 9);
							runActions(0, 9);
							updateBall();
							updateCamera(players[controlledPlayer].posX, players[controlledPlayer].posY, prevX, prevY);
							updateFieldPlay();
							keepCarrierInLane();
							break;
						}
					// Pass mini game: players 0 and 1 pass their way past defenders 2 to 8.
					case 54:
						checkBallStolen(2, 9);
						tryReceivePass();
						moveDefenders(2, 9);
						updatePartnerRun();
						runActions(0, 9);
						updateBall();
						// While a ground pass rolls, the camera leads it by 42 pixels, held at
						// 296, the right-most camera x.
						if (ball.state == 3) {
							cameraX = ball.posX + 42 > 296 ? 296 : ball.posX + 42;
						}
						updateFieldPlay();
						break;
					// Break away: the user dodges rivals 1 to hitCount - 1, while timeLeft counts
					// the time survived upward.
					case 55:
						{
							int prevX = players[controlledPlayer].posX;
							int prevY = players[controlledPlayer].posY;
							prepareAttack();
							updateAttack();
							runActions(0, hitCount);
							updateBall();
							if (players[controlledPlayer].mode < 4) {
								updateCamera(players[controlledPlayer].posX, players[controlledPlayer].posY, prevX, prevY);
							}
							clampPlayers(0, hitCount);
							clampBall();
							timeLeft += frameDelay;
							// Index 9 is the goalkeeper slot, so rivals stop arriving once eight
							// are on.
							if (hitCount < 9) {
								spawnNextRival();
							}
							finishAttack();
							break;
						}
					// One-on-one fight between controlledPlayer and rivalIndex.
					case 56:
						{
							int prevX = players[controlledPlayer].posX;
							int prevY = players[controlledPlayer].posY;
							updateDefense();
							// hitCount 0 means no combo is running, so the rival decides what to
							// do.
							if (hitCount == 0) {
								updateRivalFighter();
							}
							// Inside a match with the clock still valid, the rest of the field
							// keeps playing, and the user touching the ball ends the fight. In the
							// fight mini game and in brawls only the two fighters act.
							if (gameMode != 10 && (timeLeft == -1 || timeLeft >= 0)) {
								updateSpectators();
								if (checkBallContact(controlledPlayer)) {
									screen = 50;
								}
								updateBall();
								if (rivalIndex == 10) {
									runActions(0, 11);
								} else {
									runActions(0, 10);
								}
								clampBall();
							} else {
								runActions(controlledPlayer, controlledPlayer + 1);
								runActions(rivalIndex, rivalIndex + 1);
							}
							// The camera follows the fighter while he walks, dashes, skids or
							// tackles; while he is lifted (offsetY not 0) only its x follows.
							if (players[controlledPlayer].mode < 4 && players[controlledPlayer].mode > 0 || players[controlledPlayer].mode == 7) {
								updateCamera(players[controlledPlayer].posX, players[controlledPlayer].posY, prevX, prevY);
							} else if (players[controlledPlayer].offsetY != 0) {
								updateCamera(players[controlledPlayer].posX, prevY, prevX, prevY);
							}
							clampPlayers(controlledPlayer, controlledPlayer + 1);
							clampPlayers(rivalIndex, rivalIndex + 1);
							// The fight mini game times the fight upward; a match clock counts
							// down only while it is still 0 or more.
							if (gameMode == 10) {
								timeLeft += frameDelay;
							} else if (timeLeft >= 0) {
								timeLeft -= frameDelay;
							}
							// The bound of -3 leaves the codes -1, -2 and -3 alone, so only a
							// clock that has run below zero ends the fight as time up; for
							// example, 0 minus one 130 ms frame gives -130. A level World Cup
							// score turns it into play without limit instead.
							if (timeLeft < -3) {
								if (gameMode == 2 && matchStats[0][1] == matchStats[1][1]) {
									timeLeft = -1;
								} else {
									screen = 23;
								}
							}
							// The rival is checked first; the user is checked only if that did not
							// already change screen.
							checkKnockOut(rivalIndex);
							if (screen == 56) {
								checkKnockOut(controlledPlayer);
							}
							// With a referee, an exhausted rival standing idle is replaced by the
							// referee. An exhausted user lying down either hands the kill to the
							// computer and resumes the match, or, against the referee, sends the
							// referee walking off through screen 52.
							if (refereeOn) {
								if (life[rivalIndex] == 0 && players[rivalIndex].mode == 0 && rivalIndex != 10) {
									prepareReferee();
									break;
								}
								if (life[controlledPlayer] == 0 && players[controlledPlayer].mode == 11) {
									if (rivalIndex != 10) {
										initCamera();
										screen = 50;
										matchStats[1][4]++;
										break;
									}
									// The referee heads right when the camera is in the left half
									// of the field (centre 180) and left otherwise, facing the way
									// he walks.
									players[10].setVelocity(cameraX < 180 ? 8 : -8, 0);
									players[10].mode = 1;
									players[10].facing = players[10].velX > 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
									screen = 52;
								}
							}
							break;
						}
					// Brawl: everyone swings until only the two chosen fighters are left standing;
					// then they fight it out on screen 56.
					case 57:
						updateBrawlers();
						if (isBrawlOver()) {
							hitCount = 0;
							screen = 56;
						}
						runActions(0, playerCount);
						break;
					// Goal or time-up celebration: players emote and the ball coasts. After 35
					// frames the result screen 23 opens.
					case 58:
						startEmotes();
						runActions(0, 10);
						updateBall();
						clampPlayers(0, 10);
						// After time up with the ball on the pitch, the ball is kept inside the
						// field. After a goal it is held between the goal posts, unless it is a
						// skill shot.
						if (timeLeft < -1 && ball.posX >= 20 && ball.posX <= 340) {
							clampBall();
						} else if (ball.state != 6) {
							clampToGoals();
						}
						cursor++;
						if (cursor == 35) {
							enterState(23, 0);
						}
						break;
					default:
						break;
				}
				// serviceRepaints makes paint finish before the frame time is measured, so drawing
				// counts toward the frame.
				repaint();
				serviceRepaints();
				System.gc();
				long runTime = System.currentTimeMillis();
				// menus run at a fixed 100 ms frame, match states use frameDelay
				if (screen < 50) {
					// Example: a menu frame that took 30 ms sleeps 70 ms; one that took over 100
					// ms does not sleep.
					if (runTime - startTime < 100L) {
						Thread.sleep(100L - runTime + startTime);
					}
					continue;
				}
				// Example: with frameDelay 130, a frame that took 50 ms sleeps 80 ms.
				if (runTime - startTime < frameDelay) {
					Thread.sleep(frameDelay - runTime + startTime);
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop, and with it the game thread.
			e.printStackTrace();
		}
	}

	/**
	 * Scripted demo on screen 3. cursor is the frame number and phase the current challenger, 1 to
	 * 4, moved on by advanceScene. Only players 0 to 4 act, and after frame 121 the title screen
	 * opens.
	 */
	private void runIntro() {
		// From frame 43 to 82 player 0 runs at the challengers at 8 pixels a frame, heading right
		// for even phases and left for odd ones.
		if (players[0].mode == 0 && cursor > 42 && cursor < 83) {
			players[0].setMode(1);
			players[0].facing = phase % 2 == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
			players[0].velX = players[0].facing == 0 ? 8 : -8;
		}
		// The running challenger punches once player 0 is within 20 pixels of him.
		if (players[phase].mode == 1 && inRange(players[0].posX, players[phase].posX, -20, 20)) {
			players[phase].setMode(8);
		}
		switch (cursor) {
			case 0:
				startMusic();
				break;
			case 9://head ball
				players[0].setMode(12);
				break;
			case 19://bouncing
				// The ball bounces off at 20 pixels a frame for 8 frames.
				ball.launch(3, 20, 0);
				ball.limit = 8;
				break;
			case 22:
				ball.velX = -ball.velX;
				players[0].knockDown(-20);
				break;
			case 42:
				players[0].setMode(14);
				break;
			case 48:
				players[1].mode = 1;
				break;
			case 54:
				players[0].setMode(8);
				break;
			case 57:
				advanceScene();
				break;
			case 64:
				players[0].setMode(18);
				advanceScene();
				break;
			case 70:
				players[0].setMode(7);
				break;
			case 73:
				advanceScene();
				break;
			case 83:
				players[0].setMode(17);
				players[phase].knockDown(-40);
				break;
			case 88://head ball
			case 100:
				players[0].setMode(12);
				break;
			case 115:
				players[0].setMode(13);
				break;
			case 120:
				players[0].knockDown(-40);
				break;
			default:
				break;
		}
		runActions(0, 5);
		updateBall();
		if (cursor < 121) {
			cursor++;
		} else {
			enterState(4, 0);
		}
	}

	/**
	 * Knocks down the current challenger and sets the next one running; the velocity
	 * updateIntroScreen gave him carries him in.
	 */
	private void advanceScene() {
		players[phase].knockDown(-30);
		phase++;
		players[phase].mode = 1;
	}

	/**
	 * Drives the how-to-play screen (10). Each lesson, phase 0 to 6, is a script keyed by cursor
	 * frame; reaching its last frame calls advancePhase, which rebuilds the scene and zeroes
	 * cursor.
	 */
	private void runTutorial() {
		switch (phase) {
			case 0:
				// Walking lesson: up, down, left and right at the player's speed, six frames each,
				// then a run at speed plus 5 that turns into a dash (mode 2).
				switch (cursor) {
					case 20:
						players[0].mode = 1;
						players[0].setVelocity(0, -players[0].attributes[3]);
						break;
					case 26:
						players[0].reset();
						break;
					case 36:
						players[0].mode = 1;
						players[0].setVelocity(0, players[0].attributes[3]);
						break;
					case 42:
						players[0].reset();
						break;
					case 52:
						players[0].mode = 1;
						players[0].setVelocity(-players[0].attributes[3], 0);
						players[0].facing = DirectGraphics.FLIP_HORIZONTAL;
						break;
					case 58:
						players[0].reset();
						break;
					case 68:
						players[0].mode = 1;
						players[0].setVelocity(players[0].attributes[3], 0);
						players[0].facing = 0;
						break;
					case 74:
						players[0].reset();
						break;
					case 84:
						players[0].mode = 1;
						players[0].setVelocity(players[0].attributes[3] + 5, 0);
						break;
					case 86:
						players[0].mode = 2;
						break;
					default:
						break;
				}
				if (cursor == 100) {
					advancePhase();
					break;
				}
				runActions(0, 1);
				break;

			// Pass lesson: control switches to the partner at frame 20, and he traps the ball at
			// frame 23.
			case 1:
				switch (cursor) {
					case 20:
						passToPartner();
						break;
					case 23:
						players[1].setMode(6);
						ball.state = 2;
						ball.holder = 1;
						break;
					default:
						break;
				}
				if (cursor == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateBall();
				break;

			// Shoot lesson: the shot flies at 20 pixels a frame, lifted 10, and the keeper (player
			// 1) catches it at frame 25 and holds it for 8 frames.
			case 2:
				switch (cursor) {
					case 20:
						players[0].setMode(5);
						break;
					case 23:
						ball.launch(5, 20, 0);
						ball.posZ = -10;
						ball.posY += ball.posZ;
						break;
					case 25:
						ball.state = 2;
						ball.posZ = 0;
						ball.limit = ball.frame + 8;
						players[1].setMode(19);
						ball.holder = 1;
						break;
					default:
						break;
				}
				if (cursor == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateBall();
				break;

			// Skill lesson. startSkill moves to the cut-in screen, so the increment at the bottom
			// will not run. Counting here first stops frame 20 from starting the skill again when
			// updateSkillCutIn returns to this screen.
			case 3:
				switch (cursor) {
					case 20:
						cursor++;
						startSkill(0);
						break;
					case 24:
						players[1].knockDown(-30);
						break;
					default:
						break;
				}
				if (cursor == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateBall();
				break;

			// Block lesson: both players run at each other, player 0 slides at frame 24, and the
			// ball breaks loose at frame 25.
			case 4:
				switch (cursor) {
					case 20:
						players[0].mode = 1;
						players[0].setVelocity(players[0].attributes[3], 0);
						players[1].mode = 1;
						players[1].setVelocity(-8, 0);
						break;
					case 24:
						players[0].setMode(7);
						break;
					case 25:
						players[1].knockDown(-20);
						launchBall(0);
						break;
					default:
						break;
				}
				if (cursor == 45) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateBall();
				break;

			// Fight lesson: the partner walks in, player 0 punches, and the partner staggers twice
			// before falling at frame 40.
			case 5:
				switch (cursor) {
					case 20:
						players[1].mode = 1;
						players[1].setVelocity(-8, 0);
						break;
					case 25:
						players[0].setMode(8);
						break;
					case 28:
					case 33:
						players[1].setMode(9);
						break;
					case 34:
						hitCount = -4;
						break;
					case 40:
						players[1].knockDown(-20);
						break;
					default:
						break;
				}
				if (cursor == 50) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				break;

			// Substitution lesson: the camera pans right 10 pixels a frame for ten frames, then
			// control passes to player 1 and the camera pans back.
			case 6:
				if (cursor > 25 && cursor < 36) {
					cameraX += 10;
					break;
				}
				if (cursor > 50 && cursor < 61) {
					controlledPlayer = 1;
					cameraX -= 10;
					break;
				}
				if (cursor == 70) {
					advancePhase();
				}
				break;
			default:
				break;
		}
		// advancePhase may have left the tutorial; cursor must then keep the 0 it set.
		if (screen == 10) {
			cursor++;
		}
	}

	/**
	 * Moves to the next lesson, or back to the main menu after lesson 6, and lays out the players,
	 * ball and camera for it.
	 */
	private void advancePhase() {
		phase++;
		cursor = 0;
		if (phase > 6) {
			// Main menu, with the cursor wrapping over its ten entries (bound 9).
			enterState(5, 9);
			return;
		}
		// per lesson: x of player 0 (facing right) and of player 1 (facing left), who holds the ball, camera x;
		// player 2, drawn in the pass lesson only, stands further off than player 1
		int[] spot = new int[][]{{160, 0, 0, 182}, {140, 190, 0, 175}, {270, 333, 0, 296}, {170, 225, 0, 226},
				{150, 245, 1, 200}, {150, 232, 0, 190}, {260, 130, 1, 150}}[phase];
		// Players 0 to 2 stand still; player 0 faces right, the others left, and player 2 waits at
		// (210, 130).
		for (int i = 0; i < 3; i++) {
			players[i].reset();
			players[i].setPosition(i == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL, i < 2 ? spot[i] : 210, i < 2 ? 108 : 130);
		}
		// spot[2] names the holder, 0 or 1.
		ball.holder = spot[2];
		ball.posZ = 0;
		ball.attachTo(players[ball.holder]);
		// no ball in the move and fight lessons
		ball.state = phase == 0 || phase == 5 ? -1 : 1;
		// the fight lesson chains its punches (Player2.punch): -2 lets the second follow, the script sets -4 for the third
		hitCount = phase == 5 ? -2 : 0;
		controlledPlayer = 0;
		cameraX = spot[3];
		cameraY = 108;
	}

	/**
	 * In a match, a punch that reaches its frame 4 while the puncher is visible knocks down the
	 * first away player in reach and costs him life. If the ball is then free, rolling or
	 * bouncing, every walking player stops and the one-on-one fight screen 56 starts against that
	 * player, counting a fight for both sides.
	 */
	private void tryStartFight() {
		if (players[controlledPlayer].mode == 8 && players[controlledPlayer].spriteFrame == 4) {
			for (int i = 5; i < 10; i++) {
				if (isOnScreen(spriteFrames[0][4], players[controlledPlayer].posX, players[controlledPlayer].posY) && isInPlay(i) && isInReach(controlledPlayer, i, 20)) {
					players[i].facing = players[controlledPlayer].facing == 0 ? DirectGraphics.FLIP_HORIZONTAL : 0;
					players[i].knockDown(-20);
					dealHitDamage(controlledPlayer, i);
					// Hitting the holder knocks the ball loose, which puts it in state 3 or 4.
					if (i == ball.holder && (ball.state == 1 || ball.state == 2)) {
						launchBall(controlledPlayer);
					}
					// If the ball is still held or in a shot, no fight starts.
					if (ball.state != 0 && ball.state != 3 && ball.state != 4) {
						return;
					}
					for (int j = 0; j < 10; j++) {
						if (players[j].mode == 1) {
							players[j].reset();
						}
					}
					hitCount = 0;
					rivalIndex = i;
					screen = 56;
					matchStats[0][3]++;
					matchStats[1][3]++;
					return;
				}
			}
		}
	}

	/**
	 * Knocks the ball loose off the hitter. A low ball rolls 10 pixels a frame the way he faces,
	 * for 4 frames; a ball 10 or more pixels up drops straight down as a bounce.
	 */
	private void launchBall(int hitter) {
		ball.gravity = 8;
		if (ball.posZ > -10) {
			ball.launch(3, players[hitter].facing == 0 ? 10 : -10, 0);
			ball.posZ = 0;
			ball.limit = 4;
		} else {
			ball.launch(4, 0, 0);
			ball.velZ = ball.gravity;
		}
		ball.airborne = true;
	}

	/**
	 * False for modes 10 and 11, the drift and lie-down states after a knockdown.
	 */
	private boolean isInPlay(int index) {
		if (players[index].mode != 10 && players[index].mode != 11) {
			return true;
		}
		return false;
	}

	/**
	 * Each slide in its first five steps checks who it hits; then outfield players 1 to 8 try for
	 * the ball in index order.
	 */
	private void resolveCollisions() {
		for (int i = 0; i < 10; i++) {
			if (players[i].mode == 7 && players[i].step < 5) {
				checkContacts(i, 10);
			}
		}
		// The loop stops at the first player who gets the ball, so only one player can claim it in
		// a frame.
		for (int i = 1; i < 9 && !checkBallContact(i); i++) {}
	}

	/**
	 * Knocks down every player in play within 14 pixels sideways and from 8 above to 1 below the
	 * tackler's row, turning him to face the tackler. In a match, a hit on the holder of a held or
	 * trapped ball counts a block, gives the tackling side 8 power and the other side 4, and
	 * knocks the ball loose; every hit there also costs life. On other screens, hitting the user's
	 * player knocks the ball loose.
	 */
	private void checkContacts(int tackler, int extent) {
		for (int j = 0; j < extent; j++) {
			if (j != tackler && isInPlay(j) && inRange(players[j].posX, players[tackler].posX, -15, 15) && inRange(players[j].posY, players[tackler].posY, -9, 2)) {
				if (screen == 50) {
					if ((ball.state == 1 || ball.state == 2) && j == ball.holder) {
						if (tackler < 5 && j > 4) {
							addPower(8, 4);
							matchStats[0][2]++;
						} else if (tackler > 4 && j < 5) {
							addPower(4, 8);
							matchStats[1][2]++;
						}
						ball.airborne = true;
						launchBall(tackler);
					}
					dealHitDamage(tackler, j);
				} else if (j == controlledPlayer) {
					launchBall(tackler);
				}
				players[j].facing = players[tackler].facing == 0 ? DirectGraphics.FLIP_HORIZONTAL : 0;
				players[j].knockDown(-20);
			}
		}
	}

	private void addPower(int homeGain, int awayGain) {
		homePower += homeGain;
		awayPower += awayGain;
	}

	/**
	 * Tries to give the ball to player i and returns true only when he gets it; shots and skill
	 * shots knock him down instead and return false. Feet are taken as posY + 5, so a ground ball
	 * is matched against that point.
	 */
	private boolean checkBallContact(int i) {
		switch (ball.state) {
			case 0://free
				// A player on his feet takes a free ball when his feet are within 10 pixels of it
				// in x and 7 in y.
				if (players[i].mode < 4 && inRange(players[i].posX, ball.posX, -11, 11) && inRange(players[i].posY + 5, ball.posY, -8, 8)) {
					ball.state = 1;
					setBallOwner(i);
					return true;
				}
				break;
			case 3:
			case 4://bouncing
				// A pass less than 16 pixels up can be trapped by anyone but its passer. In the
				// air it is matched against the body, on the ground against the feet.
				if (players[i].mode < 4 && i != ball.holder && ball.posZ > -16 && inRange(players[i].posX, ball.posX, -11, 11)
						&& (ball.posZ < 0 && inRange(players[i].posY, ball.posY, -11, 6)
						|| ball.posZ == 0 && inRange(players[i].posY + 5, ball.posY, -6, 6))) {
					players[i].setMode(6);
					players[i].facing = players[i].posX < ball.posX ? 0 : DirectGraphics.FLIP_HORIZONTAL;
					// A rolling pass has ball.limit set six frames past its current frame as it is
					// trapped.
					if (ball.state == 3) {
						ball.limit = ball.frame + 6;
					}
					ball.state = 2;
					setBallOwner(i);
					return true;
				}
				break;
			case 5://shot
				// A shot knocks over anyone in its path after its first frame, hurting him as if
				// the shooter had hit him, and bounces back.
				if (players[i].offsetY == 0 && ball.frame > 1 && inRange(players[i].posX, ball.posX, -10, 10)
						&& inRange(players[i].posY, ball.posY, -15, 15)) {
					players[i].facing = ball.velX > 0 ? DirectGraphics.FLIP_HORIZONTAL : 0;
					players[i].knockDown(-20);
					dealHitDamage(ball.holder, i);
					ball.velX = -ball.velX;
				}
				break;
			case 6://skill shot
				// A skill shot knocks down anyone but its user, costs him 10 life and lowers
				// hitCount.
				if (i != skillPlayer && players[i].offsetY == 0 && inRange(players[i].posX, ball.posX, -10, 10)
						&& inRange(players[i].posY, ball.posY, -15, 15)) {
					players[i].facing = ball.velX > 0 ? DirectGraphics.FLIP_HORIZONTAL : 0;
					players[i].knockDown(-30);
					drainLife(i, 10);
					hitCount--;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Shock of a finished skill. In a match, outfielders 1 to 8 within 35 pixels of the skill
	 * player are knocked back. In a fight only the one of the user and the rival who did not use
	 * the skill is knocked back, and hitCount becomes -4.
	 */
	private void knockBackNearby() {
		if (screen == 50) {
			for (int i = 1; i < 9; i++) {
				if (i != skillPlayer && isNearby(skillPlayer, i)) {
					knockBack(i);
				}
			}
		} else if (isNearby(controlledPlayer, rivalIndex)) {
			if (skillPlayer == controlledPlayer) {
				knockBack(rivalIndex);
			}
			if (skillPlayer == rivalIndex) {
				knockBack(controlledPlayer);
			}
			hitCount = -4;
		}
	}

	/**
	 * True when both x and y differ by less than 35 pixels.
	 */
	private boolean isNearby(int player1, int player2) {
		if (inRange(players[player1].posX, players[player2].posX, -35, 35) && inRange(players[player1].posY, players[player2].posY, -35, 35)) {
			return true;
		}
		return false;
	}

	/**
	 * Knocks player i away from the skill player and costs him 20 life, unless he is already down
	 * or knocked out (mode 15).
	 */
	private void knockBack(int i) {
		if (isInPlay(i) && players[i].mode != 15) {
			players[i].facing = players[i].posX < players[skillPlayer].posX ? 0 : DirectGraphics.FLIP_HORIZONTAL;
			players[i].knockDown(-30);
			drainLife(i, 20);
		}
	}

	/**
	 * A referee who is not parked walks toward the side chosen by the camera's half while he is
	 * still visible; once off screen he is reset and parked at (-100, -100).
	 */
	private void updateReferee() {
		if (players[10].posX != -100 || players[10].posY != -100) {
			if (isOnScreen(spriteFrames[0][0], players[10].posX, players[10].posY)) {
				players[10].mode = 1;
				players[10].setVelocity(cameraX < 180 ? 8 : -8, 0);
				players[10].facing = players[10].velX > 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
			} else {
				players[10].reset();
				players[10].setPosition(0, -100, -100);
			}
		}
	}

	/**
	 * Each idle or walking player has a one-in-ten chance a frame to emote. After time up the
	 * leading side gets mode 13 and the other side 14, with 14 for everyone on a draw. After a
	 * goal the scoring side gets 13, judged by the ball being past the centre line at x 180.
	 */
	private void startEmotes() {
		for (int i = 0; i < 10; i++) {
			if (players[i].mode < 2 && randomInt(10) == 0) {
				if (timeLeft < 0) {
					if (matchStats[0][1] > matchStats[1][1]) {
						players[i].setMode(i < 5 ? 13 : 14);
					} else if (matchStats[0][1] < matchStats[1][1]) {
						players[i].setMode(i < 5 ? 14 : 13);
					} else {
						players[i].setMode(14);
					}
				} else if (ball.posX > 180) {
					players[i].setMode(i < 5 ? 13 : 14);
				} else {
					players[i].setMode(i < 5 ? 14 : 13);
				}
			}
		}
	}

	/**
	 * Match AI for every player the user is not steering, run once a frame. Keepers that are idle
	 * or walking follow updateGoalkeeper; what the rest do depends on the ball state.
	 */
	private void updateOpponents() {
		if (players[0].mode < 2) {
			updateGoalkeeper(0);
		}
		if (players[9].mode < 2) {
			updateGoalkeeper(9);
		}
		// Free ball: control passes to the home outfielder nearest it, the nearest away outfielder
		// runs for it, and other walkers stop.
		if (ball.state == 0) {
			setControlledPlayer(nearestToBall(1));
			int nearest = nearestToBall(5);
			if (players[nearest].mode < 2) {
				runToBall(nearest);
			}
			for (int i = 1; i < 9; i++) {
				if (i != controlledPlayer && i != nearest && players[i].mode == 1) {
					players[i].reset();
				}
			}
		} else if (ball.state != 3 && ball.state != 4 || ball.gravity != 8) {
			// Passes fly with gravity 12 (passBall); balls knocked loose by launchBall or parried
			// by a dive fly with 8. Team play below therefore runs for anything but a loose
			// rolling or bouncing ball, which the last branch chases. Nothing is decided while the
			// ball is being trapped (state 2).
			if (ball.state != 2) {
				if (ball.state == 1) {
					// An away outfielder carrying the ball on foot is steered by updateCarrier.
					if (ball.holder > 4 && ball.holder < 9 && players[ball.holder].mode < 2) {
						updateCarrier();
					}
					// While a keeper has the ball, the support slots stay as they are.
					if (ball.holder != 0 && ball.holder != 9) {
						updateSupportOrder();
					}
				}
				// The attacking side's four supporting players. An idle one emotes one time in 40
				// while the ball is held; otherwise he tries a trick or heads for his slot's
				// target.
				for (int i = 0; i < 4; i++) {
					int player = supportSlots[i];
					if (players[player].mode < 2 && player != ball.holder && player != controlledPlayer) {
						if (randomInt(40) == 0 && ball.state == 1) {
							players[player].setMode(14);
							players[player].facing = players[player].posX < ball.posX ? 0 : DirectGraphics.FLIP_HORIZONTAL;
						} else if (!tryTrick(player)) {
							moveToSupportPosition(i);
						}
					}
				}
				// The defending side's outfielders: 1 to 4 when an away player holds the ball, 5
				// to 8 otherwise.
				for (int i = ball.holder > 4 ? 1 : 5; i < (ball.holder > 4 ? 5 : 9); i++) {
					if (i != controlledPlayer && players[i].mode < 2 && !tryTrick(i)) {
						defend(i);
					}
				}
			}
		} else {
			// A knocked-loose ball: the nearest player of each side runs for it, except the user's
			// own player, and other walkers stop.
			int nearestHome = nearestToBall(1);
			if (nearestHome != controlledPlayer && players[nearestHome].mode < 2) {
				runToBall(nearestHome);
			}
			int nearestAway = nearestToBall(5);
			if (players[nearestAway].mode < 2) {
				runToBall(nearestAway);
			}
			for (int i = 1; i < 9; i++) {
				if (i != controlledPlayer && i != nearestHome && i != nearestAway && players[i].mode == 1) {
					players[i].reset();
				}
			}
		}
	}

	/**
	 * One chance in 20 to juggle while the player's count is under 50; each juggle adds 2 to the
	 * count.
	 */
	private boolean tryTrick(int i) {
		if (trickCounts[i] < 50 && randomInt(20) == 0) {
			players[i].setMode(12);
			trickCounts[i] += 2;
			return true;
		}
		return false;
	}

	/**
	 * Keeper AI: every frame he drifts back toward his goal spot (x 27 or 333, y 108), then reacts
	 * to the ball state. For the carrier test: a holder whose index differs from keeper 0's by
	 * less than 5 (1 to 4) is a teammate, while holder 5 differs by exactly 5 and is rushed; for
	 * keeper 9 the same cut separates 5 to 8 from 4.
	 */
	private void updateGoalkeeper(int i) {
		returnToGoal(i, i == 0 ? 27 : 333);
		switch (ball.state) {
			case 0:
				// A free ball within 49 pixels each way of his feet draws him out; one within 10
				// by 5 pixels is caught.
				if (inRange(ball.posY, players[i].posY + 5, -50, 50) && inRange(ball.posX, players[i].posX, -50, 50)) {
					runToBall(i);
				}
				catchIfInReach(i, 11, 6);
				break;
			case 1:
				if (ball.holder != i && !inRange(i, ball.holder, -5, 5) && inRange(ball.posY, players[i].posY + 5, -50, 50)
						&& inRange(ball.posX, players[i].posX, -50, 50)) {
					rushCarrier(i);
				}
				break;
			case 3:
			case 4:
			case 5:
				// A moving shot or pass that will reach his goal within the next frame's travel is
				// defended.
				if (ball.velX != 0 && isBallComingAtGoal(i)) {
					defendShot(i);
				}
				break;
			case 6:
				// A skill shot within 19 rows of him is answered with his own skill if his side
				// has 40 power; otherwise he tries to save it.
				if (inRange(players[i].posY, ball.posY, -20, 20) && isBallComingAtGoal(i)) {
					if (i == 0) {
						if (homePower > 39) {
							homePower -= 40;
							startSkill(i);
							break;
						}
						attemptSave(i);
						break;
					}
					if (awayPower > 39) {
						awayPower -= 40;
						startSkill(i);
						break;
					}
					attemptSave(i);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * True when the ball is in front of the keeper by less than one frame's travel plus one pixel.
	 * Example: keeper 0 at x 27 and the ball at 35 moving -12: the gap of 8 lies between 0 and 13.
	 */
	private boolean isBallComingAtGoal(int i) {
		if (i == 0 && inRange(ball.posX, players[i].posX, 0, -ball.velX + 1)
				|| i == 9 && inRange(ball.posX, players[i].posX, -ball.velX - 1, 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Stops and faces up-field once exactly on the spot; otherwise walks toward it.
	 */
	private void returnToGoal(int keeper, int goalX) {
		int distance = distanceSquared(players[keeper].posX, players[keeper].posY, goalX, 108);
		if (distance == 0) {
			players[keeper].reset();
			players[keeper].facing = keeper == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
		} else {
			moveTowards(keeper, goalX, 108, distance);
		}
	}

	/**
	 * Runs at the carrier and, within 20 pixels (400 squared), slides half the time.
	 */
	private void rushCarrier(int i) {
		int distance = distanceSquared(players[i].posX, players[i].posY, players[ball.holder].posX, players[ball.holder].posY);
		moveTowards(i, players[ball.holder].posX, players[ball.holder].posY, distance);
		if (distance < 400 && randomInt(2) == 0) {
			players[i].setMode(7);
		}
	}

	/**
	 * Compares the shot's power with the keeper's strength, attributes[4]. Example with strength
	 * 8: power 5 is caught and held for 8 frames; 6 to 9 knocks him down but turns the ball back,
	 * and a skill shot becomes a plain shot; 10 or more knocks him down and the ball flies on.
	 * Each failed save costs him 10 life.
	 */
	private void attemptSave(int i) {
		if (shotPower < players[i].attributes[4] - 2) {
			players[i].setMode(19);
			ball.state = 2;
			ball.limit = ball.frame + 8;
			setBallOwner(i);
		} else {
			if (shotPower < players[i].attributes[4] + 2) {
				deflectShot();
				ball.velX = -ball.velX;
			}
			players[i].facing = i == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
			players[i].knockDown(-30);
			drainLife(i, 10);
		}
	}

	/**
	 * offset is the keeper's feet row minus the ball's ground row. From 10 to 44 pixels either way
	 * he dives. Nearer, a ball less than 16 pixels up is caught within 29 by 9 pixels; farther
	 * away he lets it go.
	 */
	private void defendShot(int i) {
		int offset = players[i].posY + 5 - (ball.posY - ball.posZ);
		if (!inRange(offset, 0, 9, 45) && !inRange(offset, 0, -45, -9)) {
			if (ball.posZ > -16) {
				catchIfInReach(i, 30, 10);
			}
		} else {
			dive(i, offset);
		}
	}

	/**
	 * Catches when the ball's ground point is within reachX - 1 by reachY - 1 pixels of the
	 * keeper's feet.
	 */
	private void catchIfInReach(int keeper, int reachX, int reachY) {
		if (inRange(players[keeper].posX, ball.posX, -reachX, reachX) && inRange(players[keeper].posY + 5, ball.posY - ball.posZ, -reachY, reachY)) {
			players[keeper].setMode(19);
			holdBall(keeper);
		}
	}

	/**
	 * Dives toward the ball's side, frame 13 above or 14 below. Within 29 pixels he reaches the
	 * ball: an early plain shot is parried with a chance of (7 - frame) in 6, which is certain on
	 * frame 1 and 1 in 6 on frame 6, and it bounces back at a quarter of its speed while
	 * ball.holder's side gains 8 power; otherwise he holds it. Farther away, he lands 15 pixels
	 * short of it.
	 */
	private void dive(int keeper, int offset) {
		players[keeper].setMode(20);
		players[keeper].facing = keeper == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
		players[keeper].spriteFrame = offset > 0 ? 13 : 14;
		if (inRange(offset, 0, -30, 30)) {
			if (ball.state == 5 && randomInt(6) < 7 - ball.frame) {
				ball.launch(4, -ball.velX / 4, offset > 0 ? -3 : 3);
				ball.velZ = -20;
				if (ball.holder < 5) {
					homePower += 8;
				} else {
					awayPower += 8;
				}
			} else {
				holdBall(keeper);
			}
			players[keeper].posY = ball.posY + (offset > 0 ? 5 : -5);
			players[keeper].posX = players[keeper].facing == 0 ? ball.posX - (offset > 0 ? 4 : 2) : ball.posX + (offset > 0 ? 5 : 2);
		} else {
			players[keeper].posY = ball.posY + (offset > 0 ? 15 : -15);
		}
	}

	/**
	 * An airborne ball is brought to the ground and trapped for 8 frames; then the keeper becomes
	 * its owner.
	 */
	private void holdBall(int i) {
		if (ball.posZ != 0) {
			ball.limit = ball.frame + 8;
			ball.posZ = 0;
		}
		ball.state = 2;
		setBallOwner(i);
	}

	/**
	 * Away carrier. He runs left at his speed and shoots, or uses a skill, when shouldShoot says
	 * so; a skill needs x beyond 50 and 40 power. Otherwise he checks home players in play within
	 * 39 pixels. Against the first such player he passes one time in 15, or, if that player is 15
	 * or more pixels away sideways, sidesteps up or down away from him.
	 */
	private void updateCarrier() {
		players[ball.holder].facing = DirectGraphics.FLIP_HORIZONTAL;
		players[ball.holder].mode = 1;
		players[ball.holder].setVelocity(-players[ball.holder].attributes[3], 0);
		if (shouldShoot()) {
			if (players[ball.holder].posX > 50 && awayPower > 39) {
				awayPower -= 40;
				startSkill(ball.holder);
			} else {
				startShot(ball.holder);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (isInPlay(i) && inRange(players[i].posX, players[ball.holder].posX, -40, 40)
						&& inRange(players[i].posY, players[ball.holder].posY, -40, 40)) {
					if (randomInt(15) == 0) {
						passBall();
						return;
					}
					if (!inRange(players[i].posX, players[ball.holder].posX, -15, 15)) {
						players[ball.holder]
								.setVelocity(0, players[ball.holder].posY < players[i].posY ? -players[ball.holder].attributes[3] : players[ball.holder].attributes[3]);
						return;
					}
				}
			}
		}
	}

	/**
	 * Chance to shoot by x: under 80, always; 80 to 129, one minus 19/20 times 39/40, about 7
	 * percent; 130 to 179, 1 in 40; 180 and beyond, never.
	 */
	private boolean shouldShoot() {
		if (players[ball.holder].posX >= 80 && (players[ball.holder].posX >= 130 || randomInt(20) != 0)
				&& (players[ball.holder].posX >= 180 || randomInt(40) != 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Finds which of the five players from first to first + 4 is nearest the holder, skipping the
	 * holder himself. A zero distance is never kept, and a zero first guess is replaced by the
	 * next player.
	 */
	private int nearestPlayerIndex(int first) {
		int best = distanceSquared(players[ball.holder].posX, players[ball.holder].posY, players[first].posX, players[first].posY);
		int nearest = first;
		for (int j = first + 1; j < first + 5; j++) {
			int distance = distanceSquared(players[ball.holder].posX, players[ball.holder].posY, players[j].posX, players[j].posY);
			if (best == 0 || best > distance && distance != 0) {
				best = distance;
				nearest = j;
			}
		}
		return nearest;
	}

	/**
	 * Nearest of the four outfielders from first to first + 3. If that one is down, the first
	 * player in play within 49 pixels of the ball is returned instead; if there is none, the
	 * nearest is returned anyway.
	 */
	private int nearestToBall(int first) {
		int best = distanceSquared(ball.posX, ball.posY, players[first].posX, players[first].posY);
		int nearest = first;
		for (int j = first + 1; j < first + 4; j++) {
			int distance = distanceSquared(ball.posX, ball.posY, players[j].posX, players[j].posY);
			if (best > distance) {
				best = distance;
				nearest = j;
			}
		}
		if (!isInPlay(nearest)) {
			for (int j = first; j < first + 4; j++) {
				if (isInPlay(j) && inRange(players[j].posX, ball.posX, -50, 50) && inRange(players[j].posY + 5, ball.posY, -50, 50)) {
					return j;
				}
			}
			return nearest;
		}
		return nearest;
	}

	/**
	 * Aims 5 pixels above the ball so the player's feet, 5 below his position, arrive on it.
	 */
	private void runToBall(int i) {
		int distance = distanceSquared(players[i].posX, players[i].posY, ball.posX, ball.posY - 5);
		moveTowards(i, ball.posX, ball.posY - 5, distance);
	}

	/**
	 * Hands the ball to owner: flips the support slots to the new attacking side, moves the user's
	 * control, then recomputes the support targets, which read the new holder.
	 */
	public void setBallOwner(int owner) {
		// Support slots point at the team that is attacking
		if (ball.holder < 5 && owner > 4) {
			for (int i = 0; i < 4; i++) {
				if (supportSlots[i] < 5) {
					supportSlots[i] += 4;
				}
			}
		} else if (ball.holder > 4 && owner < 5) {
			for (int i = 0; i < 4; i++) {
				if (supportSlots[i] > 4) {
					supportSlots[i] -= 4;
				}
			}
		}
		// A home outfielder is steered by the user. For an away owner, control goes to the home
		// outfielder nearest the ball; the home keeper taking the ball leaves control where it
		// was.
		if (owner > 0 && owner < 5) {
			setControlledPlayer(owner);
		} else if (owner != 0) {
			setControlledPlayer(nearestToBall(1));
		}
		ball.holder = owner;
		onOwnerChanged();
	}

	/**
	 * Swaps the carrier into the slot that matches where he is, so the player who had that slot
	 * takes over his old target. The top band (y under 78) is slot 1, the bottom band (over 138)
	 * slot 2, and the middle the front slot 3; from slot 3 he moves to the back slot 0 when he has
	 * dropped behind its player.
	 */
	private void updateSupportOrder() {
		int slot = slotOf(ball.holder);
		if (players[ball.holder].posY < 78) {
			if (slot != 1) {
				swapSlots(1, slot);
			}
		} else if (players[ball.holder].posY > 138) {
			if (slot != 2) {
				swapSlots(2, slot);
			}
		} else {
			switch (slot) {
				case 1:
				case 2:
					swapSlots(3, slot);
					break;
				case 3:
					if (players[ball.holder].posX < players[supportSlots[0]].posX) {
						swapSlots(0, slot);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns 0 to 3, or 4 when the index is not in the slots; callers pass outfielders of the
	 * attacking side.
	 */
	private int slotOf(int index) {
		int slot;
		for (slot = 0; slot < 4 && supportSlots[slot] != index; slot++) {}
		return slot;
	}

	private void swapSlots(int slotA, int slotB) {
		int swapped = supportSlots[slotA];
		supportSlots[slotA] = supportSlots[slotB];
		supportSlots[slotB] = swapped;
	}

	private void moveToSupportPosition(int slot) {
		int player = supportSlots[slot];
		int distance = distanceSquared(supportPositions[slot][0], supportPositions[slot][1], players[player].posX, players[player].posY);
		if (distance == 0) {
			players[player].reset();
		} else {
			moveTowards(player, supportPositions[slot][0], supportPositions[slot][1], distance);
		}
	}

	/**
	 * Defender i shadows the opposite-side player in the same slot, 4 indices away. If that man is
	 * more than 20 pixels off he closes in. Near a man who is not walking he stands goal-side,
	 * meaning more than 15 pixels toward his own goal, or else steps there at his speed.
	 */
	private void markOpponent(int i) {
		int offset = ball.holder < 5 ? -4 : 4;
		int distance = distanceSquared(players[i].posX, players[i].posY, players[i + offset].posX, players[i + offset].posY);
		if (distance > 400) {
			moveTowards(i, players[i + offset].posX, players[i + offset].posY, distance);
		} else if (players[i + offset].mode != 1) {
			int gap = players[i].posX - players[i + offset].posX;
			if (ball.holder < 5 && gap > 15 || ball.holder > 4 && gap < -15) {
				players[i].reset();
				players[i].facing = ball.holder < 5 ? DirectGraphics.FLIP_HORIZONTAL : 0;
			} else {
				players[i].setVelocity(ball.holder < 5 ? players[i].attributes[3] : -players[i].attributes[3], 0);
				players[i].mode = 1;
			}
		}
	}

	/**
	 * Within 40 pixels of a carrier on foot (1600 squared) he closes in and, within 30, slides one
	 * time in 4; otherwise he marks his man.
	 */
	private void defend(int i) {
		int distance = distanceSquared(players[i].posX, players[i].posY, players[ball.holder].posX, players[ball.holder].posY);
		if (distance < 1600 && ball.state == 1) {
			moveTowards(i, players[ball.holder].posX, players[ball.holder].posY, distance);
			if (distance < 900 && randomInt(4) == 0) {
				players[i].setMode(7);
			}
		} else {
			markOpponent(i);
		}
	}

	/**
	 * The user's block: a slide aimed at the carrier when within 30 pixels, otherwise straight
	 * ahead at 8 pixels a frame.
	 */
	private void pressCarrier() {
		int distance = distanceSquared(players[controlledPlayer].posX, players[controlledPlayer].posY, players[ball.holder].posX, players[ball.holder].posY);
		if (distance < 900) {
			moveTowards(controlledPlayer, players[ball.holder].posX, players[ball.holder].posY, distance);
		} else {
			players[controlledPlayer].setVelocity(players[controlledPlayer].facing == 0 ? 8 : -8, 0);
		}
		players[controlledPlayer].setMode(7);
	}

	/**
	 * Lets players from to to - 1 act by their mode; each mode's Player2 routine moves and
	 * animates the player. Mode 15 only counts step up to 10, the value checkKnockOut waits for.
	 * Modes outside the cases, such as 21 during a skill cut-in, do nothing.
	 */
	private void runActions(int from, int to) {
		for (int index = from; index < to; index++) {
			switch (players[index].mode) {
				case 1:
				case 2:
					players[index].integrate();
					break;
				case 3:
					players[index].skid(index);
					break;
				case 4:
					players[index].standBy();
					break;
				case 5:
					players[index].shoot(ball, index);
					break;
				case 6:
					players[index].intercept(ball, index);
					break;
				case 7:
					players[index].slideTackle(index);
					break;
				case 8:
					players[index].punch(index);
					break;
				case 9:
					players[index].stagger();
					break;
				case 10:
					players[index].drift(index);
					break;
				case 11:
					players[index].lieDown(index);
					break;
				case 12:
					players[index].juggle(index);
					break;
				case 13:
				case 14:
					players[index].emote(index);
					break;
				case 15:
					if (players[index].step < 10) {
						players[index].step++;
					}
					break;
				case 16:
					players[index].skillKick();
					break;
				case 17:
				case 18:
					players[index].skillJump(ball);
					break;
				case 19:
					players[index].controlBall(ball);
					break;
				case 20:
					players[index].dive(ball);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Advances the ball by state: 1 follows its holder, 2 spins while trapped, 3 rolls, 4 bounces,
	 * 5 flies as a shot, 6 moves as a skill shot.
	 */
	private void updateBall() {
		switch (ball.state) {
			case 1:
				ball.attachTo(players[ball.holder]);
				break;
			case 2:
				ball.spin();
				break;
			case 3:
				ball.roll();
				break;
			case 4:
				ball.bounce();
				break;
			case 5:
				ball.fly();
				break;
			case 6:
				ball.move();
				// Skill 11 arcs the ball: posY and posZ change together, so the ground point stays
				// put while the drawn height changes, and velZ drops by 4 a frame.
				if (skillKind == 11) {
					ball.posY += ball.velZ;
					ball.posZ += ball.velZ;
					ball.velZ -= 4;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Moves the camera by the target's own step so the target stays put on screen, adding 3 pixels
	 * when it has drifted toward the edge it moves to. Example: cameraX 200 and a target moving
	 * from 210 to 204 shows at screen x 68, not above 78, so cameraX drops by 6 + 3 to 191.
	 * Vertically, the camera jumps only when the target nears the top (40) or bottom (120) of the
	 * screen.
	 */
	private void updateCamera(int x, int y, int prevX, int prevY) {
		if (cameraX != 64 && x < prevX) {
			cameraX -= prevX - x + (toScreenX(x) > 78 ? 0 : 3);
			// Limits of 64 and 296 keep the view inside world x 0 to 360.
			if (cameraX < 64) {
				cameraX = 64;
			}
		} else if (cameraX != 296 && x > prevX) {
			cameraX += x - prevX + (toScreenX(x) < 50 ? 0 : 3);
			if (cameraX > 296) {
				cameraX = 296;
			}
		}
		if (cameraY != 80 && toScreenY(y) < 40 && y < prevY) {
			cameraY = y + 80 - 40;
			// Limits of 80 and 129 keep the view inside world y 0 to 209.
			if (cameraY < 80) {
				cameraY = 80;
			}
		} else if (cameraY != 129 && toScreenY(y) > 120 && y > prevY) {
			cameraY = y - 80 + 40;
			if (cameraY > 129) {
				cameraY = 129;
			}
		}
	}

	/**
	 * Centres the view on the ball, clamped to the same limits as updateCamera.
	 */
	private void initCamera() {
		if (ball.posX < 64) {
			cameraX = 64;
		} else if (ball.posX > 296) {
			cameraX = 296;
		} else {
			cameraX = ball.posX;
		}
		if (ball.posY < 80) {
			cameraY = 80;
		} else if (ball.posY > 129) {
			cameraY = 129;
		} else {
			cameraY = ball.posY;
		}
	}

	/**
	 * Keeps each sprite's full width between x 20 and 340 and its bottom within 209; the top limit
	 * of 33 applies only to players on the ground. Example: a frame 20 wide at posX 25 moves to
	 * 30.
	 */
	private void clampPlayers(int from, int to) {
		for (int index = from; index < to; index++) {
			int halfWidth = spriteFrames[0][players[index].spriteFrame].getWidth() / 2;
			int halfHeight = spriteFrames[0][players[index].spriteFrame].getHeight() / 2;
			if (players[index].posX - halfWidth < 20) {
				players[index].posX = halfWidth + 20;
			} else if (players[index].posX + halfWidth > 340) {
				players[index].posX = FIELD_LIMIT_X - halfWidth - 20;
			}
			if (players[index].posY + halfHeight > FIELD_LIMIT_Y) {
				players[index].posY = FIELD_LIMIT_Y - halfHeight;
			} else if (players[index].offsetY == 0 && players[index].posY + halfHeight < 33) {
				players[index].posY = 33 - halfHeight;
			}
		}
		// A carrier stays between x 35 and 324, so the ball at his feet stays on the pitch.
		if (ball.state == 1) {
			if (players[ball.holder].posX < 35) {
				players[ball.holder].posX = 35;
			} else if (players[ball.holder].posX > 324) {
				players[ball.holder].posX = 324;
			}
		}
	}

	/**
	 * Keeps the ball's ground point (posY - posZ) between rows 28 and 204, bouncing a moving ball
	 * off those lines. A held or trapped ball is kept between x 25 and 334. A moving ball level
	 * with the goal mouth scores past x 340 or 20; elsewhere it bounces off the end line.
	 */
	private void clampBall() {
		if (ball.posY - ball.posZ < 28) {
			ball.posY = 28 + ball.posZ;
			if (ball.state > 2) {
				ball.velY = -ball.velY;
			}
		} else if (ball.posY - ball.posZ > 204) {
			ball.posY = 204 + ball.posZ;
			if (ball.state > 2) {
				ball.velY = -ball.velY;
			}
		}
		if (ball.state < 3) {
			if (ball.posX < 25) {
				ball.posX = 25;
			} else if (ball.posX > 334) {
				ball.posX = 334;
			}
		} else if (ball.posY - ball.posZ >= 84 && ball.posY - ball.posZ <= 144) {
			// Ball is level with the goal mouth: crossing a goal line scores
			if (screen == 50 || screen == 56) {
				// Goals count only on screens 50 and 56. The ball past x 340 is the user's goal,
				// past x 20 the computer's.
				if (ball.posX > 340) {
					matchStats[0][1]++;
					screen = 58;
				} else if (ball.posX < 20) {
					matchStats[1][1]++;
					screen = 58;
				}
			}
		} else if (ball.posX < 25) {
			// Off the end line the ball bounces back, and a skill shot becomes a plain shot.
			ball.posX = 25;
			ball.velX = -ball.velX;
			deflectShot();
		} else if (ball.posX > 334) {
			ball.posX = 334;
			ball.velX = -ball.velX;
			deflectShot();
		}
	}

	/**
	 * During the celebration, keeps the ball inside the goal mouth, rows 84 to 144, bouncing it
	 * off the sides.
	 */
	private void clampToGoals() {
		if (ball.posY - ball.posZ < 84) {
			ball.posY = 84 + ball.posZ;
			ball.velY = -ball.velY;
		} else if (ball.posY - ball.posZ > 144) {
			ball.posY = 144 + ball.posZ;
			ball.velY = -ball.velY;
		}
	}

	/**
	 * Turns a skill shot into a plain shot with frame 3 and a height of 10.
	 */
	private void deflectShot() {
		if (ball.state == 6) {
			ball.state = 5;
			ball.frame = 3;
			ball.posZ = -10;
		}
	}

	/**
	 * Shoots at a random row from 64 to 163 on the rival's goal line. The ball is drawn 10 pixels
	 * up without moving its ground point. Example: ground point (250, 108) aimed at (340, 108)
	 * gives a squared distance of 8100, and stepCount returns 5 steps of 20, so velX is 90 / 5 =
	 * 18.
	 */
	public void launchShot() {
		ball.gravity = 8;
		ball.posY -= ball.posZ + 10;
		ball.posZ = -10;
		int targetX = ball.holder < 5 ? 340 : 20;
		int targetY = randomInt(100) + 64;
		int steps = stepCount(distanceSquared(targetX, targetY, ball.posX, ball.posY - ball.posZ), 20);
		ball.launch(5, (targetX - ball.posX) / steps, (targetY - ball.posY + ball.posZ) / steps);
	}

	/**
	 * Runs the skill cut-in: the skill player's step counts up to 12, then play resumes by
	 * context. The tutorial fires the shot and returns to screen 10; a keeper countering a skill
	 * shot and a carrier firing his shot both return to the match; any other skill returns to the
	 * fight. Outside the tutorial the shock knocks back nearby players and the ring shows for 4
	 * frames. A skill started without the ball (frame 3) ends as a jump, one with the ball as a
	 * kick.
	 */
	private void updateSkillCutIn() {
		if (players[skillPlayer].step == 12) {
			if (gameMode == 6) {
				screen = 10;
				launchSkillShot();
			} else if (ball.state == 6) {
				screen = 50;
			} else if (ball.state == 1) {
				screen = 50;
				launchSkillShot();
			} else {
				screen = 56;
			}
			if (screen != 10) {
				knockBackNearby();
				eventDelay = 4;
			}
			if (players[skillPlayer].spriteFrame == 3) {
				players[skillPlayer].setMode(randomInt(2) == 0 ? 17 : 18);
			} else {
				players[skillPlayer].setMode(16);
			}
		} else {
			players[skillPlayer].step++;
		}
	}

	/**
	 * Fires at the centre of the rival's goal (x 332 or 27, y 108) at about 15 pixels a frame.
	 * Example: from (200, 108) the squared distance is 17424, stepCount returns 9 and velX is 132
	 * / 9 = 14. For skill 11, velZ starts at (9 - 1) / 2 * 4 = 16 and falls by 4 a frame, so its
	 * nine steps sum to zero.
	 */
	private void launchSkillShot() {
		int targetX = skillPlayer < 5 ? 332 : 27;
		int steps = stepCount(distanceSquared(ball.posX, ball.posY, targetX, 108), 15);
		ball.launch(6, (targetX - ball.posX) / steps, (108 - ball.posY) / steps);
		ball.gravity = 8;
		ball.rotation = 0;
		ball.airborne = true;
		computeShotPower(steps);
		if (skillKind == 11) {
			ball.velZ = (steps - 1) / 2 * 4;
		}
	}

	// Shorter shots are harder to save
	private void computeShotPower(int steps) {
		// Example with strength 8: 2 steps give 10, 4 steps give 9, 7 give 8, and 10 give 5.
		shotPower = players[skillPlayer].attributes[4];
		if (steps < 3) {
			shotPower += 2;
		} else if (steps < 5) {
			shotPower++;
		} else if (steps < 8) {
			shotPower += 0;
		} else {
			shotPower += 7 - steps;
		}
	}

	/**
	 * Sets a walk toward the target that covers it in stepCount(distance, speed) frames. Example:
	 * 60 pixels right at speed 8 gives 3600, which needs 8 steps (7 steps reach only 3136), so
	 * velX is 60 / 8 = 7. Integer division can leave him a few pixels short; he faces left when
	 * velX is 0 or less.
	 */
	private void moveTowards(int index, int targetX, int targetY, int distance) {
		int steps = stepCount(distance, players[index].attributes[3]);
		players[index].setVelocity((targetX - players[index].posX) / steps, (targetY - players[index].posY) / steps);
		players[index].facing = players[index].velX > 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL;
		players[index].mode = 1;
	}

	/**
	 * True when value - base lies strictly between min and max. Example: inRange(30, 20, -11, 11)
	 * is true, inRange(31, 20, -11, 11) is false.
	 */
	public boolean inRange(int value, int base, int min, int max) {
		if (value - base > min && value - base < max) {
			return true;
		}
		return false;
	}

	/**
	 * Squared distance, compared against squared thresholds such as 400 for 20 pixels, so no
	 * square root is needed.
	 */
	private int distanceSquared(int x1, int y1, int x2, int y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * Clearing the sign bit keeps the remainder between 0 and bound - 1.
	 */
	public int randomInt(int bound) {
		return (random.nextInt() & 0x7fffffff) % bound;
	}

	// Key handling is dispatched by the current screen
	public synchronized void keyPressed(int keycode) {
		// Across menus, -6, -5 and the 5 key (53) confirm, -7 goes back, and -1/-2 or the 2 and 8
		// keys (50, 56) move the cursor. The method is synchronized with paint, so the screen
		// never changes halfway through drawing it.
		switch (screen) {
			case 2:
				switch (keycode) {
					// No music: musicOn stays false, so startMusic does nothing later.
					case -7:
						musicOn = false;
						enterState(44, 0);
						break;
					case -6:
					case -5:
					case 53:
						musicOn = true;
						enterState(44, 0);
				}
				break;
			case 3:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(4, 0);
				}
				break;
			case 4:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(5, 9);
						titleImage = null;
				}
				break;
			case 5:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						// The main menu index becomes gameMode: 0 free play, 1 story, 2 World Cup,
						// 3 league, 4 options, 5 help, 6 how to play, 7 records, 8 about, 9 exit.
						gameMode = cursor;
						switch (cursor) {
							case 0:
								enterState(6, 1);
								break;
							case 1:
								homeTeam = 0;
								enterState(7, 1);
								break;
							case 2:
								startMenu();
								break;
							case 3:
								enterState(7, 1);
								break;
							case 4:
								enterState(8, 2);
								break;
							case 5:
								enterState(9, 0);
								break;
							case 6:
								homeTeam = 0;
								enterState(44, 1);
								break;
							case 7:
								enterState(11, 6);
								break;
							case 8:
								screen = 12;
								break;
							case 9:
								stopMusic();
								midlet.notifyDestroyed();
						}
						break;
					// Resetting scrollX restarts the description ticker for the new entry.
					case -2:
					case 56:
						nextCursor();
						scrollX = 0;
						break;
					case -1:
					case 50:
						prevCursor();
						scrollX = 0;
				}
				break;
			case 6:
				switch (keycode) {
					case -7:
						enterState(5, 9);
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								gameMode = 0;
								startMenu();
								break;
							case 1:
								enterState(15, 3);
						}

						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 7:
				switch (keycode) {
					case -7:
						enterState(5, 9);
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								if (gameMode == 1) {
									// Loading a story save: hasRecord opened record7 and
									// loadStorySave reads it. If every rival is already beaten,
									// the final against team 10 starts at once.
									if (hasRecord("record7")) {
										loadStorySave();
										closeStore();

										if (allRivalsBeaten()) {
											alive[0] = 1;
											awayTeam = 10;
											enterState(16, 0);
										} else {
											startMenu();
										}
									} else {
										screen = 45;
									}
								} else if (hasRecord("record8")) {
									loadLeagueSave();
									closeStore();
									enterState(34, 1);
								} else {
									screen = 45;
								}
								break;
							case 1:
								// A new story clears the totals and the beaten flags before the
								// map opens.
								if (gameMode == 1) {
									statTotals = new int[8];
									alive = new int[10];
								}
								startMenu();
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 8:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						if (gameMode == 4) {
							enterState(5, 9);
						} else {
							enterState(26, 3);
						}
						break;
					// The right arrow or 6 picks music off, Hard (100 ms) or Method 2; the left
					// arrow or 4 picks the other choice. stopMusic acts only while musicOn is
					// true, so it runs before the flag is cleared.
					case -4:
					case 54:
						switch (cursor) {
							case 0:
								if (musicOn) {
									stopMusic();
									musicOn = false;
								}
								break;
							case 1:
								frameDelay = 100;
								break;
							case 2:
								if (controlMethod != 1) {
									controlMethod = 1;
									scrollX = 0;
								}
						}
						break;
					case -3:
					case 52:
						switch (cursor) {
							case 0:
								if (!musicOn) {
									musicOn = true;
									startMusic();
								}
								break;
							case 1:
								frameDelay = 130;
								break;
							case 2:
								if (controlMethod != 0) {
									controlMethod = 0;
									scrollX = 0;
								}
						}
						break;
					case -2:
					case 56:
						nextCursor();
						scrollX = 0;
						break;
					case -1:
					case 50:
						prevCursor();
						scrollX = 0;
				}
				break;
			case 9:
				switch (keycode) {
					case -7:
						// The right soft key turns the page; the help text has six pages.
						cursor = (cursor + 1) % 6;
						break;
					case -6:
					case -5:
					case 53:
						if (gameMode == 5) {
							enterState(5, 9);
						} else {
							enterState(26, 3);
						}
				}
				break;
			case 10:
				switch (keycode) {
					case -7:
						enterState(5, 9);
						break;
					case -6:
					case -5:
					case 53:
						advancePhase();
				}
				break;
			case 11:
				switch (keycode) {
					case -7:
						enterState(5, 9);
						break;
					case -6:
					case -5:
					case 53:
						// cursor picks the store: record0 to record3 hold the mini-game best
						// times, record4 to record6 the story, World Cup and league results.
						loadState(new StringBuffer().append("record").append(cursor).toString());
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;

			case 12:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(5, 9);
				}
				break;
			case 14:
				switch (keycode) {
					case -7:
						// Back from team choice: in free play, the first press only clears the
						// home pick.
						switch (gameMode) {
							case 0:
								if (awayTeam == -1) {
									enterState(6, 1);
								} else {
									awayTeam = -1;
								}
								break;
							case 1:
							case 3:
								enterState(7, 1);
								break;
							case 2:
								enterState(5, 9);
								break;
							case 10:
								if (awayTeam == -1) {
									enterState(15, 3);
								} else {
									awayTeam = -1;
									enterState(27, 4);
								}
						}
						break;
					case -6:
					case -5:
					case 53:
						switch (gameMode) {
							case 0:
								// Free play picks the home team, then a rival, and refuses the
								// home team as rival.
								if (awayTeam == -1) {
									homeTeam = cursor;
									nextCursor();
									awayTeam = 0;
								} else if (cursor != homeTeam) {
									awayTeam = cursor;
									enterState(16, 0);
								}
								break;
							case 1:
								// Story: only unbeaten teams can be chosen. Teams 2 and 5 open
								// with a briefing screen (37), the others with the VS screen (16).
								if (alive[cursor] != 1) {
									awayTeam = cursor;
									switch (cursor) {
										case 2:
										case 5:
											enterState(37, 0);
											break;
										default:
											enterState(16, 0);
									}
								}
								break;
							case 2:
								homeTeam = cursor;
								generateBracket();
								statTotals = new int[8];
								enterState(30, 2);
								break;
							// Setting pointTable to null makes updateTournament build a fresh
							// table and pick the first rival. The save is written at once,
							// replacing an old league.
							case 3:
								homeTeam = cursor;
								pointTable = null;
								updateTournament();
								statTotals = new int[8];
								if (hasRecord("record8"))
									saveLeagueSave("record8", false);
								else
									saveLeagueSave("record8", true);
								closeStore();
								enterState(34, 1);
								break;
							// Fight mini game: first the player's team, then the rival team; each
							// pick leads to the fighter choice, screen 27.
							case 10:
								if (awayTeam == -1) {
									homeTeam = cursor;
								} else {
									awayTeam = cursor;
									rivalIndex = 0;
								}
								assignPlayerNames();
								enterState(27, 4);
						}
						break;
					case -4:
					case 54:
						// On the story map the cursor moves within the current tier's teams;
						// elsewhere it skips the home team while the rival is being picked.
						if (gameMode == 1) {
							moveCursorDown();
						} else {
							nextCursor();
							if (isCursorOnHomeTeam()) {
								nextCursor();
							}
						}
						break;
					case -3:
					case 52:
						if (gameMode == 1) {
							moveCursorUp();
						} else {
							prevCursor();
							if (isCursorOnHomeTeam()) {
								prevCursor();
							}
						}
				}
				break;
			case 15:
				switch (keycode) {
					case -7:
						enterState(6, 1);
						break;
					case -6:
					case -5:
					case 53:
						// The mini game menu maps Control, Pass, Break away and Fight to gameMode
						// 7 to 10.
						gameMode = cursor + 7;
						switch (cursor) {
							case 3:
								rivalIndex = -1;
								startMenu();
								break;
							default:
								homeTeam = 0;
								awayTeam = 10;
								enterState(37, 0);
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 16:
			case 37:
				// Continue is accepted only once loading has finished (cursor 14).
				switch (cursor) {
					case 14:
						switch (keycode) {
							case -6:
							case -5:
							case 53:
								dispatchMode();
						}
						break;
				}
				break;
			case 17:
				switch (keycode) {
					case -7:
						startMenu();
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								initGame();
								break;
							case 1:
								enterState(18, 2);
								break;
							case 2:
								initMenu();
								break;
							case 3:
								enterState(20, 2);
								break;
							case 4:
								enterState(21, 4);
								break;
							case 5:
								enterState(22, 1);
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 18:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						formation = cursor;
						updateState();
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 19:
				switch (keycode) {
					case -7:
						// Back: with no picks, returns to the settings menu; otherwise pops the
						// last pick and puts the cursor back on it.
						if (menuStack[0] == 0) {
							updateState();
						} else {
							cursor = menuStack[menuStack[0]];
							menuStack[0]--;
						}
						break;
					case -6:
					case -5:
					case 53:
						// Picks a player row that is not 0, the keeper's row, and not already
						// chosen. The fourth pick ends the lineup and applies its stats and names.
						if (cursor != 0 && isCursorUnpicked()) {
							menuStack[menuStack[0] + 1] = cursor;
							if (menuStack[0] == 3) {
								updateState();
								assignPlayerStats();
								assignPlayerNames();
							} else {
								menuStack[0]++;
								nextCursor();
							}
						}
						break;
					case -4:
					case 54:
						nextCursor();
						break;
					case -3:
					case 52:
						prevCursor();
				}
				break;
			case 20:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								formationShift = 0;
								break;
							case 1:
								formationShift = 1;
								break;
							case 2:
								formationShift = -1;
						}
						updateState();
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 21:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						// 2, 4, 6, 8 or 10 minutes in milliseconds: (cursor + 1) * 60000, doubled.
						// Example: cursor 2 gives 360000.
						timeLeft = (cursor + 1) * 60000 << 1;
						updateState();
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 22:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						if (cursor == 0) {
							refereeOn = true;
						} else {
							refereeOn = false;
						}
						updateState();
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 23:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						// Time up goes to the statistics. Otherwise the side that conceded kicks
						// off: the ball in the left half (x under 180) means the user conceded, so
						// player 4 kicks off; otherwise player 5 does.
						if (timeLeft < 0) {
							screen = 24;
						} else {
							ball.holder = ball.posX < 180 ? 4 : 5;
							setupKickoffFormation();
							initCamera();
							screen = 50;
						}
				}
				break;
			case 24:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						switch (gameMode) {
							case 0:
								enterState(25, 1);
								break;
							// Story: a win is either a brawl (-2) that ended with the rival
							// knocked out, or more goals. Beating team 10 finishes the story,
							// saves the result, deletes the save and unlocks the bonus team. Stage
							// 0 moves on to stage 1 against the same rival; stage 1 marks the team
							// beaten, saves progress and returns to the map or goes to the final.
							case 1:
								if (timeLeft == -2 && players[rivalIndex].mode == 15
										|| timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
									if (awayTeam == 10) {
										accumulateStats();
										saveResultRecord("record4");
										closeStore();
										deleteStore("record7");

										if (!bonusUnlocked) {
											bonusUnlocked = true;
											createRecordStore("record9", null);
											closeStore();
										}
										screen = 43;
									} else if (alive[0] == 0) {
										alive[0]++;
										switch (awayTeam) {
											case 9:
												enterState(16, 0);
												break;
											default:
												enterState(37, 0);
										}
									} else {
										alive[awayTeam] = 1;
										if (allRivalsBeaten()) {
											awayTeam = 10;
											enterState(16, 0);
										} else {
											alive[0] = 0;
											startMenu();
										}
										accumulateStats();
										if (hasRecord("record7")) {
											storeRecord("record7", false);
										} else {
											storeRecord("record7", true);
										}
										closeStore();
									}
								} else
									enterState(25, 1);
								break;
							// World Cup: a win with more than two teams left advances the bracket;
							// winning the final clears the bracket and saves the result. A loss
							// ends the cup.
							case 2:
								if (timeLeft == -2 && players[rivalIndex].mode == 15
										|| timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
									accumulateStats();
									if (alive.length > 3) {
										advanceBracket();
									} else {
										alive = null;
										saveResultRecord("record5");
										closeStore();
									}
									enterState(30, 2);
								} else
									screen = 42;
								break;
							// League: every result is recorded whatever the score, and the save is
							// updated.
							case 3:
								accumulateStats();
								updateTournament();

								if (hasRecord("record8"))
									saveLeagueSave("record8", false);
								closeStore();
								enterState(34, 1);
						}
				}
				break;
			case 25:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								dispatchMode();
								break;
							case 1:
								if (gameMode == 1) {
									screen = 42;
								} else {
									enterState(5, 9);
								}
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 26:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								screen = screenBeforePause;
								break;
							case 1:
								enterState(9, 0);
								break;
							case 2:
								enterState(8, 2);
								break;
							case 3:
								enterState(5, 9);
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 27:
				switch (keycode) {
					case -7:
						// Back to team choice. If a rival team was already set, rivalIndex returns
						// to -1, so this screen next picks the user's fighter again.
						enterState(14, bonusUnlocked ? 10 : 9);
						if (awayTeam != -1) {
							rivalIndex = -1;
						}
						break;
					case -6:
					case -5:
					case 53:
						// rivalIndex -1 means the user's own fighter is being chosen; the rival
						// team is chosen after it.
						if (rivalIndex == -1) {
							controlledPlayer = cursor;
							awayTeam = 0;
							enterState(14, bonusUnlocked ? 10 : 9);
						} else {
							rivalIndex = cursor;
							enterState(37, 0);
						}
						break;
					case -4:
					case 54:
						nextCursor();
						break;
					case -3:
					case 52:
						prevCursor();
				}
				break;
			case 29:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								initGame();
								break;
							case 1:
								enterState(18, 2);
								break;
							case 2:
								initMenu();
								break;
							case 3:
								enterState(20, 2);
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 30:
				switch (keycode) {
					case -7:
						alive = null;
						enterState(5, 9);
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								if (alive == null) {
									screen = 43;
								} else {
									enterState(16, 0);
								}
								break;
							case 1:
								if (alive != null) {
									screen = 32;
								}
								break;
							case 2:
								screen = 33;
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 31:
				switch (keycode) {
					case -7:
						if (gameMode == 2)
							enterState(30, 2);
						else
							enterState(34, 1);
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								initGame();
								break;
							case 1:
								enterState(18, 2);
								break;
							case 2:
								initMenu();
								break;
							case 3:
								enterState(20, 2);
								break;
							case 4:
								enterState(21, 4);
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 32:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(30, 2);
				}
				break;
			case 33:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						if (gameMode == 2) {
							enterState(30, 2);
						} else
							enterState(34, 1);
				}
				break;
			case 34:
				switch (keycode) {
					case -7:
						// Back is refused once every round has been played.
						if (pointTable[homeTeam] != pointTable.length - 1)
							enterState(7, 1);
						break;
					case -6:
					case -5:
					case 53:
						switch (cursor) {
							case 0:
								// After the last round the remaining matches are simulated and the
								// ranking shows.
								if (pointTable[homeTeam] == pointTable.length - 1) {
									simulateRound();
									enterState(35, 0);
								} else
									enterState(16, 0);
								break;
							case 1:
								screen = 33;
						}
						break;
					case -2:
					case 56:
						nextCursor();
						break;
					case -1:
					case 50:
						prevCursor();
				}
				break;
			case 35:
				switch (keycode) {
					case -7:
						cursor = (cursor + 1) % 3;
						break;
					case -6:
					case -5:
					case 53:
						// the world map's dots again
						formationPoints = mapPoints;
						// The league is won when the home team's score equals the top score in the
						// ranking; the result is saved and the league save deleted.
						if (pointTable[homeTeam] == pointTable[alive[0]]) {
							saveResultRecord("record6");
							closeStore();
							deleteStore("record8");
							screen = 43;
						} else {
							screen = 42;
						}
				}
				break;
			case 36:
				switch (keycode) {
					case -7:
						// Next record page; loadRecord falls back to record 1 after the last one.
						cursor++;
						loadRecord();
						break;
					case -6:
					case -5:
					case 53:
						closeStore();
						enterState(11, 6);
				}
				break;
			case 38:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(15, 3);
				}
				break;
			case 39:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						closeStore();
						enterState(11, 6);
				}
				break;
			case 40:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						startBrawl(-2);
				}
				break;
			case 41:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						if (awayTeam == 2 && alive[0] == 1) {
							enterState(37, 0);
						} else {
							enterState(16, 0);
						}
				}
				break;
			case 42:
			case 43:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						enterState(5, 9);
				}
				break;

			case 45:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						if (gameMode == 1 || gameMode == 3) {
							screen = 7;
						} else {
							enterState(11, 6);
						}
				}
				break;

			case 46:
				switch (keycode) {
					case -6:
					case -5:
					case 53:
						screen = screenBeforeHide;
						startMusic();
				}
				break;
			case 50:
				// Key press time, used by keyReleased's dash test.
				lastTime = System.currentTimeMillis();
				switch (keycode) {
					case -4:
						nudgeRight();
						break;
					case -3:
					case 52:
						nudgeLeft();
						break;
					case -2:
						nudgeDown();
						break;
					case -1:
						nudgeUp();
						break;
					// Method 1 uses 1 or 3 to pass or block and 5 to shoot or punch. Method 2
					// moves with 1, 4, 5 and 7 and uses 3 and 6 for those actions instead.
					case 49:
						if (controlMethod == 1)
							nudgeUp();
						else
							passOrPress();
						break;
					case 50:
						if (controlMethod == 0)
							nudgeUp();
						break;
					case 51:
						passOrPress();
						break;
					case 53:
						if (controlMethod == 1)
							nudgeRight();
						else
							shootOrPunch();
						break;
					case 54:
						if (controlMethod == 1)
							shootOrPunch();
						else
							nudgeRight();
						break;
					case 55:
					// 7 or 9: a skill when the user carries the ball before x 310 with 40 power;
					// nothing while his ball is being trapped; otherwise a switch to the nearest
					// player. Under Method 2 the 7 key moves down instead.
					case 57:
						if (controlMethod == 1 && keycode == 55)
							nudgeDown();
						else if (ball.holder == controlledPlayer && ball.state == 1) {
							if (players[controlledPlayer].posX < 310 && homePower >= 40) {
								homePower -= 40;
								startSkill(controlledPlayer);
							}
						} else if (ball.state == 2 && ball.holder == controlledPlayer)
							return;
						else
							switchToNearest();
						break;
					case 56:
						if (controlMethod == 0)
							nudgeDown();
						break;
					case -6:
						pauseGame();
						break;
				}
				break;
			case 53:
			case 55:
				lastTime = System.currentTimeMillis();
				// Keys are ignored once the mini game has failed (delay below 0).
				if (delay >= 0) {
					switch (keycode) {
						case -4:
							nudgeRight();
							break;
						case -3:
						case 52:
							nudgeLeft();
							break;
						case -2:
							nudgeDown();
							break;
						case -1:
							nudgeUp();
							break;
						case 49:
							if (controlMethod == 1)
								nudgeUp();
							break;
						case 50:
							if (controlMethod == 0)
								nudgeUp();
							break;
						case 53:
							if (controlMethod == 1)
								nudgeRight();
							break;
						case 54:
							if (controlMethod == 0)
								nudgeRight();
							break;
						case 55:
							if (controlMethod == 1)
								nudgeDown();
							break;
						case 56:
							if (controlMethod == 0)
								nudgeDown();
							break;
						case -6:
							pauseGame();
					}
				}
				break;
			case 54:
				if (delay >= 0) {
					switch (keycode) {
						case 49:
							if (controlMethod == 0)
								passToPartner();
							break;
						case 51:
							passToPartner();
							break;
						case -6:
							pauseGame();
					}
				}
				break;
			case 56:
				lastTime = System.currentTimeMillis();
				// During a combo (hitCount above 0) only pause works, unless the user's player is
				// down.
				if (keycode == -6 || hitCount <= 0 || players[controlledPlayer].mode == 11) {
					switch (keycode) {
						case -4:
							nudgeRight();
							break;
						case -3:
						case 52:
							nudgeLeft();
							break;
						case -2:
							nudgeDown();
							break;
						case -1:
							nudgeUp();
							break;
						case 49:
							if (controlMethod == 1)
								nudgeUp();
							break;
						case 50:
							if (controlMethod == 0)
								nudgeUp();
							break;
						case 53:
							if (controlMethod == 1)
								nudgeRight();
							else
								updatePhase();
							break;
						case 54:
							if (controlMethod == 1)
								updatePhase();
							else
								nudgeRight();
							break;
						case 55:
							if (controlMethod == 1)
								nudgeDown();
							else if (players[controlledPlayer].mode < 3 && homePower >= 40) {
								homePower -= 40;
								startSkill(controlledPlayer);
							}
							break;
						case 56:
							if (controlMethod == 0)
								nudgeDown();
							break;
						case 57:
							if (players[controlledPlayer].mode < 3 && homePower >= 40) {
								homePower -= 40;
								startSkill(controlledPlayer);
							}
							break;
						case -6:
							pauseGame();
					}
				}
				break;
		}
	}

	/**
	 * Switches screen, zeroes cursor, and stores the cursor bound or stage in phase.
	 */
	private void enterState(int newScreen, int newTier) {
		cursor = 0;
		screen = newScreen;
		phase = newTier;
	}

	/**
	 * Wraps from 0 to phase. Example: with phase 9, moving up from 0 gives 9.
	 */
	private void prevCursor() {
		cursor = (cursor > 0) ? cursor - 1 : phase;
	}

	private void nextCursor() {
		cursor = (cursor < phase) ? cursor + 1 : 0;
	}

	/**
	 * Starts a match: fresh stats, the kickoff lineup, full life for players 0 to 9, then play.
	 */
	private void initGame() {
		int i = 0;
		reset();
		setupKickoffFormation();
		while (i < 10) {
			life[i] = players[i].attributes[0];
			i++;
		}
		enterState(50, 0);
	}

	private void pauseGame() {
		screenBeforePause = screen;
		enterState(26, 3);
	}

	/**
	 * True only in free play while the rival is being picked and the cursor rests on the home
	 * team.
	 */
	private boolean isCursorOnHomeTeam() {
		if (gameMode != 0 || awayTeam == -1 || cursor != homeTeam) {
			return false;
		}
		return true;
	}

	private void moveCursorUp() {
		cursor -= 1;
		if (cursor < getCursorBound(true)) {
			cursor = getCursorBound(false);
		}
	}

	private void moveCursorDown() {
		cursor += 1;
		if (cursor > getCursorBound(false)) {
			cursor = getCursorBound(true);
		}
	}

	/**
	 * Story map tiers: tier 1 covers teams 1 and 2, tier 2 teams 3 to 5, tier 3 teams 6 to 9; any
	 * other phase gives 0.
	 */
	private int getCursorBound(boolean lower) {
		int high = 0;
		int low = 0;
		int cursorTier = phase;

		switch (cursorTier) {
			case 1: {
				low = 1;
				high = 2;
				break;
			}
			case 2: {
				low = 3;
				high = 5;
				break;
			}
			case 3: {
				low = 6;
				high = 9;
				break;
			}
		}
		return (lower) ? low : high;
	}

	/**
	 * Opens the story map at the first tier that still has an unbeaten team, with the cursor on
	 * that tier's first team.
	 */
	private void chooseLevel() {
		if (anyZeroInRange(1, 3)) {
			phase = 1;
		} else {
			if (anyZeroInRange(3, 6)) {
				phase = 2;
			} else {
				phase = 3;
			}
		}
		cursor = getCursorBound(true);
		screen = 14;
	}

	/**
	 * True when some alive[i] with from <= i < to is 0.
	 */
	private boolean anyZeroInRange(int from, int to) {
		int i, val;
		i = from;
		for (;;) {
			if (i < to) {
				val = alive[i];
				if (val != 0) {
					i += 1;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	private boolean allRivalsBeaten() {
		return !anyZeroInRange(1, 10);
	}

	private boolean isCursorUnpicked() {
		for (int i = 1; i <= menuStack[0]; i++) {
			if (menuStack[i] == cursor) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds both sides' goals, blocks, fights and kills (columns 1 to 4); shots are not totalled.
	 */
	private void accumulateStats() {
		for (int k = 0; k < 4; k++) {
			statTotals[k] += matchStats[0][k + 1];
			statTotals[k + 4] += matchStats[1][k + 1];
		}
	}

	private void generateBracket() {
		// World Cup: 8 distinct teams, the home team at a random place; alive[i] plays alive[7 - i]
		alive = new int[8];
		alive[0] = homeTeam;
		for (int i = 1; i < 8; i++) {
			// On a repeat, i steps back so the same slot is drawn again; with the bonus team
			// unlocked the draw covers 11 teams.
			alive[i] = randomInt(bonusUnlocked ? 11 : 10);
			for (int j = 0; j < i; j++) {
				if (alive[j] == alive[i]) {
					i--;
					break;
				}
			}
		}
		// Moves the home team to a random slot k; its first opponent is alive[7 - k]. Example: k =
		// 2 plays alive[5].
		int k = randomInt(8);
		alive[0] = alive[k];
		alive[k] = homeTeam;
		awayTeam = alive[7 - k];
	}

	private void advanceBracket() {
		// the home team won its pair; the other pairs are decided by a random draw
		int n = alive.length / 2;
		int[] winners = new int[n];
		// Example with 8 teams: the pairs (0,7), (1,6), (2,5) and (3,4) give 4 winners; the next
		// round pairs (0,3) and (1,2), then the final pairs (0,1).
		for (int i = 0; i < n; i++) {
			int other = alive[alive.length - 1 - i];
			winners[i] = alive[i] == homeTeam || other != homeTeam && randomInt(2) == 0 ? alive[i] : other;
		}
		alive = winners;
		// The home team's new opponent mirrors its index within the winners.
		for (int i = 0; i < n; i++) {
			if (alive[i] == homeTeam) {
				awayTeam = alive[n - 1 - i];
			}
		}
	}

	private void updateTournament() {
		// pointTable[t] holds the result against t: 3 win, 2 draw, 1 loss, 0 unplayed;
		// pointTable[homeTeam] counts the rounds played
		if (pointTable == null) {
			pointTable = new int[bonusUnlocked ? 11 : 10];
		} else {
			pointTable[awayTeam] = matchStats[0][1] > matchStats[1][1] ? 3 : matchStats[0][1] == matchStats[1][1] ? 2 : 1;
			// pointTable[homeTeam] counts rounds; every round has been played when it reaches
			// length - 1.
			pointTable[homeTeam]++;
		}
		awayTeam = 0;
		// The next rival is the lowest-numbered team not yet played; when none is left, awayTeam
		// equals the table length. Example: home team 0 after playing teams 1 and 2 gets team 3.
		while (awayTeam < pointTable.length && (awayTeam == homeTeam || pointTable[awayTeam] != 0)) {
			awayTeam++;
		}
	}

	private void simulateRound() {
		// every pair plays once: formationPoints[t] = {wins, losses} (the map dots wait in mapPoints)
		int n = pointTable.length;
		mapPoints = formationPoints;
		formationPoints = new int[n][2];
		for (int a = 0; a < n; a++) {
			for (int b = a + 1; b < n; b++) {
				// 0: a wins, 1: draw, 2: b wins
				int r = a == homeTeam ? 3 - pointTable[b] : b == homeTeam ? pointTable[a] - 1 : randomInt(3);
				if (r != 1) {
					formationPoints[r == 0 ? a : b][0]++;
					formationPoints[r == 0 ? b : a][1]++;
				}
			}
		}
		// score: 3 a win, 1 a draw; alive lists the teams by score, highest first
		alive = new int[n];
		for (int t = 0; t < n; t++) {
			// Draws are the games neither won nor lost. Example with 10 teams, 5 wins and 2
			// losses: 15 + 2 = 17.
			pointTable[t] = 3 * formationPoints[t][0] + n - 1 - formationPoints[t][0] - formationPoints[t][1];
			int k = t;
			// Insertion into alive by falling score; a tie keeps the lower team number first.
			for (; k > 0 && pointTable[alive[k - 1]] < pointTable[t]; k--) {
				alive[k] = alive[k - 1];
			}
			alive[k] = t;
		}
	}

	/**
	 * Lineup: menuStack[0] counts the picks and [1..4] hold them. The cursor starts at 1 because
	 * row 0 is the keeper.
	 */
	private void initMenu() {
		menuStack = new int[5];

		enterState(19, 4);
		cursor = 1;
	}

	/**
	 * Returns to the settings menu of the current mode: free play 17, story 29, World Cup and
	 * league 31. The bound passed matches each menu's last entry.
	 */
	private void updateState() {
		switch (gameMode) {
			case 0: {
				enterState(17, 5);
				break;
			}
			case 1: {
				enterState(29, 3);
				break;
			}
			case 2:
			case 3: {
				enterState(31, 4);
				break;
			}
		}
	}

	private void startMenu() {
		if (gameMode == 1) {
			awayTeam = 0;
			chooseLevel();
		} else {
			awayTeam = -1;
			enterState(14, bonusUnlocked ? 10 : 9);
		}
	}

	private void advanceLoading() {
		if (screen == 44) {
			// How to play: the tutorial's players, then its first lesson
			loadPlayerImages(0, spriteFrames[0]);
			loadPlayerImages(1, spriteFrames[1]);
			assignPlayerStats();
			enterState(10, -1);
			advancePhase();
			return;
		}
		// Match loading, one step a frame: settings at 0, the two teams' frames at 3 and 6, stats
		// and names at 9. The cursor stops at 14, where keyPressed accepts Continue.
		switch (cursor) {
			case 0:
				// The fight mini game shows 2 players; every other mode shows 10.
				playerCount = gameMode == 10 ? 2 : 10;
				// Modes 0 to 3 start with a 2-minute clock.
				if (gameMode <= 3) {
					timeLeft = 120000;
				}
				break;
			case 3:
				loadPlayerImages(homeTeam, spriteFrames[0]);
				break;
			case 6:
				loadPlayerImages(awayTeam, spriteFrames[1]);
				break;
			case 9:
				assignPlayerStats();
				assignPlayerNames();
				break;
		}
		if (cursor < 14) {
			cursor++;
		}
	}

	/**
	 * Starts the mode once loading is done. Mini games 7 to 10 map to events 0 to 3. In story
	 * mode, stage 0 against team 2 or 5 is Control (0), stage 1 against 4 or 7 is Pass (1), and
	 * stage 1 against any other team but 5, 9 and 10 is a street brawl (4, the default branch).
	 * Every other case (-1) goes to the match settings.
	 */
	private void dispatchMode() {
		int event = gameMode - 7;
		if (gameMode < 7) {
			event = -1;
			if (gameMode == 1 && awayTeam != 10) {
				if (alive[0] == 0 && (awayTeam == 2 || awayTeam == 5)) {
					event = 0;
				} else if (alive[0] == 1 && (awayTeam == 4 || awayTeam == 7)) {
					event = 1;
				} else if (alive[0] == 1 && awayTeam != 5 && awayTeam != 9) {
					event = 4;
				}
			}
		}
		// Life is refilled for all 11 players, the referee included.
		for (int i = 0; i < 11; i++) {
			life[i] = players[i].attributes[0];
		}
		switch (event) {
			case -1:
				// Restart skips VS: a clock spent by the last match starts again
				if (timeLeft < 0) {
					timeLeft = 120000;
				}
				updateState();
				break;
			case 0:
				startControlGame(120000, 0);
				break;
			case 1:
				startPassGame(120000, 0);
				break;
			// Break away: player 0 alone with the ball at x 40. hitCount 1 lets the first rival be
			// spawned, and timeLeft counts up from 0.
			case 2:
				reset();
				players[0].setPosition(0, 40, 108);
				controlledPlayer = 0;
				ball.holder = 0;
				ball.attachTo(players[0]);
				initCamera();
				timeLeft = 0;
				hitCount = 1;
				enterState(55, 0);
				break;
			// Fight mini game: the two fighters stand 60 pixels apart at the centre, with no ball.
			case 3:
				reset();
				players[0].setPosition(0, 150, 108);
				players[1].setPosition(DirectGraphics.FLIP_HORIZONTAL, 210, 108);
				controlledPlayer = 0;
				rivalIndex = 1;
				ball.state = -1;
				ball.posX = 180;
				ball.posY = 108;
				initCamera();
				timeLeft = 0;
				enterState(56, 0);
				break;
			default:
				reset();
				startBrawl(-3);
		}
	}

	/**
	 * Clears the match state: stats, power, tricks and counters; resets all 11 players, parks the
	 * referee and gives the ball to player 4.
	 */
	private void reset() {
		matchStats = new int[2][5];
		homePower = 0;
		awayPower = 0;
		trickCounts = new int[10];
		hitCount = 0;
		delay = 0;
		eventDelay = 0;
		rivalIndex = -1;
		for (int i = 0; i < 11; i++) {
			players[i].reset();
		}
		players[10].setPosition(0, -100, -100);
		ball.holder = 4;
		ball.reset();
		// the camera on the centre spot, where the kickoff is
		cameraX = 180;
		cameraY = 108;
	}

	private void setupKickoffFormation() {
		// columns and rows of players 1..4 for the formations 1-2-1, 2-1-1, 1-1-2, as the lineup screen draws them
		int midColumn = formation == 0 ? 3 : (formation == 1 ? 2 : 4);
		int[][] spots = {{formation == 1 ? 3 : 2, 23}, {midColumn, 5}, {midColumn, 40}, {formation == 2 ? 3 : 4, 23}};
		for (int i = 0; i < 10; i++) {
			players[i].reset();
			if (i == 0 || i == 9) {
				players[i].setPosition(i == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL, i == 0 ? 27 : 333, 108);
				continue;
			}
			int[] spot = spots[i < 5 ? i - 1 : 8 - i];
			// Example, formation 0: player 1 at column 2, row 23 stands at x 27 + 35 = 62, y 108;
			// player 2 at column 3, row 5 stands at (97, 54). Away players use the table in
			// reverse with x mirrored, so player 8 stands at 360 - 62 = 298.
			int x = 27 + (spot[0] - 1) * 35 + formationShift * 15;
			players[i].setPosition(i < 5 ? 0 : DirectGraphics.FLIP_HORIZONTAL, i < 5 ? x : FIELD_LIMIT_X - x, 108 + (spot[1] - 23) * 3);
		}
		// The kicker then moves to the centre, 10 pixels short of x 180 on his side.
		int holder = ball.holder;
		players[holder].setPosition(holder < 5 ? 0 : DirectGraphics.FLIP_HORIZONTAL, holder < 5 ? 170 : 190, 108);
		ball.reset();
		ball.velX = 0;
		ball.velY = 0;
		ball.attachTo(players[holder]);
		// Holder 1 plus fresh slots 1 to 4 give setBallOwner the home layout to start from, so an
		// away kicker shifts the slots to 5 to 8.
		ball.holder = 1;
		supportSlots = new int[]{1, 2, 3, 4};
		setBallOwner(holder);
		// For an away kickoff setBallOwner picks the home player nearest the ball; the user is
		// given player 4 instead.
		if (holder > 4) {
			setControlledPlayer(4);
		}
	}

	/**
	 * Passes when a home outfielder holds the ball on foot; otherwise blocks, if the user's player
	 * is free to act (mode under 3).
	 */
	private void passOrPress() {
		if (ball.state != 1 || ball.holder == 0 || ball.holder >= 5) {
			if (players[controlledPlayer].mode < 3) {
				pressCarrier();
			}
		} else {
			passBall();
		}
	}

	/**
	 * When an away player or the home keeper is the holder, 5 punches. Otherwise a shot starts,
	 * unless the ball is being trapped or is already in a shot.
	 */
	private void shootOrPunch() {
		if (players[controlledPlayer].mode < 3) {
			if (ball.holder == 0 || ball.holder >= 5) {
				players[controlledPlayer].setMode(8);
			} else {
				if (ball.state < 5) {
					if (ball.state != 2) {
						startShot(controlledPlayer);
					}
				}
			}
		}
	}

	public void startShot(int index) {
		if (index < 5) {
			players[index].facing = 0;
		} else {
			players[index].facing = DirectGraphics.FLIP_HORIZONTAL;
		}
		players[index].setMode(5);
	}

	/**
	 * Hands control to the home outfielder nearest the ball. If he already has control, delay 6
	 * blinks the marker instead, and paint steps it down by 3.
	 */
	private void switchToNearest() {
		if (controlledPlayer != nearestToBall(1)){
			controlledPlayer = nearestToBall(1);
			if (players[controlledPlayer].mode == 1) {
				players[controlledPlayer].reset();
			}
		} else {
			if (delay == 0) {
				delay = 6;
			}
		}
		int h = ball.holder;
		if(h != 0){
			if(h < 5){
				ball.holder = controlledPlayer;
			}
		}
	}

	/**
	 * A walking player the user takes over is stopped, so he does not keep moving on the AI's
	 * velocity.
	 */
	private void setControlledPlayer(int index) {
		if (controlledPlayer != index) {
			controlledPlayer = index;
			if (players[controlledPlayer].mode == 1) {
				players[controlledPlayer].reset();
			}
		}
	}

	/**
	 * Pass mini game and tutorial: the carrier stands by, control flips between players 0 and 1,
	 * and the pass is aimed at the newly controlled player.
	 */
	private void passToPartner(){
		if (ball.state == 1) {
			players[controlledPlayer].setMode(4);
			controlledPlayer = 1 - controlledPlayer;
			players[controlledPlayer].reset();
			planPath(controlledPlayer);
		}
	}

	/**
	 * Chooses a receiver and launches the pass. A keeper passes to a random outfielder of his
	 * side, an outfielder to the nearest teammate. Gravity 12 marks the ball as a pass for
	 * updateOpponents.
	 */
	public void passBall() {
		Player2 p;
		int receiver = 0;
		if (ball.holder ==0) {
			receiver = randomInt(4) + 1;
		} else if(ball.holder==9){
			receiver = randomInt(4) + 5;
		} else{
			receiver = (ball.holder < 5) ? nearestPlayerIndex(0) : nearestPlayerIndex(5);
		}

		p = players[receiver];
		if(p.mode ==1){ p.reset(); }

		players[ball.holder].setMode(4);
		// For an away receiver, the user takes the home player four indices below him, his marker.
		if (receiver < 9 && receiver > 4){
			setControlledPlayer(receiver - 4);
		} else if (receiver != 0 && receiver != 9){
			setControlledPlayer(receiver);
		}
		ball.gravity = 12;
		planPath(receiver);
		ball.airborne = true;
	}

	/**
	 * Aims at the receiver's feet at about 15 pixels a frame. In the Pass mini game, and for short
	 * passes (under 4 steps), the ball rolls along the ground for that many frames; longer passes
	 * are lobbed.
	 */
	private void planPath(int receiver) {
		Player2 p;
		final int footOffset = 5;
		final int stepSize = 15;
		p = players[receiver];
		int dist = distanceSquared(p.posX, p.posY + footOffset, ball.posX, ball.posY);
		// Example: a receiver 40 pixels away gives 1600, which is 3 steps, so velX is 40 / 3 = 13
		// and the ball rolls.
		int steps = stepCount(dist, stepSize);
		boolean groundPass = ((screen == 54) || (steps < 4));
		final int launchMode = (groundPass) ? 3 : 4;
		ball.launch(launchMode, (p.posX - ball.posX) / steps, ((p.posY + footOffset) - ball.posY) / steps);
		if (groundPass) {
			ball.limit = steps;
		} else {
			// Lob height: velZ = 20 / steps - 6 * (steps - 1). Example: 4 steps give 5 - 18 = -13;
			// 8 steps give 2 - 42 = -40, held at -36.
			ball.velZ = 20 / steps - 6 * (steps - 1);
			if (ball.velZ < -36) {
				ball.velZ = -36;
			}
		}
	}

	// Smallest root >= 1 for which (root * step)^2 reaches the given squared distance.
	private int stepCount(int distance, int step) {
		final int stepSquared = step * step;
		int root = 1;
		// Example: 8100 with step 20: 4 steps reach 6400 and 5 reach 10000, so the result is 5.
		while (root * root * stepSquared < distance) {
			root += 1;
		}
		return root;
	}

	/**
	 * Fight key 5. With no combo running, the user punches. At codes -1 and -3 (the first falls
	 * through from the second), a punch at frame 4 moves the combo on by one, to -2 or -4.
	 */
	private void updatePhase() {
		switch (hitCount) {
			case -3: {
			}
			case -1: {
				if (players[controlledPlayer].spriteFrame == 4) { hitCount -= 1; }
				break;
			}
			case 0: {
				if (players[controlledPlayer].mode < 3) { players[controlledPlayer].setMode(8); }
				break;
			}
			default: {}
		}
	}


	/**
	 * Starts a skill cut-in (screen 51). Three random stripe positions go into menuStack, and mode
	 * 21 keeps the player out of runActions until updateSkillCutIn picks his pose. A skill with
	 * the ball, in a match or the tutorial, poses with frame 9 and the ball attached, and picks
	 * skillKind: 0 in the tutorial; otherwise half the time the team number modulo 10, else 10 or
	 * 11. Any other skill poses with frame 3, and a keeper countering a skill shot faces up-field.
	 */
	private void startSkill(int index) {
		menuStack = new int[]{randomInt(SCREEN_WIDTH), randomInt(SCREEN_WIDTH), randomInt(SCREEN_WIDTH)};
		players[index].mode = 21;
		if (screen != 10 && (screen != 50 || ball.state != 1)) {
			players[index].spriteFrame = 3;
			if (ball.state == 6) {
				players[index].facing = (index == 0 ? 0 : DirectGraphics.FLIP_HORIZONTAL);
			}
		} else {
			players[index].facing = (index < 5) ? 0 : DirectGraphics.FLIP_HORIZONTAL;
			players[index].spriteFrame = 9;
			ball.attachTo(players[index]);
			if (screen == 10) {
				skillKind = 0;
			} else {
				int r = randomInt(4);
				if (r > 1) {
					skillKind = ((index < 5) ? homeTeam : awayTeam) % 10;
				} else {
					skillKind = r + 10;
				}
			}
		}
		skillPlayer = index;
		screen = 51;
	}

	/**
	 * Starts a walk up from idle, or speeds up a dash already going up to speed + 4. heldDirection
	 * records the key: 1 up, 2 down, 3 left, 4 right.
	 */
	private void nudgeUp() {
		switch (players[controlledPlayer].mode) {
			case 0: {
				players[controlledPlayer].mode = 1;
				players[controlledPlayer].setVelocity(0, -players[controlledPlayer].attributes[3]);
				break;
			}
			case 2: {
				if (players[controlledPlayer].velX == 0 && players[controlledPlayer].velY < 0) {
					players[controlledPlayer].velY = -(players[controlledPlayer].attributes[3] + 4);
				}
				break;
			}
			default: {}
		}
		heldDirection = 1;
	}

	private void nudgeDown() {
		switch (players[controlledPlayer].mode) {
			case 0: {
				players[controlledPlayer].mode = 1;
				players[controlledPlayer].setVelocity(0, players[controlledPlayer].attributes[3]);
				break;
			}
			case 2: {
				if (players[controlledPlayer].velX == 0 && players[controlledPlayer].velY > 0) {
					players[controlledPlayer].velY = players[controlledPlayer].attributes[3] + 4;
				}
				break;
			}
			default: {}
		}
		heldDirection = 2;
	}

	private void nudgeLeft() {
		switch (players[controlledPlayer].mode) {
			case 0: {
				players[controlledPlayer].mode = 1;
				players[controlledPlayer].setVelocity(-players[controlledPlayer].attributes[3], 0);
				players[controlledPlayer].facing = DirectGraphics.FLIP_HORIZONTAL;
				break;
			}
			case 2: {
				if (players[controlledPlayer].velX < 0 && players[controlledPlayer].velY == 0) {
					players[controlledPlayer].velX = -(players[controlledPlayer].attributes[3] + 4);
				}
				break;
			}
			default: {}
		}
		heldDirection = 3;
	}

	private void nudgeRight() {
		switch (players[controlledPlayer].mode) {
			case 0: {
				players[controlledPlayer].mode = 1;
				players[controlledPlayer].setVelocity(players[controlledPlayer].attributes[3], 0);
				players[controlledPlayer].facing = 0;
				break;
			}
			case 2: {
				if (players[controlledPlayer].velX > 0 && players[controlledPlayer].velY == 0) {
					players[controlledPlayer].velX = players[controlledPlayer].attributes[3] + 4;
				}
				break;
			}
			default: {}
		}
		heldDirection = 4;
	}

	/**
	 * Decides between a dash and a stop when a direction key is released in a play state. A walk
	 * released within 100 ms of its press becomes a dash at speed + 4 in that key's direction;
	 * otherwise the player stops on frame 0.
	 */
	public void keyReleased(int keyCode) {
		int timerMS;

		heldDirection = 0;
		timerMS = 100;
		switch (screen) {
			case 56:
			case 55:
			case 53:
			case 50: {
				if (players[controlledPlayer].mode == 1) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastTime < timerMS) {
						players[controlledPlayer].mode = 2;
						int dashSpeed = players[controlledPlayer].attributes[3] + 4;
						// Method 2 digits shift by one onto Method 1's table: 1, 5 and 7 become 2,
						// 6 and 8, while 4 stays left.
						if (keyCode > 48 && controlMethod == 1 && keyCode != 52) {
							keyCode += 1;
						}
						switch (keyCode) {
							case -4:
							case 54: {
								players[controlledPlayer].setVelocity(dashSpeed, 0);
								break;
							}
							case -3:
							case 52: {
								players[controlledPlayer].setVelocity(-dashSpeed, 0);
								break;
							}
							case -2:
							case 56: {
								players[controlledPlayer].setVelocity(0, dashSpeed);
								break;
							}
							case -1:
							case 50: {
								players[controlledPlayer].setVelocity(0, -dashSpeed);
								break;
							}
							default:
						}
					} else {
						players[controlledPlayer].mode = 0;
						players[controlledPlayer].spriteFrame = 0;
					}
				}
				break;
			}
			default:
		}
	}

	/**
	 * Glyphs are 6 pixels wide, so half a string is 3 pixels per character. Example: "VS" centred
	 * on 64 starts at 58.
	 */
	private int centerX(int center, String text) {
		return center - text.length() * 3;
	}

	/**
	 * Right-aligns to the screen edge with one pixel to spare.
	 */
	private int rightAlignX(String text) {
		return SCREEN_WIDTH - text.length() * 6 + 1;
	}

	/**
	 * Draws the current screen from the fields that run and keyPressed update. A few screens also
	 * advance counters here: animFrame, scrollX, delay, eventDelay, the stripes, and cursor on the
	 * logo.
	 */
	public synchronized void paint(Graphics g) {
		directGraphics = DirectUtils.getDirectGraphics(g);
		g.setFont(Font.getFont(0, 1, 8));

		// draw the current screen
		switch (screen) {
			case 0:
				drawIntro(g);
				break;
			case 2:
				fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, g);
				g.setColor(255, 0, 0);
				g.drawString("Do you want music", 64, 60, 17);
				g.drawString("Yes", 0, 159, 36);
				g.drawString("No", SCREEN_WIDTH, 159, 40);
				break;
			case 3:
				fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, g);
				if (cursor > 119) {
					g.drawImage(titleImage, 64 + (122 - cursor) * 40, 19, 17);
				}
				for (int i = 0; i < 5; i++) {
					drawPlayer(i);
				}
				drawBall();
				if (cursor % 8 > 3) {
					drawText("Press 5 to Skip", centerX(64, "Press 5 to Skip"), 120, g);
				}
				break;
			case 4:
				fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, g);
				g.drawImage(titleImage, 64, 19, 17);
				drawText("Press 5 to Continue", centerX(64, "Press 5 to Continue"), 120, g);
				break;
			case 5:
				// Five rows of the ten entries. From cursor 5 on, the list scrolls so the chosen
				// entry is the bottom row. Example: cursor 7 shows entries 3 to 7, with the marker
				// at y 109.
				drawMenu(new String[]{}, new int[]{0, 0, 0, 25, 21 + (cursor < 5 ? cursor * 22 : 88)}, 0, -1, g);
				String[] strings = new String[]{"Free Mode", "Story Mode", "World Cup", "League", "Option", "Help", "How to play",
						"Record", "About", "Exit"};
				for (int i = 0; i < 5; i++) {
					drawText(cursor < 5 ? strings[i] : strings[i + cursor - 4], 40, 20 + i * 22, g);
				}
				switch (cursor) {
					case 1:
						drawScrollText(
								"You will travel around the world leading the China Street Soccer Team and will challenge local street soccer talents.",
								g);
						break;
					case 2:
						drawScrollText(
								"You can choose your favorite team for elimination matches and struggle to win the World Cup.",
								g);
						break;
					case 3:
						drawScrollText(
								"You can choose your favorite team to join the 9 round league matches against the strongest teams from all over the world. The team with the highest score will be the winner.",
								g);
						break;
				}
				// Up and down arrows that pulse with animFrame.
				fillRedTriangle(64, 2 - animFrame * 2 + 6, 59, 7 - animFrame * 2 + 6, 69, 7 - animFrame * 2 + 6);
				fillRedTriangle(64, 95 + animFrame * 2 + 28, 59, 90 + animFrame * 2 + 28, 69, 90 + animFrame * 2 + 28);
				break;
			case 6:
				drawMenu(new String[]{"Quick Game", "Mini Game"}, new int[]{40, 40, 36, 25, 41 + cursor * 36}, 0, 2, g);
				break;
			case 7:
				drawMenu(new String[]{"Load Game", "New Game"}, new int[]{40, 40, 36, 25, 41 + cursor * 36}, 0, 2, g);
				break;
			case 8:
				strings = new String[]{"MUSIC", musicOn ? "On" : "Off", "DIFFICULTY", frameDelay == 130 ? "Easy" : "Hard", "CONTROL",
						controlMethod == 0 ? "Method 1" : "Method 2"};
				drawMenu(strings, new int[]{40, 18, 17, 25, 19 + cursor * 34}, 1, -1, g);
				drawArrows(strings[cursor * 2 + 1].length() * 6, 34, 36 + cursor * 34);
				break;
			case 9:
				// The help pages are pre-cut to 21 characters a line; cursor is the page.
				drawMenu((new String[][]{
						new String[]{"", "A brilliant,violent s", "occer game!The perfec", "t combination of wres",
								"tling and soccer! Mul", "tiple modes including", "Story,World Cup Leagu", "e,and mini games Vari",
								"ous skills coupled wi", "th famous and interes"},
						new String[]{"", "ting soccer stars wil", "l provide you with an", "amazing experience!"},
						new String[]{"", "Method 1 Move:press 2", "4,6,8 and navigation", "key", "Speed up:constantly p",
								"ress the same directi", "on", "key Attack:press 1 or", "3 to pass, 5 to shoot", "Defend:press 1 or 3 t"},
						new String[]{"", "o block,5 to fight", "Skill:press 7 or 9,ho", "lding ball", "Substitute:press 7 or",
								"9 without ball"},
						new String[]{"", "Method 2 Move:press 1", "4,5,7 and navigation", "key", "Speed up:constantly p",
								"ress the same directi", "on", "key Attack:press 3 to", "pass,6 to shoot", "Defend:press 3 to blo"},
						new String[]{"", "ck 6 to fight", "Skill:press 9,holding", "ball", "Substitute:press 9,wi", "thout ball"}})[cursor],
						new int[]{1, 3, 14, -15, -15}, 1, 4, g);
				break;
			case 10:
				int i;
				// The walking lesson draws one player, the pass lesson three, the others two.
				switch (phase) {
					case 0:
						i = 1;
						break;
					case 1:
						i = 3;
						break;
					default:
						i = 2;
				}
				drawScene(i, g);
				drawArrowMarker(g);
				drawCrowd(g);
				if (cursor < 9) {
					drawCurtain(g);
				}
				drawSoftKeys(3, 2, g);
				drawTutorialHint(g);
				break;
			case 11:
				drawMenu(new String[]{"Control", "Pass", "Break away", "Fight", "Story Mode", "World Cup", "League"},
						new int[]{40, 20, 18, 25, 21 + cursor * 18}, 0, 2, g);
				break;
			case 12:
				drawAboutScreen(g);
				break;
			case 14:
				drawMenu(
						new String[]{awayTeam == -1 ? "Please choose team:" : "Please choose rival:", "   " + countryName(cursor)},
						new int[]{0, 80, 21, -15, -15}, 1, 2, g);
				drawArrows(countryName(cursor).length() * 6, 13, 104);
				g.drawImage(mapImage, 0, 0, 0);
				// Story map: a beaten team's spot is crossed out; any other team shows a filled
				// dot.
				if (gameMode == 1 && alive[cursor] == 1) {
					// cross out a team that is already beaten
					int markX = formationPoints[cursor][0];
					int markY = formationPoints[cursor][1];
					g.setColor(255, 0, 0);
					for (i = 0; i < 3; i++) {
						g.drawLine(markX, markY + i - 1, markX + 5, markY + 4 + i);
						g.drawLine(markX, markY + 4 + i, markX + 5, markY + i - 1);
					}
				} else {
					g.setColor(255, 0, 0);
					g.fillArc(formationPoints[cursor][0], formationPoints[cursor][1], 5, 5, 0, 360);
				}
				g.drawImage(flagImages[cursor], 96, 101, 3);
				break;
			case 15:
				drawMenu(new String[]{"Control", "Pass", "Break away", "Fight"}, new int[]{40, 30, 24, 25, 31 + cursor * 24}, 0, 2,
						g);
				break;
			case 16:
				drawBackdrop(-1, -1, g);
				g.drawImage(flagImages[homeTeam], 26, 80, 3);
				g.drawImage(flagImages[awayTeam], 102, 80, 3);
				drawContinuePrompt(g);
				// VS slides in from both edges over frames 1 to 4, 16 pixels a frame, then sits in
				// the middle. Example: frame 2 centres the two copies on 16 and 112.
				if (cursor < 5) {
					drawText("VS", centerX((cursor - 1) * 16, "VS"), 80, g);
					drawText("VS", centerX(SCREEN_WIDTH - (cursor - 1) * 16, "VS"), 80, g);
				} else {
					drawText("VS", centerX(64, "VS"), 80, g);
				}
				if (gameMode == 1 && alive[0] == 0) {
					drawText("Play without referee", centerX(64, "Play without referee"), 10, g);
				}
				drawText(countryName(homeTeam), centerX(32, countryName(homeTeam)), 38, g);
				drawText(countryName(awayTeam), centerX(96, countryName(awayTeam)), 38, g);
				break;
			case 17:
				drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics", "Time", "Referee "},
						new int[]{40, 25, 21, 25, 26 + cursor * 21}, 0, 2, g);
				break;
			case 18:
				drawMenu(new String[]{"1  2  1", "2  1  1", "1  1  2"}, new int[]{40, 25, 32, 25, 26 + cursor * 32}, 1, -1, g);
				break;
			case 19:
				drawBackdrop(1, 5, g);
				String[][] statRows = {
						{"number", "" + cursor, "Life", "" + players[cursor].attributes[0]},
						{"Attack", "" + players[cursor].attributes[1], "Defence", "" + players[cursor].attributes[2]},
						{"Speed", "" + players[cursor].attributes[3], "Strength", "" + players[cursor].attributes[4]}};
				int[] columnX = {0, 50, 64};
				for (int row = 0; row < statRows.length; row++)
					{
					for (i = 0; i < 4; i++)
						drawText(statRows[row][i], i == 3 ? centerX(118, statRows[row][i]) : columnX[i], 73 + 20 * row, g);
					}
				drawText("Name", 0, 57, g);
				drawText(playerNames[cursor], 50, 57, g);
				animFrame = (animFrame + 1) % 4;
				drawArrows(playerNames[cursor].length() * 6, 43, 60);
				g.setColor(backgroundColor);
				g.fillRoundRect(0, 0, SCREEN_WIDTH, 55, 10, 10);
				drawLineupSpots(g);
				break;
			case 20:
				drawMenu(new String[]{"Balance", "Attack", "Defense"}, new int[]{40, 33, 32, 25, 34 + cursor * 32}, 1, -1, g);
				break;
			case 21:
				drawMenu(new String[]{"2  min", "4  min", "6  min", "8  min", "10 min"}, new int[]{40, 20, 21, 25, 21 + cursor * 21},
						1, -1, g);
				break;
			case 22:
				drawMenu(new String[]{"Referee on", "Referee off"}, new int[]{40, 50, 36, 25, 51 + cursor * 36}, 1, -1, g);
				break;
			case 23:
				drawBackdrop(1, -1, g);
				if (timeLeft < 0) {
					drawText("Time Up", centerX(64, "Time Up"), 30, g);
				}
				drawText(countryName(homeTeam), centerX(32, countryName(homeTeam)), 60, g);
				drawText(countryName(awayTeam), centerX(96, countryName(awayTeam)), 60, g);
				drawText(":", centerX(64, ":"), 84, g);
				drawText("" + matchStats[0][1], 32, 84, g);
				drawText("" + matchStats[1][1], 96, 84, g);
				if (timeLeft == -2) {
					drawScrollText(players[rivalIndex].mode == 15 ? "You knocked down all the opposing players"
							: "Your players are all knocked down", g);
				}
				break;
			case 24:
				drawMenu(new String[]{"shoot", "goal", "block", "fight", "kill"}, new int[]{5, 40, 20, -15, -15}, 1, -1, g);
				drawText("Player", centerX(44, "Player"), 20, g);
				drawText("Computer", centerX(89, "Computer"), 20, g);
				for (int k = 0; k < 5; k++) {
					drawText("" + matchStats[0][k], centerX(44, "" + matchStats[0][k]), 41 + k * 20, g);
					drawText("" + matchStats[1][k], centerX(84, "" + matchStats[1][k]), 41 + k * 20, g);
				}
				break;
			case 25:
				drawMenu(new String[]{"Restart", "Back"}, new int[]{40, 40, 36, 25, 41 + cursor * 36}, 0, -1, g);
				break;
			case 26:
				drawMenu(new String[]{"Continue", "Help", "Option", "Main Menu"}, new int[]{40, 28, 24, 25, 29 + cursor * 24}, 0, -1,
						g);
				break;
			case 27:
				drawMenu(new String[]{rivalIndex == -1 ? "Please choose player:" : "Please choose rival:",
						"   " + playerNames[cursor]}, new int[]{0, 74, 21, -15, -15}, 1, 2, g);
				drawArrows(playerNames[cursor].length() * 6, 13, 98);
				g.drawImage(mapImage, 0, 0, 0);
				break;
			case 29:
				drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics"},
						new int[]{40, 24, 24, 25, 25 + cursor * 24}, 1, -1, g);
				break;
			case 30:
				strings = new String[]{alive == null ? "Ceremony" : "Next Match", "Match ups", "Match Data"};
				drawMenu(strings, new int[]{40, 30, 32, 25, 31 + cursor * 32}, 0, 2, g);
				break;
			case 31:
				drawMenu(new String[]{"Start Match", "Lineup", "Position", "Tactics", "Time"},
						new int[]{40, 25, 21, 25, 26 + cursor * 21}, 0, 2, g);
				break;
			case 32:
				drawBackdrop(1, -1, g);
				for (i = 0; i < alive.length / 2; i++) {
					String s1 = countryName(alive[i]);
					String s2 = countryName(alive[alive.length - i - 1]);
					drawText("VS", centerX(64, "VS"), 25 + i * 28, g);
					drawText(s1, centerX(30, s1), 25 + i * 28, g);
					drawText(s2, centerX(98, s2), 25 + i * 28, g);
				}
				break;
			case 33:
				drawMenu(new String[]{"goal", "block", "fight", "kill"}, new int[]{5, 40, 25, -15, -15}, 1, -1, g);
				drawText("Player", centerX(44, "Player"), 20, g);
				drawText("Computer", centerX(89, "Computer"), 20, g);
				for (int k = 0; k < 4; k++) {
					drawText("" + statTotals[k], centerX(44, "" + statTotals[k]), 41 + k * 25, g);
					drawText("" + statTotals[k + 4], centerX(84, "" + statTotals[k + 4]), 41 + k * 25, g);
				}
				break;
			case 34:
				boolean isFinal = pointTable[homeTeam] == pointTable.length - 1;
				strings = new String[]{isFinal ? "Rank" : "Next Match", "Match Data"};
				drawMenu(strings, new int[]{40, 40, 36, 25, 41 + cursor * 36}, 0, isFinal ? -1 : 2, g);
				break;
			case 35:
				drawMenu(new String[]{"Team      W L D Score"}, new int[]{1, 20, 25, -15, -15}, 1, 4, g);
				// Pages of four rows; the third page (cursor 2) holds the remainder, 2 of 10 teams
				// or 3 of 11.
				i = cursor == 2 ? pointTable.length % 4 : 4;
				for (int k = 0; k < i; k++) {
					int teamIdx = alive[k + cursor * 4];
					drawText(countryName(teamIdx), 1, 20 + 25 * (k + 1), g);
					int wins = formationPoints[teamIdx][0];
					int losses = formationPoints[teamIdx][1];
					drawNumberCell(wins, 64, k, g);
					drawNumberCell(losses, 76, k, g);
					// Draws are the games neither won nor lost.
					drawNumberCell(pointTable.length - 1 - wins - losses, 88, k, g);
					drawNumberCell(pointTable[teamIdx], 112, k, g);
				}
				break;
			case 36:
				String[] labels = new String[]{"Jammy Git", "Lucky Dog", "Soccer Talent", "World Famous", "God of Soccer"};
				strings = new String[]{"Jammy Git", "Street Cat", "Godfather", "Kungfu Master", "ET"};
				drawMenu(new String[]{"Team:", "", "Soccer Skill:", "", "Violent Level:", "", "Title for soccer:", "",
						"Title for fight:"}, new int[]{0, 12, 12, -15, -15}, 1, 4, g);
				drawText(countryName(stats[0]), centerX(64, countryName(stats[0])), 24, g);
				drawText(labels[stats[1]], centerX(64, labels[stats[1]]), 96, g);
				drawText(strings[stats[2]], centerX(64, strings[stats[2]]), 120, g);
				// The number of stars is the grade plus one.
				drawStars(64 - (stats[1] + 1) * 6, 48, stats[1] + 1, 0);
				drawStars(64 - (stats[2] + 1) * 6, 72, stats[2] + 1, 0);
				break;
			case 37:
				drawBackdrop(-1, -1, g);
				strings = new String[]{"Break away to offensive zone", "Pass to offensive zone", "Evade the block of the rivals",
						"Knock down rival",
						"That punk is coming to extort money from us.Beat him dead!",
						"I heard the people here have a lot of courage. Let us look for a fight!",
						"Hi, babe! Go out for dinner with me.Oh, no! Her boyfriend is coming with his gang",
						"That guy is flirting with our lovely cheerleader. Kick his ass",
						"A teammate is making trouble in the pub area. Let us go fighting"};
				int briefing = 0;
				if (gameMode == 1) {
					switch (alive[0]) {
						case 0:
							briefing = 0;
							break;
						case 1:
							switch (awayTeam) {
								case 1:
									briefing = 4;
									break;
								case 2:
									briefing = 5;
									break;
								case 3:
									briefing = 7;
									break;
								case 4:
								case 7:
									briefing = 1;
									break;
								case 6:
									briefing = 6;
									break;
								case 8:
									briefing = 8;
									break;
							}
							break;
					}
				} else {
					briefing = gameMode - 7;
				}
				for (i = 0; i < 3; i++)
					{
					drawWrappedText(strings[briefing], 45, g);
				}
				drawContinuePrompt(g);
				break;
			case 38:
				drawList(new String[]{"Congratulations!", "Your time: "
						+ (gameMode > 8 ? timeLeft / 1000 : (120000 - timeLeft) / 1000) + "sec"}, 40, 36, g);
				break;
			case 39:
				drawList(new String[]{"Your best time:", stats[0] + "sec"}, 40, 36, g);
				break;
			case 40:
				drawBackdrop(1, -1, g);
				drawWrappedText("The following scenes are violent.Young persons should not try to imitate them.", 30, g);
				break;
			case 41:
				drawList(new String[]{"Congratulations!"}, 80, 0, g);
				break;
			case 42:
				drawList(new String[]{"Failed", "Game Over"}, 80, 36, g);
				break;
			case 43:
				drawList(new String[]{"Congratulations!"}, 80, 36, g);
				break;
			case 44:
				if (phase == 0) {
					fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, g);
					drawLoading(g);
				} else {
					drawBackdrop(-1, -1, g);
					drawText("Loading", centerX(64, "Loading"), 80, g);
				}
				break;
			case 45:
				drawList(new String[]{"No Record"}, 80, 0, g);
				break;
			case 46:
				fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, g);
				g.setColor(0xFF0000);
				g.drawString("GAMEPAUSE", 64, 40, 17);
				g.drawString("Confirm", 0, 159, 36);
				break;
			case 50:
			case 52:
				drawScene(11, g);
				// After a switch the marker stays hidden while delay counts down from 6 to 0 in
				// steps of 3.
				if (delay == 0) {
					drawArrowMarker(g);
				} else if (delay % 3 == 0) {
					delay = delay - 3;
				}
				drawSkillRing(g);
				drawHud(g);
				break;
			case 51:
				drawScrollingStripes(g);
				if (gameMode == 6) {
					drawPlayer(0);
					drawPlayer(1);
					drawBall();
					drawHint("Press 7 or 9 to start skill", g);
				} else {
					drawScene(playerCount, g);
				}
				drawKickEffect(g);
				break;
			case 53:
			case 54:
				drawScene(9, g);
				drawMiniGameHud(g);
				drawLevelTitle(g);
				break;
			case 55:
				drawScene(hitCount, g);
				drawMiniGameHud(g);
				if (!isInPlay(controlledPlayer) && hitCount < 9) {
					drawFailed(g);
				}
				break;
			case 56:
				drawScene(playerCount, g);
				drawArrowMarker(g);
				drawSkillRing(g);
				drawHud(g);
				break;
			case 57:
				drawScene(playerCount, g);
				drawCrowd(g);
				drawTimer(g);
				break;
			case 58:
				drawScene(10, g);
				drawCrowd(g);
				drawTimer(g);
				if (timeLeft < 0) {
					drawText("Time Up", centerX(64, "Time Up"), 80, g);
				} else {
					i = 0;
					// two images slide in, hold, then slide out again
					if (cursor > 5 && cursor < 30) {
						// Frames 6 to 9 slide the two banners in from 64 pixels either side (i
						// from 4 to 1, 16 pixels per step), frames 10 to 25 hold them centred, and
						// frames 26 to 29 slide them out.
						i = cursor < 10 ? 10 - cursor : cursor < 26 ? 0 : cursor - 25;
						g.drawImage(goalBannerImages[0], 64 - i * SCREEN_WIDTH / 8, 80, 3);
						g.drawImage(goalBannerImages[0], 64 + i * SCREEN_WIDTH / 8, 80, 3);
					}
				}
				break;
			default:
		}
	}

	private String countryName(int n) {
		return
				(new String[]{"China", "Japan", "Korea", "America", "England", "France", "Germany", "Italy", "Argentina", "Brazil",
						"CWA"})[n];
	}

	/**
	 * Draws the about page: three text lines stacked above a logo and three below, 14 pixels
	 * apart.
	 */
	private void drawAboutScreen(Graphics graphics) {
		int lineHeight = 12;
		// source x, source y, width, height of the logo inside the intro image
		int[] logo = {0, 15, 85, 13};
		graphics.setColor(0);
		graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		graphics.setColor(0xffff00);
		graphics.drawString("Q.R.T", 64, 80 - logo[3] / 2 - 8 - 2 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawString("Version: 1.0", 64, 80 - logo[3] / 2 - 8 - 1 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawString("www.qrt.example", 64, 80 - logo[3] / 2 - 8 - 0 * (lineHeight + 2), Graphics.HCENTER | Graphics.BOTTOM);
		// The clip cuts the logo rectangle out of the larger logo image, which is drawn shifted by
		// the rectangle's source x and y.
		graphics.setClip(64 - logo[2] / 2, 80 - logo[3] / 2 + 4, logo[2], logo[3]);
		graphics.drawImage(logoImage, 64 - logo[2] / 2 - logo[0], 80 - logo[3] / 2 - logo[1] + 4, Graphics.LEFT | Graphics.TOP);
		graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		graphics.drawString("Copyright", 64, 80 + logo[3] / 2 + 16, 17);
		graphics.drawString("QRT Ltd 2005", 64, 80 + logo[3] / 2 + 16 + 1 * (lineHeight + 2), 17);
		graphics.drawString("All Rights Reserved", 64, 80 + logo[3] / 2 + 16 + 2 * (lineHeight + 2), 17);
	}

	/**
	 * Rows are 25 pixels apart, the first 25 below y 20.
	 */
	private void drawNumberCell(int value, int x, int row, Graphics graphics) {
		drawText("" + value, centerX(x, "" + value), 20 + 25 * (row + 1), graphics);
	}

	/**
	 * Draws the field and shadows, then the first team players sorted by depth, with the ball
	 * between them; the cut-in screen skips the field and shadows.
	 */
	private void drawScene(int team, Graphics graphics) {
		if (screen != 51) {
			drawField(graphics);
			drawBallShadow(graphics);
			for (int i = 0; i < team; i++) {
				drawPlayerShadow(i, graphics);
			}
		}
		// draw players in depth order, with the ball among them
		int[] sorted = sortedIndices(team);
		int ballSlot = -1;
		// A hidden, trapped or skill-shot ball is drawn elsewhere: by drawPlayer with its trapper,
		// or above everyone.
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

		drawSkillShot();
	}

	/**
	 * True when any part of an image centred on the world point falls on the screen.
	 */
	private boolean isOnScreen(Image image, int wx, int wy) {
		int halfWidth = image.getWidth() / 2;
		int halfHeight = image.getHeight() / 2;
		return toScreenX(wx) + halfWidth > 0 && toScreenX(wx) - halfWidth < SCREEN_WIDTH
				&& toScreenY(wy) + halfHeight > 0 && toScreenY(wy) - halfHeight < SCREEN_HEIGHT;
	}

	/**
	 * Insertion sort by posY, top of the screen first, so nearer players are drawn over farther
	 * ones; ties keep index order.
	 */
	private int[] sortedIndices(int n) {
		int[] sorted = new int[n];
		for (int i = 0; i < n; i++) {
			int j = i;
			while (j > 0 && players[sorted[j - 1]].posY > players[i].posY) {
				sorted[j] = sorted[j - 1];
				j--;
			}
			sorted[j] = i;
		}
		return sorted;
	}

	/**
	 * Index of the first sorted player whose feet (posY + 5) are below the ball. The ball is drawn
	 * just before him, or after everyone when there is no such player.
	 */
	private int findSlot(int[] sorted) {
		int slot = 0;
		while (slot < sorted.length && players[sorted[slot]].posY + 5 <= ball.posY) {
			slot++;
		}
		return slot;
	}

	private void drawSkillShot() {
		// the shot of a skill is drawn above everyone
		if (ball.state == 6) {
			drawBall();
		}
	}

	private void drawBackdrop(int left, int right, Graphics graphics) {
		fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, graphics);
		drawSoftKeys(left, right, graphics);
	}

	private void drawHud(Graphics graphics) {
		drawCrowd(graphics);
		drawTimer(graphics);
		drawHeader(graphics);
		drawTeamBar(graphics);
		// The radar shows only in matches with the clock still valid.
		if (gameMode != 10 && (timeLeft == -1 || timeLeft >= 0)) {
			drawRadar(graphics);
		}
	}

	private void drawMiniGameHud(Graphics graphics) {
		drawArrowMarker(graphics);
		drawCrowd(graphics);
		drawTimer(graphics);
	}

	private void drawFailed(Graphics graphics) {
		drawText("Failed!", centerX(64, "Failed!"), 140, graphics);
	}

	private void drawLevelTitle(Graphics graphics) {
		if (delay < 0) {
			drawFailed(graphics);
		} else if (gameMode != 1) {
			drawText("Level" + (hitCount + 1),
					centerX(64, "Level" + (hitCount + 1)), 140, graphics);
		}
	}

	/**
	 * Logo animation, advanced one frame per paint. Each piece is a rectangle of the logo image:
	 * source x, source y, width and height, then x and y offsets from (5, 51). The table is
	 * rebuilt on each call, so offsets set here do not carry over to the next frame.
	 */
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
		graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		for (int i = 0; i < pieces.length; i++) {

			// Piece 1 slides right 5 pixels a frame from frame 19 to 32 and is off screen
			// otherwise.
			if (i == 1) {
				if (cursor > 18 && cursor < 33) {
					pieces[i][4] += 5 * (cursor - 18);
				} else {
					pieces[i][4] = -500;
				}
			} else if (i == 3) {
				// Piece 3 drops in from frame 41 at 25 + (7 - (cursor - 40))^2 * 3, for example
				// 133 at frame 41 and 52 at frame 44, then rests at 25 from frame 45.
				if (cursor >= 45) {
					pieces[i][5] = 25;
				} else if (cursor > 40 && cursor < 47) {
					pieces[i][5] = 25 + (7 - (cursor - 40)) * (7 - (cursor - 40)) * 3;
				} else {
					pieces[i][5] = -500;
				}
			}
			graphics.setClip(x + pieces[i][4], y + pieces[i][5], pieces[i][2], pieces[i][3]);
			graphics.drawImage(logoImage, x - pieces[i][0] + pieces[i][4],
					y - pieces[i][1] + pieces[i][5], 20);

			// effect
			if (i == 0) {
				// Piece 0 starts under a black box that opens from its middle, one pixel per side
				// a frame, over frames 5 to 12.
				if (cursor < 5) {
					graphics.fillRect(x + pieces[i][4], y + pieces[i][5], pieces[i][2], pieces[i][3]);
				} else if (cursor >= 5 && cursor < 13) {
					graphics.fillRect(x + pieces[i][4], y + pieces[i][5] + (cursor - 5), pieces[i][2], pieces[i][3] - (cursor - 5) * 2);
				}
			} else if (i == 3) {
				graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				// Black panels close in from both sides, 8 pixels each a frame, and the music
				// question opens at frame 69.
				if (cursor > 60 && cursor < 69) {
					graphics.fillRect(0, 0, SCREEN_WIDTH * (cursor - 60) / 16, SCREEN_HEIGHT);
					graphics.fillRect(SCREEN_WIDTH - SCREEN_WIDTH * (cursor - 60) / 16, 0, SCREEN_WIDTH * (cursor - 60) / 16, SCREEN_HEIGHT);
				} else if (cursor == 69) {
					graphics.fillRect(0, 0, SCREEN_WIDTH * (cursor - 60) / 16, SCREEN_HEIGHT);
					graphics.fillRect(SCREEN_WIDTH - SCREEN_WIDTH * (cursor - 60) / 16, 0, SCREEN_WIDTH * (cursor - 60) / 16, SCREEN_HEIGHT);
					enterState(2, 0);
				}
			}
		}
		cursor++;
	}

	/**
	 * Ticker at y 130: it starts at the right edge and moves 6 pixels left a frame until the whole
	 * text has left the screen, then restarts.
	 */
	private void drawScrollText(String message, Graphics graphics) {
		drawText(message, scrollX + SCREEN_WIDTH, 130, graphics);
		scrollX = scrollX < -(message.length() * 6 + SCREEN_WIDTH) ? 0 : scrollX - 6;
	}

	private void fillRedTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		directGraphics.fillTriangle(x1, y1, x2, y2, x3, y3, 0xffff0000);
	}

	/**
	 * Left and right arrows around a value width pixels wide starting at x, pulsing 2 pixels per
	 * animFrame step.
	 */
	private void drawArrows(int width, int x, int y) {
		fillRedTriangle(x - 2 - 2 * animFrame, y, x + 3 - 2 * animFrame, y - 5, x + 3 - 2 * animFrame, y + 5);
		fillRedTriangle(width + x + 10 + 2 * animFrame, y, width + x + 5 + 2 * animFrame, y - 5, width + x + 5 + 2 * animFrame, y + 5);
	}

	/**
	 * Draws a string from the 66 glyph tiles, 6 pixels per character. a to z use tiles 0 to 25, A
	 * to Z 26 to 51, comma, full stop, ! and : 52 to 55, and digits 56 to 65. A space draws
	 * nothing but still takes its 6 pixels.
	 */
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
			} else if (ch == ':' || ch == '\uff1a') {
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
				graphics.drawImage(glyphImages[imageIndex], dx + (i * 6), dy, 0);
			}
		}
	}

	/**
	 * Two black bands open from the middle at the start of a lesson. Example: frame 1 covers the
	 * screen with two bands of 80; frame 6 leaves 30 at top and bottom; from frame 9 the caller
	 * stops drawing them.
	 */
	private void drawCurtain(Graphics graphics) {
		graphics.setColor(0);
		int height = 80 - (cursor - 1) * SCREEN_HEIGHT / 16;
		graphics.fillRect(0, 0, SCREEN_WIDTH, height);
		graphics.fillRect(0, 80 + (cursor - 1) * SCREEN_HEIGHT / 16, SCREEN_WIDTH, height);
	}

	/**
	 * Each lesson's hint frame ranges follow runTutorial's script for that lesson.
	 */
	private void drawTutorialHint(Graphics graphics) {
		switch (phase) {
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

	private void drawHint(String hint, Graphics graphics) {
		drawWrappedText(hint, 110, graphics);
	}

	private void fillRectColor(int color, int x, int y, int width, int height, Graphics graphics) {
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
	}

	private void drawRectColor(int color, int x, int y, int width, int height, Graphics graphics) {
		graphics.setColor(color);
		graphics.drawRect(x, y, width, height);
	}

	/**
	 * positions holds the text x, the first row's y, the row spacing, and the marker's x and y.
	 * The marker is the ball image turned a further 90 degrees each frame.
	 */
	private void drawMenu(String[] titles, int[] positions, int leftKey, int rightKey, Graphics context) {
		drawBackdrop(leftKey, rightKey, context);
		for (int j = 0; j < titles.length; j++) {
			drawText(titles[j], positions[0], positions[1] + j * positions[2], context);
		}
		drawSoftKeys(leftKey, rightKey, context);

		animFrame = (animFrame + 1) % 4;
		drawStars(positions[3], positions[4], 1, 90 * animFrame);
	}

	/**
	 * Fits text in rows of 21 characters, 14 pixels apart. Example: 45 characters give (45 - 1) /
	 * 21 = 2, so rows of 21, 21 and 3; text of 21 characters or fewer is one centred row.
	 */
	private void drawWrappedText(String text, int y, Graphics graphics) {

		int lineLength = 21;
		int lines = (text.length() - 1) / lineLength;

		if (lines == 0) {
			drawText(text, centerX(64, text), y, graphics);
		} else {
			for (int i = 0; i < lines + 1; i++) {
				int length = lineLength;
				if (i == lines) {
					length = text.length() - i * lineLength;
				}
				drawText(text.substring(i * lineLength, i * lineLength + length), 1, y + i * 14, graphics);
			}
		}
	}

	/**
	 * left and right index the labels; -1 shows no label.
	 */
	private void drawSoftKeys(int left, int right, Graphics graphics) {
		String[] buttonLabels = {"Select", "Confirm", "Back", "Skip", "Next", "Cancel"};

		// Left soft-key
		if (left != -1) {
			drawText(buttonLabels[left], 0, 151, graphics);
		}
		// Right soft-key
		if (right != -1) {
			drawText(buttonLabels[right], rightAlignX(buttonLabels[right]),
					151, graphics);
		}
	}

	private void drawStars(int x, int y, int count, int manipulation) {
		for (int i = 0; i < count; i++) {
			directGraphics.drawImage(ballImage, x + 12 * i, y - 4, 0, manipulation);
		}
	}

	private void drawList(String[] titles, int y, int space, Graphics graphics) {

		drawBackdrop(0, -1, graphics);

		for (int i = 0; i < titles.length; i++) {
			drawText(titles[i], centerX(64, titles[i]), y + i * space, graphics);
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
			drawText(value, centerX(64, value), 130, context);
		} else if (cursor > 10) {
			String value = "Loading";
			drawText(value, centerX(64, value), 130, context);
		}
	}

	private void drawLineupSpots(Graphics graphics) {

		int midColumn = (formation == 0 ? 3 : (formation == 1 ? 2 : 4));

		int[][] spots = {
			{(formation == 1 ? 3 : 2), 23},
			{midColumn, 5},
			{midColumn, 40},
			{(formation == 2 ? 3 : 4), 23}
		};

		drawText("0", 25, 23, graphics);
		if (animFrame % 2 == 0) {
			drawText("" + cursor, (spots[menuStack[0]][0] * SCREEN_WIDTH) / 5, spots[menuStack[0]][1], graphics);
		}

		for (int i = 0; i < menuStack[0]; i++) {
			drawText("" + menuStack[i + 1], (spots[i][0] * SCREEN_WIDTH) / 5, spots[i][1], graphics);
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

		fillRectColor(backgroundColor, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, graphics);

		// draw background images
		drawBackgroundSprites(graphics);

		// draw dividing lines
		graphics.setColor(0x00FFFFFF);      // White
		graphics.drawLine(toScreenX(19), toScreenY(86), toScreenX(19),
				toScreenY(151));
		graphics.drawLine(toScreenX(341), toScreenY(86), toScreenX(341),
				toScreenY(151));

		if (screen == 53 || screen == 54) {
			graphics.drawLine(0, toScreenY(89), SCREEN_WIDTH, toScreenY(89));
			graphics.drawLine(0, toScreenY(149), SCREEN_WIDTH,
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
						80 - cameraY + FIELD_LIMIT_Y - 34, 0);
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
				&& (players[index].spriteFrame == 14 || players[index].spriteFrame == 13)) {
			drawBall();
		}

		if (players[index].mode == 16 || players[index].mode == 17
				&& players[index].spriteFrame == 10) {
			drawPlayerSprite(superImages[0], 8, 4, index, true);
		}

		// draw image
		if (isOnScreen(spriteFrames[0][players[index].spriteFrame], players[index].posX,
				players[index].posY)) {
			Image img = selectPlayerImage(index);
			drawPlayerSprite(img, 0, 0, index, true);
		}

		if (players[index].mode == 12 && players[index].step > 1) {
			if (players[index].step % 6 > 1 && players[index].step % 6 < 4) {
				drawPlayerSprite(superImages[1], 6, 2, index, true);
			} else if (players[index].step % 6 > 3) {
				drawPlayerSprite(superImages[2], 8, 4, index, true);
			}
		}

		if (ball.state == 2 && index == ball.holder
				&& players[index].spriteFrame != 14 && players[index].spriteFrame != 13) {
			drawBall();
		}

		switch (players[index].mode) {
			case 13:
			case 14:
				drawPlayerSprite(superImages[3], -2, -20, index, true);
				drawPlayerSprite(superImages[players[index].mode - 9], -2, -20, index, false);
				break;
			case 15:
				drawPlayerSprite(superImages[3], -14, -16, index, true);
				drawPlayerSprite(superImages[6], -14, -16, index, false);
				break;
			default:
				break;
		}

	}

	private void drawPlayerSprite(Image image, int dx, int dy, int index, boolean flip) {
		directGraphics.drawImage(image, toScreenX(players[index].posX)
				+ (players[index].facing == 0 ? dx : -dx), toScreenY(players[index].posY) + dy, 3,
				flip ? players[index].facing : 0);
	}

	private Image selectPlayerImage(int index) {
		if (index == 10) {
			return refereeFrames[players[10].spriteFrame];
		}

		int firstAwayIndex = 0;
		
		switch (screen) {
			case 51:
			case 56:
			case 57:
				firstAwayIndex = playerCount / 2;
				break;
			case 53:
			case 55:
				firstAwayIndex = 1;
				break;
			case 54:
				firstAwayIndex = 2;
				break;
			default:
				firstAwayIndex = 5;
				break;
		}
		return spriteFrames[index < firstAwayIndex ? 0 : 1][players[index].spriteFrame];
	}

	/**
	 * draw ball
	 *
	 */
	private void drawBall() {
		if (isOnScreen(ballImage, ball.posX, ball.posY)) {
			directGraphics.drawImage(ballImage, toScreenX(ball.posX), toScreenY(ball.posY),
					3, ball.rotation);
		}
	}

	private void drawBallShadow(Graphics graphics) {
		if (ball.state != -1 && ball.state != 6 && (ball.state != 2
				|| (players[ball.holder].spriteFrame != 13 && players[ball.holder].spriteFrame != 14))) {

			// draw shadow
			graphics.setColor(0);
			graphics.fillArc(toScreenX(ball.posX - 5),
					toScreenY(ball.posY - ball.posZ + 3), 11, 6, 0, 360);
		}
	}

	private void drawPlayerShadow(int index, Graphics graphics) {
		Image img = spriteFrames[0][players[index].spriteFrame];
		if (players[index].spriteFrame < 13 && isOnScreen(img, players[index].posX,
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
		Image image = spriteFrames[0][players[controlledPlayer].spriteFrame];
		int tx = toScreenX(players[controlledPlayer].posX);
		int ty = toScreenY(players[controlledPlayer].posY);
		if (isOnScreen(image, players[controlledPlayer].posX, players[controlledPlayer].posY)) {
			tx += players[controlledPlayer].facing == 0 ? 2 : -2;
			ty -= image.getHeight() / 2 + gap + 2;
			fillRedTriangle(tx, ty, tx - 3, ty - 5, tx + 3, ty - 5);
		} else if (tx < 0) {
			if (ty < 0) {
				fillRedTriangle(gap, gap, gap, 5 + gap, 5 + gap, gap);
			} else if (ty > SCREEN_HEIGHT) {
				fillRedTriangle(gap, SCREEN_HEIGHT - gap, 5 + gap, SCREEN_HEIGHT - gap,
						gap, SCREEN_HEIGHT - 5 - gap);
			} else {
				fillRedTriangle(gap, ty, 5 + gap, ty + 3, 5 + gap, ty - 3);
			}
		} else if (tx > SCREEN_WIDTH) {
			if (ty < 0) {
				fillRedTriangle(SCREEN_WIDTH - gap, gap, SCREEN_WIDTH - 5 - gap, gap,
						SCREEN_WIDTH - gap, 5 + gap);
			} else if (ty > SCREEN_HEIGHT) {
				fillRedTriangle(SCREEN_WIDTH - gap, SCREEN_HEIGHT - gap, SCREEN_WIDTH - gap,
						SCREEN_HEIGHT - 5 - gap, SCREEN_WIDTH - 5 - gap, SCREEN_HEIGHT - gap);
			} else {
				fillRedTriangle(SCREEN_WIDTH - gap, ty, SCREEN_WIDTH - 5 - gap, ty - 3,
						SCREEN_WIDTH - 5 - gap, ty + 3);
			}
		} else {
			if (ty < 0) {
				fillRedTriangle(tx, gap, tx - 3, 5 + gap, tx + 3, 5 + gap);
			} else {
				fillRedTriangle(tx, SCREEN_HEIGHT - gap, tx - 3,
						SCREEN_HEIGHT - 5 - gap, tx + 3, SCREEN_HEIGHT - 5 - gap);
			}
		}
	}

	private void drawTimer(Graphics graphics) {

		graphics.setColor(0x00FFFFFF);      // White

		if (timeLeft < 0) {
			drawText("0:00", centerX(64, "0:00"), 2, graphics);
		} else {
			int minutes = timeLeft / 60000;
			int secondTens = (timeLeft - minutes * 60000) / 10000;
			int secondOnes = (timeLeft - minutes * 60000 - secondTens * 10000) / 1000;
			drawText(minutes + ":" + secondTens + secondOnes, centerX(64,
					minutes + ":" + secondTens + secondOnes), 2, graphics);
		}
	}

	private void drawHeader(Graphics graphics) {
		graphics.drawImage(ballImage, 0, 1, 0);
		graphics.drawImage(ballImage, SCREEN_WIDTH, 1, 24);

		drawText("x" + (homePower / 40), 11, 6, graphics);
		drawText((awayPower / 40) + "x", 106, 6, graphics);

		fillRectColor(0x99ff00, 2, 15, (homePower % 40) / 2, 2, graphics);
		fillRectColor(0x99ff00, SCREEN_WIDTH - (awayPower % 40) / 2 - 2, 15,
				(awayPower % 40) / 2, 2, graphics);

		graphics.setColor(0xFFFF);
		graphics.drawRoundRect(1, 14, 20, 3, 2, 2);
		graphics.drawRoundRect(106, 14, 20, 3, 2, 2);
	}

	private void drawTeamBar(Graphics graphics) {
		int holderIndex;
		if (screen == 56) {
			holderIndex = rivalIndex;
		} else {
			holderIndex = (ball.holder < 5 ? controlledPlayer + 4 : ball.holder);
		}
		int width = (life[holderIndex] * 30) / players[holderIndex].attributes[0];

		drawText(playerNames[controlledPlayer], 0, 149, graphics);
		drawText(playerNames[holderIndex], rightAlignX(playerNames[holderIndex]),
				149, graphics);

		graphics.setColor(0xff0000);        // Red
		graphics.fillRect(2, 156, (life[controlledPlayer] * 30)
				/ players[controlledPlayer].attributes[0], 2);
		graphics.fillRect(126 - width, 156, width, 2);

		graphics.drawRoundRect(1, 155, 31, 3, 2, 2);
		graphics.drawRoundRect(95, 155, 31, 3, 2, 2);
	}

	private void drawRadar(Graphics graphics) {
		graphics.setColor(0xFFFFFF);        // White
		graphics.drawRect(49, 142, 29, 17);

		// ball
		graphics.drawRect(ball.posX / 12 + 49,
				(ball.posY - 23) / 12 + SCREEN_HEIGHT - 17, 1, 1);

		for (int i = 0; i < 10; i++) {
			if (i < 5) {
				graphics.setColor(0xff0000);    // Red
			} else {
				graphics.setColor(0xff);        // Blue
			}
			if (i != controlledPlayer || animFrame == 0) {
				graphics.drawRect(players[i].posX / 12 + 49,
						(players[i].posY - 18) / 12 + SCREEN_HEIGHT - 17, 1, 1);
			}
		}

		graphics.setColor(0x99ff00);
	}

	// after a skill: a ring spreads from the player who used it while eventDelay counts down
	private void drawSkillRing(Graphics graphics) {
		if (eventDelay > 0) {
			int r = 40 - eventDelay * 8;
			graphics.setColor(0xffffff);
			graphics.drawArc(toScreenX(players[skillPlayer].posX) - r, toScreenY(players[skillPlayer].posY) - r, r * 2, r * 2, 0, 360);
			eventDelay--;
		}
	}

	// the skill's glow grows round its player as his step counts to 12; the colour tells the skill (skillKind)
	private void drawKickEffect(Graphics graphics) {
		int r = 6 + players[skillPlayer].step * 3;
		graphics.setColor(new int[]{0xff0000, 0xffffff, 0x0000ff, 0xff00ff, 0xffff00, 0x00ffff, 0x999999, 0x00ff00, 0xff9900,
				0x99ff00, 0xff6666, 0x6666ff}[skillKind]);
		graphics.drawArc(toScreenX(players[skillPlayer].posX) - r, toScreenY(players[skillPlayer].posY) - r, r * 2, r * 2, 0, 360);
	}

	// the cut-in's background: stripes at the three x values startSkill drew, sliding against the player's facing
	private void drawScrollingStripes(Graphics graphics) {
		fillRectColor(0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, graphics);
		graphics.setColor(0xffffff);
		for (int i = 0; i < 3; i++) {
			menuStack[i] = (menuStack[i] + (players[skillPlayer].facing == 0 ? SCREEN_WIDTH - 12 : 12)) % SCREEN_WIDTH;
			graphics.fillRect(menuStack[i], 0, 2 + i * 2, SCREEN_HEIGHT);
		}
	}

	// targets of the supporting slots (0 back, 1 top, 2 bottom, 3 front) for the team with the ball:
	// the formation's spots pushed up into the rival's half, shifted by the tactic, mirrored for the away team
	private void onOwnerChanged() {
		int midColumn = formation == 0 ? 3 : (formation == 1 ? 2 : 4);
		int[][] spots = {{formation == 1 ? 3 : 2, 23}, {midColumn, 5}, {midColumn, 40}, {formation == 2 ? 3 : 4, 23}};
		for (int i = 0; i < 4; i++) {
			int x = 27 + (spots[i][0] + 2) * 35 + formationShift * 15;
			supportPositions[i][0] = ball.holder < 5 ? x : FIELD_LIMIT_X - x;
			supportPositions[i][1] = 108 + (spots[i][1] - 23) * 3;
		}
	}

	// the brawl (57): code -2 after a kill in a match, -3 a story street fight (Lee against the rivals' leader);
	// every fighter stands up with full life, the ball is hidden, and the last two left fight it out in 56
	private void startBrawl(int code) {
		if (code == -3) {
			controlledPlayer = 1;
			rivalIndex = playerCount / 2;
			for (int i = 0; i < playerCount; i++) {
				int k = i < playerCount / 2 ? i - 1 : i - playerCount / 2;
				players[i].setPosition(i < playerCount / 2 ? 0 : DirectGraphics.FLIP_HORIZONTAL, i < playerCount / 2 ? 160 - 12 * (k & 1) : 200 + 12 * (k & 1),
						108 + 13 * k);
			}
			ball.posX = 180;
			ball.posY = 108;
			initCamera();
		}
		for (int i = 0; i < playerCount; i++) {
			players[i].reset();
			life[i] = players[i].attributes[0];
		}
		timeLeft = code;
		ball.state = -1;
		hitCount = 0;
		enterState(57, 0);
	}

	// referee on: he steps in for the exhausted rival and fights on next to the user's player
	private void prepareReferee() {
		rivalIndex = 10;
		// fight screens draw playerCount players: the referee is player 10
		playerCount = 11;
		playerNames[10] = "Referee";
		boolean right = players[controlledPlayer].posX < cameraX;
		players[10].setPosition(right ? DirectGraphics.FLIP_HORIZONTAL : 0, players[controlledPlayer].posX + (right ? 25 : -25), players[controlledPlayer].posY);
		players[10].reset();
		life[10] = players[10].attributes[0];
		hitCount = 0;
	}

	private void assignPlayerStats()
	{
	int attributes[][][] = 
	{
	 {
	    {150, 9, 6, 8, 8},
	    {120, 9, 6, 7, 8},
	    { 80, 9, 4, 8, 8},
	    { 90, 8, 5, 7, 7},
	    {120, 9, 6, 8, 9},
	 },                           
	 {
	    {120, 7, 4, 6, 6},
	    { 80, 7, 3, 4, 5},
	    { 80, 8, 3, 3, 5},
	    {120, 7, 4, 3, 5},
	    { 90, 7, 3, 4, 6},
	 },
	 {
	    {140, 7, 5, 6, 7},
	    {120, 8, 6, 4, 5},
	    { 80, 8, 4, 5, 6},
	    { 80, 7, 5, 4, 6},
	    {120, 7, 3, 5, 7},
	 },
	 {
	    {150, 8, 6, 7, 7},
	    { 80, 7, 4, 6, 6},
	    {140, 7, 5, 5, 7},
	    { 90, 8, 3, 5, 8},
	    {120, 8, 3, 6, 7},
	 },
	 {
	    {150, 8, 4, 7, 7},
	    { 80, 8, 5, 5, 7},
	    { 90, 8, 5, 5, 8},
	    {110, 8, 5, 6, 8},
	    {120, 7, 4, 6, 8},
	 },
	 {
	    {150, 7, 5, 8, 8},
	    { 80, 8, 4, 6, 6},
	    {100, 8, 3, 6, 7},
	    {150, 7, 6, 7, 8},
	    {120, 9, 5, 7, 7},
	 },
	 {
	    {150, 9, 6, 8, 8}, 
	    {130, 7, 6, 8, 7}, 
	    { 80, 8, 6, 7, 9}, 
	    {120, 8, 5, 8, 8}, 
	    {100, 8, 5, 7, 6},
	 },
	 {
	    {130, 8, 4, 8, 8}, 
	    { 80, 8, 4, 7, 7}, 
	    {100, 8, 4, 8, 9}, 
	    { 90, 8, 3, 8, 8}, 
	    {110, 9, 3, 8, 8},
	 },
	 {
	    {150, 8, 5, 9, 9}, 
	    {120, 9, 5, 9, 9}, 
	    {150, 9, 6, 8, 7}, 
	    {120, 8, 5, 8, 9}, 
	    {120, 8, 6, 8, 9},
	 },
	 {
	    {150, 9, 5, 9, 9}, 
	    {140, 9, 5, 9, 8}, 
	    {120, 9, 3, 8, 9}, 
	    {130, 8, 6, 8, 9}, 
	    {150, 8, 5, 8, 9},
	 },
	 {{100, 9, 4, 9, 9},
	  {100, 9, 6, 9, 9},
	  {100, 9, 5, 9, 9},
	  {100, 9, 5, 9, 9},	
	  {100, 9, 4, 9, 9},
	 },
	};
	
	switch (gameMode)
	{
	case 0:
	case 2:
	case 3:
		applyDefaultAttributes(attributes);
		break;
		
	case 1:
		if (awayTeam == 10)
		{
			applyDefaultAttributes(attributes);
			return;
		}			
		
		switch (alive[0])
		{
		case 0:
			switch (awayTeam)
			{
			case 2:
			case 5:
				players[0].attributes = attributes[0][1];
				break;
				
			default:
			   applyDefaultAttributes(attributes);	
			}
			break;
			
		case 1:
			switch (awayTeam)
			{
			case 4:
			case 7:
				break;
				
			case 5:
			case 9:
				applyDefaultAttributes(attributes);
				break;				
			
			default:   
				switch (awayTeam)
				{
				case 1:
					playerCount = 4;
					break;
				case 2:
					playerCount = 10;
					break;
				case 3:
					playerCount = 8;
					break;
				case 6:
				     playerCount = 6;
					break;
				case 8:
					 playerCount = 10;
				     break;	
				}
				
				players[1].attributes = attributes[0][1];
				players[playerCount/2].attributes = attributes[awayTeam][0];
			   
			   break;     
			}
			break;
			
		case 2:		
			applyDefaultAttributes(attributes);
			break;
		}
		break;
		
	case 6:
		players[0].attributes = attributes[0][1];
		break;
		
	case 7:
	case 9:
		applySplitAttributes(attributes, 1);
		break;
		
	case 8:		
		applySplitAttributes(attributes, 2);
		break;	
		
	case 10:
		players[0].attributes = attributes[homeTeam][controlledPlayer];
		players[1].attributes = attributes[awayTeam][rivalIndex];
		break;
	}
	}
	
	private void applyDefaultAttributes(int[][][] attributes)
	{
		if (screen == 16)
		{
			for (int i = 0 ; i < 10; i++)
			{				
				players[i].attributes = i < 5 ?
						attributes[homeTeam][i] : attributes[awayTeam][9-i];
			}
		}
		else
		{
			for (int i = 1; i < 5; i++)
				players[i].attributes = attributes[homeTeam][menuStack[i]];				
		}			
	}
		
	private void applySplitAttributes(int[][][] attributes, int first)
	{
		for (int i = 0; i < first; i++)
			players[i].attributes = attributes[0][i + 1];			
			
		for (int i = first; i < 9; i++)
			players[i].attributes = attributes[awayTeam][(i - first) % 5];		
	}
	
	private void assignPlayerNames()
	{
		String names[][] = 
		{
		 {"Jacky", "Lee", "Mr.Big", "Superst", "Lamgirl"},
		 {"Sato", "Suzuki", "Tanaka", "Watanabe", "Ito"},
		 {"Kim", "Bae", "Choi", "Kimchi", "Seoul "},
		 {"Johnson", "Jones", "Stone", "Brown","James "},
		 {"Smith", "Jones", "Williams", "Bond", "Owen"},
		 {"Martin", "Bernard","Dupont", "Eiffel", "Leon "},
		 {"Schmidt", "Schneide", "Fischer", "Meyer", "Weber "},
		 {"Sicily", "Pizza", "Macaroni", "Napoleon", "Florence"},
		 {"Tango", "Guampa", "Aires", "Locro", "Empanada"},
		 {"Kaka", "Cocoa", "Brasilia", "Carnival","Samba "},
		 {"Tiger", "Horse", "Nienie", "Manman", "Monkey"},		 
		};
		
		switch (gameMode)
		{
		case 0:
		case 2:
		case 3:
		    applyDefaultNames(names);
		    break;
		    
		case 1:
			if (awayTeam == 10)
			{
				applyDefaultNames(names);
				return;
			}
			
			switch (alive[0])
			{
			case 0:
				switch (awayTeam)
				{
				case 2:
				case 5:
					break;
				
				default:	
				    applyDefaultNames(names);
				}			
				break;
				
			case 1:
				switch (awayTeam)
				{
				case 4:
				case 7:
					break;
				
				case 5:
				case 9:
					applyDefaultNames(names);
					break;
					
				default:
					playerNames[1] = names[0][1];
					playerNames[playerCount/2] = names[awayTeam][0];
					
					break;
				}
				break;
				
			case 2:
				applyDefaultNames(names);				
			}
			break;
		    
		case 10:
		    if (screen != 37)
			{
		    	if (awayTeam == -1)
		    	{
		    		applyNamesRow(names, homeTeam);
		    		return;
		    	}
			
		    	applyNamesRow(names, awayTeam);
			}
		    else
		    {
			   playerNames[0] = names[homeTeam][controlledPlayer];
			   playerNames[1] = names[awayTeam][rivalIndex];
		    }
		}				
	}

	private void applyDefaultNames(String[][] names)
	{
		if (screen == 16)
		{
			for (int i = 0 ; i < 10; i++)
				playerNames[i] = i < 5 ? 
						names[homeTeam][i] : names[awayTeam][9-i];
		}
		else
		{
		    for (int i = 1 ; i < 5 ; i++)			
			    playerNames[i] = names[homeTeam][menuStack[i]];
		}
	}
	
	private void applyNamesRow(String[][] names, int row)
	{
		for (int i = 0; i < 5; i++)
			playerNames[i] = names[row][i];
	}

	private boolean hasRecord(String name)
	{
		try
		{
			recordStore = RecordStore.openRecordStore(name, false);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}			
	}
	
	private void loadState(String name)
	{
		if (hasRecord(name))
		{
			enterState(
					cursor < 4 ? 
							39 : 36, 0);
			
			loadRecord();			
		}
		else
			screen = 45;
	}

	private void loadRecord()
	{
		try
		{
			stats = recordStore.getRecord(cursor+1);			
		}      
		
		catch (Exception e)
		{
			try
			{
				cursor = 0;
				stats = recordStore.getRecord(cursor+1);
			}
			catch (Exception e2)
			{}
		}
	}
	
	private void saveResultRecord(String name)
	{
	  int matchCount = 0;
	
	  switch (gameMode)
	  {
	  case 1:
	  	matchCount = 10;
		  break;
	  case 2:
	  	matchCount = 3;
		  break;
	  case 3:
	  	matchCount = pointTable.length - 1;
		  break;
	  default:
	  
	  }

	    int goalMargin     = (statTotals[0] - statTotals[4])/matchCount;
	    int killMargin = (statTotals[3] - statTotals[7])/matchCount;
	    int fightGrade;
	    int soccerGrade;
	
	    // Grade both differences from 0 to 4
	     if (goalMargin < 0) soccerGrade = 0;
	else if (goalMargin < 2) soccerGrade = 1;
	else if (goalMargin < 4) soccerGrade = 2;
	else if (goalMargin < 8) soccerGrade = 3;
	else 		      soccerGrade = 4;
	
	     if (killMargin < 0) fightGrade = 0;
	else if (killMargin < 2) fightGrade = 1;
	else if (killMargin < 4) fightGrade = 2;
	else if (killMargin < 6) fightGrade = 3;
	else 		          fightGrade = 4;
	  	  
	  byte records[] =
	  {
		  (byte)homeTeam, (byte)soccerGrade, (byte)fightGrade  
	  };
	  
	  createRecordStore(name, records);
	}
	
	private void loadStorySave()
	{
		try
		{
			stats = recordStore.getRecord(1);			
			alive = new int[10];
			statTotals = new int[8];
			
			for (int i = 0; i < 17; i++)
			{
				if (i < 9)
					alive[i+1] = stats[i];
				else
					statTotals[i-9] = stats[i];
			}
		}      
		
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void loadLeagueSave()
	{
		try
		{
			stats = recordStore.getRecord(1);
			pointTable = new int[stats.length == 20 ? 10 : 11];
			statTotals = new int[8];
			
			homeTeam = stats[0];
			awayTeam = stats[1];
			
			for (int i = 2; i < stats.length; i++)
			{
				if (i < 10)
					statTotals[i-2] = stats[i];
				else
				    pointTable[i-10] = stats[i];					
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void saveLeagueSave(String name, boolean isNewStore)
	{
		byte records[] = new byte[pointTable.length == 10 ? 20 : 21];
		
		records[0] = (byte)homeTeam;
		records[1] = (byte)awayTeam;
		
		for (int i = 2; i < records.length; i++)
			records[i] = i < 10 ? (byte)statTotals[i-2] : (byte)pointTable[i-10];
		
		writeRecord(name, records, isNewStore);
	}
	
	private void storeRecord(String name, boolean isNewStore)
	{
		byte records[] = new byte[17];
		
		for (int i = 0; i < 17; i++)
			records[i] = i < 9 ? (byte)alive[i+1] : (byte)statTotals[i-9];
						
		writeRecord(name, records, isNewStore);
	}
	
	private void writeRecord(String name, byte[] records, boolean isNewStore)
	{
		try
		{
			if (isNewStore)
			    createRecordStore(name, records);
		    else
		    	recordStore.setRecord(1, records, 0, records.length);
		}
		catch (Exception e)
		{
		}
	}
	
	private void createRecordStore(String name, byte[] records)
	{
		try 
		{
			recordStore = RecordStore.openRecordStore(name, true);
			
			if (records != null)
			   recordStore.addRecord(records, 0, records.length);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void saveTimeRecord(int game)
	{
		int timeRecord =
				(game < 2) ?  
						(120000 - timeLeft)/1000 : timeLeft/1000;                   

		byte records[] = {(byte)timeRecord};
		
		if (hasRecord(
				new StringBuffer("record").append(game).toString()))
		{//If already exists
			updateBestTime(records);
		}
		else //New record
		{
		  createRecordStore(
			new StringBuffer("record").append(game).toString(), records);
		}
		
		closeStore();
		
		enterState(38, 0);
	}
	
	private void updateBestTime(byte[] record)
	{
		try
		{
			if (gameMode != 9)
			{//Lower value is better
				if (record[0] < recordStore.getRecord(1)[0])
				{
					 recordStore.setRecord(1, record, 0, record.length);
				}
			}
			else
			{ //Higher value is better
				if (record[0] >  recordStore.getRecord(1)[0])
				{
					 recordStore.setRecord(1, record, 0, record.length);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	private void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch (Exception e)
		{}
	}

	private void deleteStore(String name)
	{
		try
		{
			RecordStore.deleteRecordStore(name);
		}
		catch (Exception e)
		{}
	}	
	
	private void checkBallStolen(int min, int max)
	{
		for (int i = min; i < max; i++)
		{
			if (inRange(players[i].posX, ball.posX, -11, 11) &&
				inRange(players[i].posY+5, ball.posY, -6, 6) && delay >= 0)
			{
				delay = -1; ball.holder = i;
				ball.state = 1;
				break;
			}
		}
	}
	
	private void tryReceivePass()
	{
		if (ball.state == 3)
		 if (inRange(players[controlledPlayer].posX, ball.posX, -11, 11) &&
			 inRange(players[controlledPlayer].posY, ball.posY, -6, 6))
		 {
		 	 players[controlledPlayer].setMode(6);
			 players[controlledPlayer].facing = 
				  ball.posX > players[controlledPlayer].posX ? 
						  0 : DirectGraphics.FLIP_HORIZONTAL;
			 
			 ball.state = 2;
			 ball.holder = controlledPlayer;
		 }	
	}
	
	private void moveDefenders(int first, int end)
	{
		int patrolX;
		for (int i = first; i < end; i++)
		{
			players[i].mode = 1;
			switch(hitCount)
			{
			case 0:
			case 1:            
				if (players[i].posY > 137)
					players[i].velY = hitCount == 0 ? -5 : -10;
				else if (players[i].posY < 79)
				  	players[i].velY =  hitCount == 0 ? 5 : 10;
				break;
				
			case 2:
				patrolX = 
					screen == 53 ?
							20 + 40 * i : 48 * i - 60;
							
				if (players[i].posY > 137)
					players[i].velY = -10;
				else if (players[i].posY < 79)
					players[i].velY = 10;
				else if (players[i].posX > patrolX+29)
					players[i].velX = -10;
				else if (players[i].posX < patrolX-29)
					players[i].velX = 10;
				else if (players[i].posY == 108 &&
						  players[i].posX == patrolX &&
						  randomInt(3) != 0)
				{
					if (players[i].velY != 0) //Move left or right
					    players[i].setVelocity(randomInt(2) == 0 ? 10 : -10, 0);
					else //Move up or down
						players[i].setVelocity(0, randomInt(2) == 0 ? 10 : -10);								            		
				}
				break;
				
			}           
		}
	}	

	private void updatePartnerRun()
	{
		int second = 1-controlledPlayer;
		
		if (players[second].mode == 0)
		{
			players[second].mode = 1;
			players[second].facing = 0;
			players[second].velX = 8;
		}
		
		if (players[second].mode == 1 &&
			players[second].posX - players[controlledPlayer].posX > 47)
			players[second].reset();
	}

	private void checkCarrierInLane()
	{
	  	if (players[controlledPlayer].posY > 78 && 
	 		players[controlledPlayer].posY < 138 && 
	 		ball.posX >= 0)
	  		checkLevelCleared(0);
	  	else
	  		delay = -1;			
	}

	private void updateFieldPlay()
	{
	 if (delay >= 0)
	 {
	  if (screen == 53)
	  	checkCarrierInLane();
	  else
	  	checkLevelCleared(1);
	  
	  if (timeLeft < 0)
	  	delay = -1;
	  else
	  	timeLeft -= frameDelay;
	 }
	  else if (delay > -10)
	  	delay--;
	  else
	  {
	   delay = 0; enterState(25, 1);
	  }
	}

	private void keepCarrierInLane()
	{
		if (players[controlledPlayer].posY < 78)
		{
		   players[controlledPlayer].posY = 78; 
		}
		else if (players[controlledPlayer].posY > 138)
		{
			players[controlledPlayer].posY = 138;
		}
		
		ball.attachTo(players[ball.holder]);
	}

	// Control (53): the carrier starts at the left with the ball, defenders 1..8 stand in columns
	private void startControlGame(int time, int level) {
		players[0].setPosition(0, 30, 108);
		startLevel(time, level, 1);
		enterState(53, 0);
	}

	// Pass (54): the carrier and his partner start at the left, defenders 2..8
	private void startPassGame(int time, int level) {
		players[0].setPosition(0, 10, 108);
		players[1].setPosition(0, 10, 108);
		startLevel(time, level, 2);
		enterState(54, 0);
	}

	// the clock, the level, the ball with player 0 and the defenders at moveDefenders's patrol centres
	private void startLevel(int time, int level, int first) {
		timeLeft = time;
		hitCount = level;
		delay = 0;
		controlledPlayer = 0;
		for (int i = 0; i < 9; i++) {
			if (i >= first) {
				players[i].setPosition(DirectGraphics.FLIP_HORIZONTAL, first == 1 ? 20 + 40 * i : 48 * i - 60, 108);
				// levels 0 and 1 walk up and down from the start
				if (level < 2) {
					players[i].velY = (i % 2 == 0 ? 5 : -5) * (level + 1);
				}
			}
			players[i].reset();
		}
		ball.reset();
		ball.holder = 0;
		ball.attachTo(players[0]);
		initCamera();
	}

	private void checkLevelCleared(int game)
	{
		if (ball.posX > FIELD_LIMIT_X)
		{   
		  if (gameMode == 1)			
		  {
			  alive[0]++;
			  
			  enterState(41, 0);
		  }
		  else if (hitCount == 2)
			saveTimeRecord(game);
		  else
		  {
		    hitCount++;
		  
		    if (game == 0)
		        startControlGame(timeLeft, hitCount);
		    else 
			    startPassGame(timeLeft, hitCount);
		  }
		}
	}

	private void prepareAttack()
	{
	   for (int i = 1; i < hitCount; i++)
	   {//Attacker
		  if (players[i].mode == 7 && 
			  players[i].step < 5)
		     checkContacts(i, hitCount);
	   }
	}

	private void updateAttack()
	{
	
	  for (int i = 1; i < hitCount; i++)
	  { //Defender			
		if (players[i].mode < 2)
		{
			int distance = distanceSquared(players[controlledPlayer].posX,
										   players[controlledPlayer].posY, 
										   players[i].posX, players[i].posY);
		if (distance < 30 * 30 && randomInt(4) == 0)
			players[i].setMode(7);
		else
			moveTowards(i,players[controlledPlayer].posX,
					       players[controlledPlayer].posY, distance);
		}
	  }
	}

	private void spawnNextRival()
	{
   	  if (timeLeft/5000 > hitCount - 2)
	  {			    	  
		//Appear in sideway
		players[hitCount].setPosition(0, cameraX + 
				                      (cameraX < 180 ? 64 : -64), 
				                      players[controlledPlayer].posY); 		    	  
		 
		hitCount++;
	  }	
	}

	private void finishAttack()
	{
		if (players[controlledPlayer].mode == 11 &&
			players[controlledPlayer].step == 10)
		{
		 if (hitCount == 9){ saveTimeRecord(2); }
		 else               { enterState(25, 1); }
		}
	}	

	private void updateDefense()
	{
		switch (hitCount)
		{
		case -4:
			{
			 tryLandTackle(controlledPlayer, rivalIndex);
			}
			break;
			
		case -3:
			{
			 tryLandPunch(controlledPlayer, rivalIndex);
			}
			break;
			
		case 3:
			{
			 tryLandTackle(rivalIndex, controlledPlayer);
			}
			break;
			
		case 2:
			{
			 tryLandPunch(rivalIndex, controlledPlayer);
			}
			break;			
			
		case 0:
			{
				resolveContest(controlledPlayer, rivalIndex);
				resolveContest(rivalIndex, controlledPlayer);
			}
			break;
			
		}   
	}

	private void tryLandPunch(int attacker, int victim)
	{
	if (players[attacker].mode == 8 &&
			players[attacker].step == 3)
		{
			applyHit(attacker, victim, false);
		}
	}
	
	private void tryLandTackle(int attacker, int victim)
	{
		if (players[attacker].mode == 7 &&
			players[attacker].step == 2)
		{
			applyHit(attacker, victim, true);				
		}
	}
	
	private void applyHit(int attacker, int victim, boolean knockBack)
	{
	  if (knockBack)
	  {		  
		  players[victim].facing = players[attacker].facing == 0 ? DirectGraphics.FLIP_HORIZONTAL : 0;					  
		  players[victim].knockDown(-20);
	  }				
	  else
		  players[victim].setMode(9);
	
	  dealHitDamage(attacker, victim);
	
	  if (rivalIndex != 10)
		  addPower(attacker == controlledPlayer ? 4 : 2, attacker == rivalIndex ? 4 : 2);
	}	

	private void resolveContest(int first, int another)
	{
		if (players[first].spriteFrame == 4 &&
			isInReach(first, another, 20))
		{
			if (players[another].spriteFrame == 4 && 
				players[another].facing != players[first].facing)
			{
	           applyHit(first, another, true);
	           applyHit(another, first, true);
			}
			else if ((life[another] == 0)) //Energy exhausted
			{
				applyHit(first, another, true);
			}
			else
			{
				hitCount = another == controlledPlayer ? 1 : -1;
			
				applyHit(first, another, false);
			}
		}
	}

	private boolean isInReach(int attacker, int target, int reach)
	{
		if (inRange(
			players[attacker].posY, 
			players[target].posY, -4, 4) &&
			((players[attacker].facing == 0 &&
   		      inRange(
   		        players[attacker].posX, 
   		        players[target].posX, -reach, 0)) ||
			  (players[attacker].facing == DirectGraphics.FLIP_HORIZONTAL && 
   		      inRange(
				players[attacker].posX, 
				players[target].posX, 0, reach))))
			return true;
		
		return false;
	}	
	
	private void updateRivalFighter()
	{
	if (players[rivalIndex].mode < 2)
	{			 	
	  if (rivalIndex != 10 &&
		  awayPower > 39 && //Must have energy
		  isNearby(rivalIndex, controlledPlayer))
	  {
		awayPower -= 40;
		startSkill(rivalIndex);
	  }
	  else if /*Reset if the mode is these */
	  (players[controlledPlayer].mode == 17 || 
			  players[controlledPlayer].mode == 18)
	  {
		players[rivalIndex].reset();
	  }
	  else if (players[controlledPlayer].mode == 8)
	  {//the user punches: the rival in his reach steps aside
		if (isInReach(controlledPlayer, rivalIndex, 20))
		{
		  players[rivalIndex].setVelocity
		  //Move away from attacker
		  (0, (randomInt(2) == 0 ? 1 : -1) * 
		  		   players[rivalIndex].attributes[3]);
		  
		  players[rivalIndex].mode = 1;
		}
		else
		{
		  players[rivalIndex].reset();
		}
	  }	               
	  else if (isInReach(rivalIndex, controlledPlayer, 20))
	  { //the user is in the rival's reach: punch
		players[rivalIndex].setMode(8);
	  }
	  else
	  {//Close to holding ball
	  	int dstX = 
	  		players[controlledPlayer].posX + 
			   (players[controlledPlayer].posX < 
				players[rivalIndex].posX ? 19 : -19);	
	  	
	  	moveTowards(rivalIndex, dstX, 
	  			players[controlledPlayer].posY,
				distanceSquared( dstX, 
						         players[controlledPlayer].posY,
						         players[rivalIndex].posX, 
						         players[rivalIndex].posY));
	  	
	  //Attacker on the left		
	  players[rivalIndex].facing =
	  	players[controlledPlayer].posX < 
	  	        players[rivalIndex].posX ? 
	  		        	DirectGraphics.FLIP_HORIZONTAL : 0;	     	
	  }
	}		
	}

	private void checkKnockOut(int player)
	{					
		if (players[player].mode == 15 &&
			players[player].step == 10)
		{
		  if (gameMode == 10) 
		  {
			  if (player == rivalIndex)
			  {
			      saveTimeRecord(3);
			  }
			  else
			  {
			      enterState(25, 1);
			  }
		  }
		  else if (timeLeft < 0 && timeLeft != -1)
		  {
			if (timeLeft == -2)
			{
		 	 screen = 23;
		 	 if (player == rivalIndex)
		 	     matchStats[0][4]++;
		 	 else
		 		 matchStats[1][4]++;
			}
			else if (timeLeft == -3)
			{
			  if (player == rivalIndex)
			  {
				 alive[0]++;            	 	
	 		     enterState(41, 0);
			  }
			  else
			  {
				enterState(25, 1);
			  }
			}				
		  } 
		 else
		 {			 
			screen = 40;
		    matchStats[player == rivalIndex ? 0 : 1][4]++;					
		 } 
		}		
	}

	private void dealHitDamage(int attacker, int victim)
	{
	  life[victim] -= 
		(players[attacker].attributes[1] - 
		 players[victim].attributes[2]) * 2;
	 if (life[victim] < 0) life[victim] = 0;
	}

	private void drainLife(int i, int power)
	{
	  life[i] -= power;
	
	  if (life[i] < 0)
	      life[i] = 0;
	}

	private void updateSpectators()
	{
	  for (int i = 0; i < 10; i++)
	  {
		if (i != controlledPlayer && i != rivalIndex && 
			players[i].mode == 0 && !tryTrick(i) && randomInt(10) == 0)					    		  
					players[i].setMode(randomInt(2) == 0 ? 13 : 14);
	  }
	}
	
	private void updateBrawlers()
	{
		for (int i = 0 ; i < playerCount; i++)
		{
	  	  if (players[i].mode == 0 &&
	  		  randomInt(2) == 0)
	  		           if (randomInt(10) < 5)		           
	  		        	   players[i].setMode(8);
	  	           else if (randomInt(3) == 0)
	  		        	   players[i].setMode(12);
	  	           else if (i != controlledPlayer && i != rivalIndex)
	  		        	   players[i].knockDown(-(randomInt(4)+1) * 10);
		}		
	}

	private boolean isBrawlOver()
	{
	  for (int i = 0; i < playerCount; i++)
	  {
		if (i != controlledPlayer && i != rivalIndex &&
	        players[i].mode != 15)
		    return false;
	  }
		return true;
	}
	
	private Image loadImage(String filename) 
	{
		Image image = null;
		
		try 
	  	{
		   image = Image.createImage(filename);
		} 
		catch (Exception e) 
		{
		   e.printStackTrace();  
		}
	  
	   return image;
	}  

	private void loadBackImages() {
		byte[] widths = new byte[] {32, 32};
		byte[] heights = new byte[] {32, 32};
		cutTiles(loadImage("/Image/back.png"), backgroundImages, widths, heights);
	}

	private void loadNationImages() {
		byte[] widths = new byte[11];
		byte[] heights = new byte[11];
		for (int a = 0; a < widths.length; ++a) {
			widths[a] = 30;
			heights[a] = 21;
		}
		cutTiles(loadImage("/Image/nation.png"), flagImages, widths, heights);
	}

	private void loadSuperImages() {
		byte[] widths = new byte[] {12, 12, 12, 16, 8, 8, 12};
		byte[] heights = new byte[] {8, 12, 12, 14, 8, 8, 10};
		cutTiles(loadImage("/Image/super.png"), superImages, widths, heights);
	}

	private void loadGroundImages() {
		byte[] widths = new byte[] {20, 19, 17};
		byte[] heights = new byte[] {13, 33, 34};
		cutTiles(loadImage("/Image/ground.png"), bannerImages, widths, heights);
	}

	/**
	 * Cuts the strip image into tiles of the given widths and heights.
	 */
	private void cutTiles(Image strip, Image[] tiles, byte[] widths, byte[] heights) {
		// fill image array
		for (int a = 0; a < tiles.length; ++a) {
			tiles[a] = DirectUtils.createImage(widths[a], heights[a], 0x0);
			tiles[a].getGraphics().drawImage(strip, -prefixSum(widths, a), 0, 0);
		}
	}

	private void clearImages(Image[] images) {
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}

	/**
	 * Loading screen: one group a frame, then the intro demo.
	 */
	private void updateIntroScreen() {
		switch (cursor) {
			case 0:
				random = new Random();
				ball = new Ball();
				ball.gravity = 8;
				players = new Player2[11];
				for (int i = 0; i < 11; i++) {
					players[i] = new Player2(this);
					players[i].attributes = new int[]{120, 8, 5, 8, 8};
				}
				life = new int[11];
				matchStats = new int[2][5];
				playerNames = new String[11];
				trickCounts = new int[10];
				supportSlots = new int[]{1, 2, 3, 4};
				supportPositions = new int[4][2];
				fieldMarkers = new int[0][];
				frameDelay = 130;
				backgroundColor = 0x339933;
				break;
			case 1:
				// no file holds the font, the ball, the title, the map or the GOAL banner: blank images
				glyphImages = new Image[66];
				for (int i = 0; i < glyphImages.length; i++) {
					glyphImages[i] = DirectUtils.createImage(6, 6, 0x0);
				}
				ballImage = DirectUtils.createImage(10, 10, 0x0);
				titleImage = DirectUtils.createImage(100, 60, 0x0);
				mapImage = DirectUtils.createImage(128, 70, 0x0);
				goalBannerImages = new Image[]{DirectUtils.createImage(80, 20, 0x0)};
				// team dots on the world map
				formationPoints = new int[][]{{100, 30}, {114, 28}, {107, 26}, {25, 28}, {57, 18}, {60, 25}, {65, 19}, {67, 27},
						{40, 60}, {46, 50}, {90, 42}};
				break;
			case 2:
				flagImages = new Image[11];
				loadNationImages();
				break;
			case 3:
				backgroundImages = new Image[2];
				loadBackImages();
				break;
			case 4:
				superImages = new Image[7];
				loadSuperImages();
				bannerImages = new Image[3];
				loadGroundImages();
				break;
			case 5:
				spriteFrames = new Image[2][15];
				loadPlayerImages(0, spriteFrames[0]);
				break;
			case 6:
				loadPlayerImages(1, spriteFrames[1]);
				break;
			case 7:
				refereeFrames = new Image[15];
				loadPlayerImages(-1, refereeFrames);
				break;
			case 8:
				// the intro demo: player 0 with the ball, players 1..4 come at him from both sides
				enterState(3, 1);
				cameraX = 180;
				cameraY = 108;
				for (int i = 0; i < 5; i++) {
					players[i].reset();
					players[i].setPosition(i % 2 == 1 ? 0 : DirectGraphics.FLIP_HORIZONTAL, i == 0 ? 180 : (i % 2 == 1 ? 100 : 260), 108);
					players[i].setVelocity(i == 0 ? 0 : (i % 2 == 1 ? 4 : -4), 0);
				}
				players[0].facing = 0;
				ball.holder = 0;
				ball.state = 1;
				ball.attachTo(players[0]);
				break;
		}
	}

	private void loadPlayerImages(int palette, Image[] frames) {
		clearImages(frames);
		Image image;
		if (palette == -1) {
			image = loadImage("/Image/player.png");
		} else {
			image = loadPlayerImage(palette);
		}
		byte[] widths = new byte[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
		byte[] heights = new byte[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
		cutTiles(image, frames, widths, heights);
	}

	/**
	 * Builds the player image with the palette of the given team patched into the PNG data.
	 */
	private Image loadPlayerImage(int palette) {
		byte[] pngData = new byte[1574];
		byte[] paletteData = new byte[61];
		try {
			DataInputStream pngIn = new DataInputStream(getClass().getResourceAsStream("/Image/player.png"));
			pngIn.readFully(pngData);
			pngIn.close();
			DataInputStream paletteIn = new DataInputStream(getClass().getResourceAsStream("/Image/color"));
			paletteIn.skip(palette * 65 + 4);
			paletteIn.readFully(paletteData);
			paletteIn.close();
			for (int a = 0; a < paletteData.length; ++a) {
				pngData[41 + a] = --paletteData[a];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Image.createImage(pngData, 0, pngData.length);
	}

	private int prefixSum(byte[] values, int count) {
		int sum = 0;
		for (int a = 0; a < count; ++a) {
			sum += values[a];
		}
		return sum;
	}

	/**
	 * method used to create a new MIDI Player.
	 * 
	 */
	private void createMusicPlayer() {
		try {
			musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Image/sound"), "audio/midi");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startMusic() {
		try {
			if (musicOn) {
				createMusicPlayer();
				musicPlayer.setLoopCount(-1);// infinite loop
				musicPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopMusic() {
		try {
			if (musicOn) {
				musicPlayer.stop();
				musicPlayer.close();
				musicPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void hideNotify() {
		// 46 is the paused state; prevent storing it as screenBeforeHide
		if (screen != 46) {
			screenBeforeHide = screen;
			screen = 46;
			repaint();
			serviceRepaints();
			if (musicPlayer != null) {
				stopMusic();
			}
		}
	}
}
