import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas
	implements Runnable{

	SoccerMIDlet midlet;
	DirectGraphics directGraphics;
	Random random;
	RecordStore recordStore;
	Player player;
	Image mainImage;
	Image logoImage;
	Image menuImage;
	Image extraImage;
	Image[] images;
	Image[] flagImages;
	Image[] menuImages;
	Image[] loadingImages;
	Image[] digitImages;
	Image[] iconImages;
	Image[] effectImages;
	Image[][] spriteFrames;
	Ball arena;
	Player2[] players;
	byte[] stats;
	int[] cells;
	int[] pointTable;
	int[] playerFlags;
	int[] kickTimer;
	int[] selections;
	int[] menuStack;
	//[team][1] - score
	int[][] matchStats;
	int[][] fieldMarkers;
	int[][] teamData;
	int frameTick;
	int phase;
	int prevGameState;
	int lastSelected;
	int matchTime;
	int hitCount;
	int homeTeam;
	int awayTeam;
	int cameraX;
	int cameraY;
	int musicState;
	int gameMode;
	int gameState;
	int activePlayer;
	int savedIndex;
	int alternateMode;
	int coolDownTime;
	int animFrame;
	int scrollX;
	int multiCount;
	int activeIndex;
	int backgroundColor;
	int celebrateFrames;
	int playerCount;
	int homeTouches;
	int awayTouches;
	int cellActionX;
	int difficulty;
	int frameDelay;
	int level;
	int musicVolume;
	String[] playerNames;
	boolean extraTime;
	boolean hasSave;
	boolean paused;
	boolean ended;
	long keyPressTime;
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
	public final int FIELD_LIMIT_Y;
	public final int FIELD_LIMIT_X;
	public final int HALF_FIELD_WIDTH;
	public final int GOAL_WIDTH;
	public final int NO_PLAYER;
	public final int NO_TARGET;
	public final int NO_DIRECTION;
	public final int NO_SIDE;
	public final int LEFT_LIMIT;
	public final int RIGHT_LIMIT;
	public final int NO_STEP;
	public final int NUM_KEY_1;
	public final int NUM_KEY_2;
	public final int NUM_KEY_3;
	public final int NUM_KEY_4;
	public final int NUM_KEY_5;
	public final int NUM_KEY_6;
	public final int NUM_KEY_7;
	public final int NUM_KEY_8;
	public final int NUM_KEY_9;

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
		FIELD_LIMIT_Y = 360;
		FIELD_LIMIT_X = 209;
		HALF_FIELD_WIDTH = 128;
		GOAL_WIDTH = 160;
		NO_PLAYER = -1;
		NO_TARGET = -2;
		NO_DIRECTION = -3;
		NO_SIDE = -4;
		LEFT_LIMIT = -6;
		RIGHT_LIMIT = -7;
		NO_STEP = -5;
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
		if (hasRecord("record9")) {
			hasSave = true;
			loadSave();
		}
		logoImage = loadImage("/Image/logo.png");
	}

	public void run() {
		try {
			while (true) {
				long startTime = System.currentTimeMillis();
				switch (gameState) {
					case 0:
						frameTick++;
						if (frameTick == 30) {
							enterState(2, 0);
						}
						break;
					case 3:
						runIntro();
						break;
					case 4:
						frameTick = (frameTick + 90) % 360;
						break;
					case 10:
						newGameRun();
						break;
					case 16:
					case 37:
						setGameState();
						break;
					case 44:
						switch (phase) {
							case 0:
								updateIntroScreen();
								break;
							case 1:
								setGameState();
								break;
							default:
								break;
						}
						if (gameState == 44) {
							frameTick++;
						}
						break;
					case 50:
						{
							int ballX = arena.posX;
							int holderX = players[arena.holder].posX;
							int ballY = arena.posY;
							int holderY = players[arena.holder].posY;
							resolveCollisions();
							updateOpponents();
							updateReferee();
							tryInterceptBall();
							runActions(0, 11);
							if (gameState == 50) {
								updateMatchState();
							}
							if (arena.airborne) {
								updateCamera(arena.posX, arena.posY, ballX, ballY);
							} else if (players[arena.holder].mode < 4) {
								updateCamera(players[arena.holder].posX, players[arena.holder].posY, holderX, holderY);
							}
							clampPlayers(0, 10);
							clampBall();
							// match clock; -1 means no time limit
							if (matchTime != -1) {
								if (matchTime < 0) {
									if (gameMode == 2 && matchStats[0][1] == matchStats[1][1]) {
										matchTime = -1;
										break;
									}
									gameState = 58;
									break;
								}
								matchTime -= frameDelay;
							}
							break;
						}
					case 51:
						updateStateFiftyOne();
						break;
					case 52:
						runActions(10, 11);
						if (!isOnScreen(spriteFrames[0][0], players[10].posX, players[10].posY)) {
							initCamera();
							players[10].setPosition(0, -100, -100);
							players[10].reset();
							gameState = 50;
						}
						break;
					case 53:
						{
							int prevX = players[activePlayer].posX;
							int prevY = players[activePlayer].posY;
							advanceRange(1, 9);
							settleRange(1, 9);
							runActions(0, 9);
							updateMatchState();
							updateCamera(players[activePlayer].posX, players[activePlayer].posY, prevX, prevY);
							updateFieldPlay();
							finishPass();
							break;
						}
					case 54:
						advanceRange(2, 9);
						resetPlayers();
						settleRange(2, 9);
						updateWalk();
						runActions(0, 9);
						updateMatchState();
						if (arena.state == 3) {
							cameraX = arena.posX + 42 > 296 ? 296 : arena.posX + 42;
						}
						updateFieldPlay();
						break;
					case 55:
						{
							int prevX = players[activePlayer].posX;
							int prevY = players[activePlayer].posY;
							prepareAttack();
							updateAttack();
							runActions(0, hitCount);
							updateMatchState();
							if (players[activePlayer].mode < 4) {
								updateCamera(players[activePlayer].posX, players[activePlayer].posY, prevX, prevY);
							}
							clampPlayers(0, hitCount);
							clampBall();
							matchTime += frameDelay;
							if (hitCount < 9) {
								checkGoalLine();
							}
							finishAttack();
							break;
						}
					case 56:
						{
							int prevX = players[activePlayer].posX;
							int prevY = players[activePlayer].posY;
							updateDefense();
							if (hitCount == 0) {
								resolveOutOfPlay();
							}
							if (gameMode != 10 && (matchTime == -1 || matchTime >= 0)) {
								updateChase();
								if (checkBallContact(activePlayer)) {
									gameState = 50;
								}
								updateMatchState();
								if (savedIndex == 10) {
									runActions(0, 11);
								} else {
									runActions(0, 10);
								}
								clampBall();
							} else {
								runActions(activePlayer, activePlayer + 1);
								runActions(savedIndex, savedIndex + 1);
							}
							if (players[activePlayer].mode < 4 && players[activePlayer].mode > 0 || players[activePlayer].mode == 7) {
								updateCamera(players[activePlayer].posX, players[activePlayer].posY, prevX, prevY);
							} else if (players[activePlayer].offsetY != 0) {
								updateCamera(players[activePlayer].posX, prevY, prevX, prevY);
							}
							clampPlayers(activePlayer, activePlayer + 1);
							clampPlayers(savedIndex, savedIndex + 1);
							if (gameMode == 10) {
								matchTime += frameDelay;
							} else if (matchTime >= 0) {
								matchTime -= frameDelay;
							}
							if (matchTime < -3) {
								if (gameMode == 2 && matchStats[0][1] == matchStats[1][1]) {
									matchTime = -1;
								} else {
									gameState = 23;
								}
							}
							checkBallLoss(savedIndex);
							if (gameState == 56) {
								checkBallLoss(activePlayer);
							}
							if (extraTime) {
								if (playerFlags[savedIndex] == 0 && players[savedIndex].mode == 0 && savedIndex != 10) {
									prepareReferee();
									break;
								}
								if (playerFlags[activePlayer] == 0 && players[activePlayer].mode == 11) {
									if (savedIndex != 10) {
										initCamera();
										gameState = 50;
										matchStats[1][4]++;
										break;
									}
									players[10].setVelocity(cameraX < 180 ? 8 : -8, 0);
									players[10].mode = 1;
									players[10].facing = players[10].velX > 0 ? 0 : 8192;
									gameState = 52;
								}
							}
							break;
						}
					case 57:
						stepSetPiece();
						if (isSetPieceReady()) {
							hitCount = 0;
							gameState = 56;
						}
						runActions(0, playerCount);
						break;
					case 58:
						assignRoles();
						runActions(0, 10);
						updateMatchState();
						clampPlayers(0, 10);
						if (matchTime < -1 && arena.posX >= 20 && arena.posX <= 340) {
							clampBall();
						} else if (arena.state != 6) {
							clampToGoals();
						}
						frameTick++;
						if (frameTick == 35) {
							enterState(23, 0);
						}
						break;
					default:
						break;
				}
				repaint();
				serviceRepaints();
				System.gc();
				long runTime = System.currentTimeMillis();
				// menus run at a fixed 100 ms frame, match states use frameDelay
				if (gameState < 50) {
					if (runTime - startTime < 100L) {
						Thread.sleep(100L - runTime + startTime);
					}
					continue;
				}
				if (runTime - startTime < frameDelay) {
					Thread.sleep(frameDelay - runTime + startTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void runIntro() {
		if (players[0].mode == 0 && frameTick > 42 && frameTick < 83) {
			players[0].setMode(1);
			players[0].facing = phase % 2 == 0 ? 0 : 8192;
			players[0].velX = players[0].facing == 0 ? 8 : -8;
		}
		if (players[phase].mode == 1 && inRange(players[0].posX, players[phase].posX, -20, 20)) {
			players[phase].setMode(8);
		}
		switch (frameTick) {
			case 0:
				startMusic();
				break;
			case 9://head ball
				players[0].setMode(12);
				break;
			case 19://bouncing
				arena.launch(3, 20, 0);
				arena.limit = 8;
				break;
			case 22:
				arena.velX = -arena.velX;
				players[0].startPass(-20);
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
				players[phase].startPass(-40);
				break;
			case 88://head ball
			case 100:
				players[0].setMode(12);
				break;
			case 115:
				players[0].setMode(13);
				break;
			case 120:
				players[0].startPass(-40);
				break;
			default:
				break;
		}
		runActions(0, 5);
		updateMatchState();
		if (frameTick < 121) {
			frameTick++;
		} else {
			enterState(4, 0);
		}
	}

	private void advanceScene() {
		players[phase].startPass(-30);
		phase++;
		players[phase].mode = 1;
	}

	private void newGameRun() {
		switch (phase) {
			case 0:
				switch (frameTick) {
					case 20:
						players[0].mode = 1;
						players[0].setVelocity(0, -players[0].jumpSpeeds[3]);
						break;
					case 26:
						players[0].reset();
						break;
					case 36:
						players[0].mode = 1;
						players[0].setVelocity(0, players[0].jumpSpeeds[3]);
						break;
					case 42:
						players[0].reset();
						break;
					case 52:
						players[0].mode = 1;
						players[0].setVelocity(-players[0].jumpSpeeds[3], 0);
						players[0].facing = 8192;
						break;
					case 58:
						players[0].reset();
						break;
					case 68:
						players[0].mode = 1;
						players[0].setVelocity(players[0].jumpSpeeds[3], 0);
						players[0].facing = 0;
						break;
					case 74:
						players[0].reset();
						break;
					case 84:
						players[0].mode = 1;
						players[0].setVelocity(players[0].jumpSpeeds[3] + 5, 0);
						break;
					case 86:
						players[0].mode = 2;
						break;
					default:
						break;
				}
				if (frameTick == 100) {
					advancePhase();
					break;
				}
				runActions(0, 1);
				break;

			case 1:
				switch (frameTick) {
					case 20:
						switchSelection();
						break;
					case 23:
						players[1].setMode(6);
						arena.state = 2;
						arena.holder = 1;
						break;
					default:
						break;
				}
				if (frameTick == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateMatchState();
				break;

			case 2:
				switch (frameTick) {
					case 20:
						players[0].setMode(5);
						break;
					case 23:
						arena.launch(5, 20, 0);
						arena.bounceVel = -10;
						arena.posY += arena.bounceVel;
						break;
					case 25:
						arena.state = 2;
						arena.bounceVel = 0;
						arena.limit = arena.frame + 8;
						players[1].setMode(19);
						arena.holder = 1;
						break;
					default:
						break;
				}
				if (frameTick == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateMatchState();
				break;

			case 3:
				switch (frameTick) {
					case 20:
						frameTick++;
						spawnSprite(0);
						break;
					case 24:
						players[1].startPass(-30);
						break;
					default:
						break;
				}
				if (frameTick == 40) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateMatchState();
				break;

			case 4:
				switch (frameTick) {
					case 20:
						players[0].mode = 1;
						players[0].setVelocity(players[0].jumpSpeeds[3], 0);
						players[1].mode = 1;
						players[1].setVelocity(-8, 0);
						break;
					case 24:
						players[0].setMode(7);
						break;
					case 25:
						players[1].startPass(-20);
						launchBall(0);
						break;
					default:
						break;
				}
				if (frameTick == 45) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				updateMatchState();
				break;

			case 5:
				switch (frameTick) {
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
						players[1].startPass(-20);
						break;
					default:
						break;
				}
				if (frameTick == 50) {
					advancePhase();
					break;
				}
				runActions(0, 2);
				break;

			case 6:
				if (frameTick > 25 && frameTick < 36) {
					cameraX += 10;
					break;
				}
				if (frameTick > 50 && frameTick < 61) {
					activePlayer = 1;
					cameraX -= 10;
					break;
				}
				if (frameTick == 70) {
					advancePhase();
				}
				break;
			default:
				break;
		}
		if (gameState == 10) {
			frameTick++;
		}
	}

	private void tryInterceptBall() {
		if (players[activePlayer].mode == 8 && players[activePlayer].kickFrame == 4) {
			for (int i = 5; i < 10; i++) {
				if (isOnScreen(spriteFrames[0][4], players[activePlayer].posX, players[activePlayer].posY) && isInPlay(i) && isWithinReach(activePlayer, i, 20)) {
					players[i].facing = players[activePlayer].facing == 0 ? 8192 : 0;
					players[i].startPass(-20);
					transferBall(activePlayer, i);
					if (i == arena.holder && (arena.state == 1 || arena.state == 2)) {
						launchBall(activePlayer);
					}
					if (arena.state != 0 && arena.state != 3 && arena.state != 4) {
						return;
					}
					for (int j = 0; j < 10; j++) {
						if (players[j].mode == 1) {
							players[j].reset();
						}
					}
					hitCount = 0;
					savedIndex = i;
					gameState = 56;
					matchStats[0][3]++;
					matchStats[1][3]++;
					return;
				}
			}
		}
	}

	private void launchBall(int side) {
		arena.gravity = 8;
		if (arena.bounceVel > -10) {
			arena.launch(3, players[side].facing == 0 ? 10 : -10, 0);
			arena.bounceVel = 0;
			arena.limit = 4;
		} else {
			arena.launch(4, 0, 0);
			arena.height = arena.gravity;
		}
		arena.airborne = true;
	}

	private boolean isInPlay(int index) {
		if (players[index].mode != 10 && players[index].mode != 11) {
			return true;
		}
		return false;
	}

	private void resolveCollisions() {
		for (int i = 0; i < 10; i++) {
			if (players[i].mode == 7 && players[i].step < 5) {
				checkContacts(i, 10);
			}
		}
		for (int i = 1; i < 9 && !checkBallContact(i); i++) {}
	}

	private void checkContacts(int i, int extent) {
		for (int j = 0; j < extent; j++) {
			if (j != i && isInPlay(j) && inRange(players[j].posX, players[i].posX, -15, 15) && inRange(players[j].posY, players[i].posY, -9, 2)) {
				if (gameState == 50) {
					if ((arena.state == 1 || arena.state == 2) && j == arena.holder) {
						if (i < 5 && j > 4) {
							addTouchCounts(8, 4);
							matchStats[0][2]++;
						} else if (i > 4 && j < 5) {
							addTouchCounts(4, 8);
							matchStats[1][2]++;
						}
						arena.airborne = true;
						launchBall(i);
					}
					transferBall(i, j);
				} else if (j == activePlayer) {
					launchBall(i);
				}
				players[j].facing = players[i].facing == 0 ? 8192 : 0;
				players[j].startPass(-20);
			}
		}
	}

	private void addTouchCounts(int homeCount, int awayCount) {
		homeTouches += homeCount;
		awayTouches += awayCount;
	}

	private boolean checkBallContact(int i) {
		switch (arena.state) {
			case 0://free
				if (players[i].mode < 4 && inRange(players[i].posX, arena.posX, -11, 11) && inRange(players[i].posY + 5, arena.posY, -8, 8)) {
					arena.state = 1;
					setPossession(i);
					return true;
				}
				break;
			case 3:
			case 4://bouncing
				if (players[i].mode < 4 && i != arena.holder && arena.bounceVel > -16 && inRange(players[i].posX, arena.posX, -11, 11)
						&& (arena.bounceVel < 0 && inRange(players[i].posY, arena.posY, -11, 6)
						|| arena.bounceVel == 0 && inRange(players[i].posY + 5, arena.posY, -6, 6))) {
					players[i].setMode(6);
					players[i].facing = players[i].posX < arena.posX ? 0 : 8192;
					if (arena.state == 3) {
						arena.limit = arena.frame + 6;
					}
					arena.state = 2;
					setPossession(i);
					return true;
				}
				break;
			case 5://pass
				if (players[i].offsetY == 0 && arena.frame > 1 && inRange(players[i].posX, arena.posX, -10, 10)
						&& inRange(players[i].posY, arena.posY, -15, 15)) {
					players[i].facing = arena.velX > 0 ? 8192 : 0;
					players[i].startPass(-20);
					transferBall(arena.holder, i);
					arena.velX = -arena.velX;
				}
				break;
			case 6://kick
				if (i != activeIndex && players[i].offsetY == 0 && inRange(players[i].posX, arena.posX, -10, 10)
						&& inRange(players[i].posY, arena.posY, -15, 15)) {
					players[i].facing = arena.velX > 0 ? 8192 : 0;
					players[i].startPass(-30);
					pressBall(i, 10);
					hitCount--;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void checkHandover() {
		if (gameState == 50) {
			for (int i = 1; i < 9; i++) {
				if (i != activeIndex && isNearby(activeIndex, i)) {
					markPlayer(i);
				}
			}
		} else if (isNearby(activePlayer, savedIndex)) {
			if (activeIndex == activePlayer) {
				markPlayer(savedIndex);
			}
			if (activeIndex == savedIndex) {
				markPlayer(activePlayer);
			}
			hitCount = -4;
		}
	}

	private boolean isNearby(int player1, int player2) {
		if (inRange(players[player1].posX, players[player2].posX, -35, 35) && inRange(players[player1].posY, players[player2].posY, -35, 35)) {
			return true;
		}
		return false;
	}

	private void markPlayer(int i) {
		if (isInPlay(i) && players[i].mode != 15) {
			players[i].facing = players[i].posX < players[activeIndex].posX ? 0 : 8192;
			players[i].startPass(-30);
			pressBall(i, 20);
		}
	}

	private void updateReferee() {
		if (players[10].posX != -100 || players[10].posY != -100) {
			if (isOnScreen(spriteFrames[0][0], players[10].posX, players[10].posY)) {
				players[10].mode = 1;
				players[10].setVelocity(cameraX < 180 ? 8 : -8, 0);
				players[10].facing = players[10].velX > 0 ? 0 : 8192;
			} else {
				players[10].reset();
				players[10].setPosition(0, -100, -100);
			}
		}
	}

	private void assignRoles() {
		for (int i = 0; i < 10; i++) {
			if (players[i].mode < 2 && randomInt(10) == 0) {
				if (matchTime < 0) {
					if (matchStats[0][1] > matchStats[1][1]) {
						players[i].setMode(i < 5 ? 13 : 14);
					} else if (matchStats[0][1] < matchStats[1][1]) {
						players[i].setMode(i < 5 ? 14 : 13);
					} else {
						players[i].setMode(14);
					}
				} else if (arena.posX > 180) {
					players[i].setMode(i < 5 ? 13 : 14);
				} else {
					players[i].setMode(i < 5 ? 14 : 13);
				}
			}
		}
	}
}
