/*
 * Runs one skydiving round. onEnter loads the sprite images and startGame resets score, lives,
 * waves and the fixed-size entity arrays. Each paint call applies the stored key, then, unless
 * paused, advances waves, spawns planes, divers, helicopters, UFOs, clouds and animals, moves them
 * and tests collisions, then handles queued touch events and draws. Pointer and key callbacks only
 * store coordinates or a key code, so game state changes inside paint. Lives lost to sharks,
 * crashes, shredding and shocks are settled in drawScene when their animation ends. update
 * releases the images again.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkydiveScene extends Screen {
  // half-wave sine table scaled to 1024
  private static int[] SINE_TABLE = {
	0, 51, 102, 153, 203, 253, 302, 351, 398, 445, 490, 535, 578, 619, 659, 697,
	734, 769, 802, 832, 861, 888, 912, 934, 954, 971, 986, 999, 1009, 1016, 1021, 1023,
	1023, 1020, 1015, 1007, 997, 984, 969, 951, 931, 908, 883, 856, 827, 796, 763, 728,
	691, 653, 612, 571, 527, 483, 437, 390, 343, 294, 244, 194, 144, 93, 42
	};
  /**
   * One generator shared by the scene and by its entities, which reach it through their owner
   * field for drop choices and UFO targets.
   */
  Random random = new Random();

  /**
   * Both flags start true so the first frame that finds spawnDelay at zero can open wave one;
   * startGame does not touch them, so they carry over between rounds.
   */
  public SkydiveScene() {
    this.startNextWave = true;
    this.readyToAdvance = true;
  }

  /**
   * Set by startAction in hybrid mode after a key chose a gust. While set, every open-chute diver
   * counts as touched, releases are not read as swipes, and gusts are drawn on each diver rather
   * than at a swipe point; stopAction clears it when the gust animation ends.
   */
  boolean gestureControl;
  /**
   * Once set, paint draws a loading message instead of the scene; game over, demo end, restart and
   * quit all set it.
   */
  boolean ended;

  /**
   * Losses by cause for the current round. These fields count normal mode and the Alt fields count
   * the other mode; only the set matching Options.normalMode is incremented, and saveStats adds
   * that set to the lifetime totals.
   */
  int sharkLosses = 0;
  int shredLosses = 0;
  int crashLosses = 0;

  private int abductLosses = 0;
  int shockLosses = 0;
  int sharkLossesAlt = 0;
  int shredLossesAlt = 0;
  int crashLossesAlt = 0;

  private int abductLossesAlt = 0;
  int shockLossesAlt = 0;

  /**
   * Screen y of the top of the water strip. startGame recomputes it as screen height minus the
   * water image height, e.g. 320 - 50 = 270, and a diver whose bottom edge passes it away from a
   * ship starts sinking.
   */
  public static int waterLevel = 370;
  /**
   * startGame puts it one fifth of the water image below waterLevel, e.g. 270 + 50 / 5 = 280; the
   * shark jump climbs from just below the screen bottom up to this line.
   */
  private static int horizonOffset = 375;

  /**
   * Recomputed each frame while spawnDelay is zero or less: true when every diver in the array is
   * gone, or when there is none. Together with spawnDelay <= 0 it switches entities from their
   * normal motion to scrolling off to the left.
   */
  boolean readyToAdvance;
  /**
   * Copy of allCleared for the current frame; when set, the wave counter advances and the new
   * wave's ships are created in that same frame, then it is cleared again.
   */
  private boolean startNextWave;
  /**
   * True only when no diver slot is occupied and every other entity still in its array reports
   * gone.
   */
  private boolean allCleared;

  /**
   * Diver slot index that opens its own parachute when a diver is dropped into it. A plane with
   * four or more drops left picks a new value before each drop, and the value carries over between
   * planes and waves.
   */
  public int chosenSlot;
  /**
   * Squared length of the last swipe, compared with a squared threshold so no square root is
   * needed.
   */
  private int dragDistSq;
  /**
   * 1-based index into the wave tables. It is 0 only until the first unpaused frame raises it to
   * 1, and stops rising at the table length of 28.
   */
  int waveNumber;
  /**
   * Landings still needed in this wave. It starts at waveDelays[waveNumber - 1] and drops by one
   * per scored landing point, never below zero; while it is above zero planes, threats and animals
   * keep spawning, and at zero the scene waits for the field to clear.
   */
  int spawnDelay;
  /**
   * Random pick for a threat: 0 fills a helicopters slot, 1 a ufos slot, 2 a clouds slot.
   */
  private int spawnKind;
  /**
   * Random pick for an animal: 0 starts an Actor that is drawn with the fish images, 1 one drawn
   * with the stork image.
   */
  private int actorKind;

  /**
   * Top y of the score lines. startGame puts it at -15 and paint slides it down to 0.
   */
  private int scoreY;
  /**
   * Top y of the drawn water strip, eased toward waterLevel by paint; startGame sets it to that
   * level at the start of a round.
   */
  private int waterY;
  /**
   * Reused by formatScore so each call does not allocate a new buffer.
   */
  private StringBuffer scoreBuffer;

  /**
   * Right edge of the pause panel, which is filled from menuX minus the screen width.
   * initPauseMenu starts it at 0, keeping the panel off the left edge, and it slides toward
   * menuOriginX, the screen width, while the menu is open.
   */
  private int menuX;
  private int menuOriginX;
  /**
   * Vertical middle of the pause panel, which spans a third of the screen height above and below
   * it.
   */
  private int pauseTop;
  /**
   * Horizontal shift added to the pause title and buttons; it starts a screen width to the right
   * and slides to 0, so the contents enter from the right while the panel enters from the left.
   */
  private int pauseOffsetX;
  /**
   * Centers of the restart and quit buttons, one and a half button lines apart.
   */
  private int firstItemY;
  private int secondItemY;

  /**
   * Centers of the music on and off buttons, set by initPauseMenu and shifted by pauseOffsetX when
   * drawn; the big cursor is drawn over whichever matches Options.musicEnabled.
   */
  private int musicOnX;
  private int musicOffX;
  private int musicY;
  private int musicOffY;

  /**
   * Centers of the two track buttons, stacked beside the music on button; the small cursor marks
   * the one matching Options.musicTrack.
   */
  private int oneX;
  private int oneY;
  private int twoX;
  private int twoY;

  /**
   * Horizontal speed shared by ships, planes, divers, helicopters, UFOs and animals. Ships drive
   * it, pulling it further negative by 5 or 4 per frame while far from their target and setting -1
   * when close, and the other entities add it to their x while scrolling off.
   */
  int scrollSpeed;
  /**
   * Per-frame steps of the score and water slide-in, recomputed each frame from the distance still
   * to go.
   */
  private int scoreVelocity;
  private int waterVelocity;

  /**
   * True while the pause menu is open. Clearing it makes the panel slide out, after which paint
   * carries out the chosen restart, quit or resume.
   */
  boolean menuActive;
  /**
   * Restart requested through the confirmation dialog; acted on once the pause panel has slid out.
   */
  boolean restartChosen;
  /**
   * Quit requested from the pause menu; paint clears it again when it returns to the main state.
   */
  boolean quitChosen;

  /**
   * Forces a plane spawn on the first frame of each wave whatever frameCount is; it is cleared
   * after that attempt whether or not a plane fit.
   */
  private boolean spawnFlag;
  /**
   * Set when a press opened a parachute so the matching release is not also read as a swipe;
   * handleRelease clears it in every case.
   */
  private boolean ignoreNextRelease;

  /**
   * Up to two ships; waveTypes gives how many the current wave uses, and the update and draw loops
   * only read indices below that count.
   */
  SpriteEntry[] boats;
  /**
   * Ten diver slots. A dropped diver takes the first free slot and the slot is nulled once the
   * diver is finished, so chosenSlot and a UFO's targetIndex refer to slot indices, not to divers.
   */
  ClickZone[] skydivers;
  /**
   * Frame arrays filled by onEnter and dropped by update. Several hold one image repeated, so code
   * can index them by frame number on any device.
   */
  Image[] sharkFrames;
  Image[] franticFrames;
  Image[] closedShipFrames;
  Image[] electrocuteFrames;
  Image[] launchFrames;
  Image[] openingFrames;
  Image[] openLandingFrames;
  Image[] openWaterFrames;
  Image[] shredFrames;
  Image[] splashFrames;
  Image[] ufoBeamFrames;
  Image[] warningRightFrames;
  Image[] warningLeftFrames;
  Image[] warningMarkFrames;


  /**
   * True between a press and its release; a drag seen while it is false is turned into a press.
   */
  private static boolean pointerLatched = false;

  /**
   * Loads every image the round draws into the frame arrays and into Options statics, using
   * Game.localePath for the bonus pictures and track labels, and builds the eight gust animations
   * from their four-frame arrays. Low-memory devices get one frame instead of several in some
   * arrays and no splash frames, so the code that plays splash animations checks Game.lowMemory
   * first.
   */
  public final void onEnter() {
    Engine.game.loadResources();
    // Low-memory devices get a single shark frame; the loop further down fills any extra slots
    // with the same image, so frame lookups by index work for either size.
    if (Game.lowMemory) {
      this.sharkFrames = new Image[1];
    } else {
      this.sharkFrames = new Image[3];
    }
    this.franticFrames = new Image[3];
    this.closedShipFrames = new Image[3];
    this.electrocuteFrames = new Image[3];
    this.launchFrames = new Image[3];
    this.openingFrames = new Image[1];
    if (Game.lowMemory) {
      this.openLandingFrames = new Image[6];
    } else {
      this.openLandingFrames = new Image[6];
    }
    this.openWaterFrames = new Image[3];
    this.shredFrames = new Image[3];
    if (!Game.lowMemory) {
      this.splashFrames = new Image[7];
    }
    this.ufoBeamFrames = new Image[3];
    if (Game.lowMemory) {
      this.warningRightFrames = new Image[1];
      this.warningLeftFrames = new Image[1];
    } else {
      this.warningRightFrames = new Image[10];
      this.warningLeftFrames = new Image[10];
    }
    this.warningMarkFrames = new Image[4];
    this.windRightFrames = new Image[4];
    this.windLeftFrames = new Image[4];
    this.windUpFrames = new Image[4];
    this.windDownFrames = new Image[4];
    this.windLUFrames = new Image[4];
    this.windRUFrames = new Image[4];
    this.windLDFrames = new Image[4];
    this.windRDFrames = new Image[4];
    this.scoreBuffer = new StringBuffer();

    // Intro and game images shared through Options statics; update sets most of them to null again
    // and this method reloads them.
    Options.stork = ImageLoader.loadImage("/intro/stork.png");
    Options.fishUp1 = ImageLoader.loadImage("/intro/fish1_up.png");
    Options.fishUp2 = ImageLoader.loadImage("/intro/fish2_up.png");
    Options.fishUp3 = ImageLoader.loadImage("/intro/fish3_up.png");
    Options.fishUp4 = ImageLoader.loadImage("/intro/fish4_up.png");
    Options.fishDown1 = ImageLoader.loadImage("/intro/fish1_down.png");
    Options.fishDown2 = ImageLoader.loadImage("/intro/fish2_down.png");
    Options.fishDown3 = ImageLoader.loadImage("/intro/fish3_down.png");
    Options.fishDown4 = ImageLoader.loadImage("/intro/fish4_down.png");
    Options.fishPuffed1 = ImageLoader.loadImage("/intro/fish_puffed1.png");
    Options.fishPuffed2 = ImageLoader.loadImage("/intro/fish_puffed2.png");
    // Only one shark image exists on disk; the other slots point at it, so the three-frame shark
    // jump in drawScene shows the same picture in each phase.
    this.sharkFrames[0] = ImageLoader.loadImage("/game/shark_cut.png");
    for (int index = 1; index < this.sharkFrames.length; index++) {
      this.sharkFrames[index] = this.sharkFrames[0];
    }
    // File numbers start at 1 while array slots start at 0, hence the index + 1 in every numbered
    // path below.
    for (int index = 0; index < this.franticFrames.length; index++) {
      this.franticFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/skydiver_closed_frantic").append(index + 1).append(".png").toString());
    }

    for (int index = 0; index < this.closedShipFrames.length; index++) {
      this.closedShipFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/skydiver_closed_ship").append(index + 1).append(".png").toString());
    }

    for (int index = 0; index < this.electrocuteFrames.length; index++) {
      this.electrocuteFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/skydiver_electrocute").append(index + 1).append(".png").toString());
    }

    for (int index = 0; index < this.launchFrames.length; index++) {
      this.launchFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/skydiver_launch").append(index + 1).append(".png").toString());
    }

    this.openingFrames[0] = ImageLoader.loadImage("/intro/skydiver_opening.png");
    this.openLandingFrames[0] = ImageLoader.loadImage("/game/skydiver_open_landing_cut.png");

    for (int index = 1; index < this.openLandingFrames.length; index++) {
      this.openLandingFrames[index] = this.openLandingFrames[0];
    }
    // Each frame is a 29 by 59 cell cut from a sheet five cells wide: frame i sits at column i % 5
    // and row i / 5, so the three frames come from x 0, 29 and 58 of the first row.
    Options.openWaterSheet = ImageLoader.loadImage("/game/skydiver_open_water.png");
    for (int index = 0; index < this.openWaterFrames.length; index++) {
      this.openWaterFrames[index] = ImageLoader.cropScaled(Options.openWaterSheet, 29 * (index % 5), 59 * (index / 5), 29, 59, 0, 87, 59);
    }
    // The sheet is only needed for cropping, so the reference is dropped as soon as the frames
    // exist.
    Options.openWaterSheet = null;

    this.shredFrames[0] = ImageLoader.loadImage("/game/skydiver_shred_cut.png");
    for (int index = 1; index < this.shredFrames.length; index++) {
      this.shredFrames[index] = this.shredFrames[0];
    }
    if (!Game.lowMemory) {
      for (int index = 0; index < this.splashFrames.length; index++) {
        this.splashFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/splash").append(index + 1).append(".png").toString());
      }
    }
    this.ufoBeamFrames[0] = ImageLoader.loadImage("/game/ufo_beam_hold_cut.png");
    for (int index = 1; index < this.ufoBeamFrames.length; index++) {
      this.ufoBeamFrames[index] = this.ufoBeamFrames[0];
    }
    // Arrow images repeat in every slot, ten on normal devices and one on low-memory ones, in the
    // same way as the shark frames.
    this.warningRightFrames[0] = ImageLoader.loadImage("/game/warning_arrow_r_cut.png");
    this.warningLeftFrames[0] = ImageLoader.loadImage("/game/warning_arrow_l_cut.png");
    for (int index = 1; index < this.warningRightFrames.length; index++) {
      this.warningRightFrames[index] = this.warningRightFrames[0];
      this.warningLeftFrames[index] = this.warningLeftFrames[0];
    }
    for (int index = 0; index < this.warningMarkFrames.length; index++) {
      this.warningMarkFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/warning_mark").append(index + 1).append(".png").toString());
    }

    // The four straight gust directions and the four diagonals load from two naming schemes; each
    // array holds four frames.
    for (int index = 0; index < this.windRightFrames.length; index++) {
      this.windRightFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind_r").append(index + 1).append(".png").toString());
    }
    for (int index = 0; index < this.windLeftFrames.length; index++) {
      this.windLeftFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind_l").append(index + 1).append(".png").toString());
    }
    for (int index = 0; index < this.windUpFrames.length; index++) {
      this.windUpFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind_u").append(index + 1).append(".png").toString());
    }
    for (int index = 0; index < this.windDownFrames.length; index++) {
      this.windDownFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind_d").append(index + 1).append(".png").toString());
    }
    for (int index = 0; index < this.windRUFrames.length; index++) {
      this.windRUFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind/").append(index + 1).append("_ru.png").toString());
    }
    for (int index = 0; index < this.windLUFrames.length; index++) {
      this.windLUFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind/").append(index + 1).append("_lu.png").toString());
    }
    for (int index = 0; index < this.windLDFrames.length; index++) {
      this.windLDFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind/").append(index + 1).append("_ld.png").toString());
    }
    for (int index = 0; index < this.windRDFrames.length; index++) {
      this.windRDFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/wind/").append(index + 1).append("_rd.png").toString());
    }

    // Each gust Animation wraps one frame array; paint and the draw helpers rewind frameIndex to
    // replay a gust and check isFinished to end it.
    this.windLeft = new Animation(this, this.windLeftFrames, 1, false);
    this.windRight = new Animation(this, this.windRightFrames, 1, false);
    this.windUp = new Animation(this, this.windUpFrames, 1, false);
    this.windDown = new Animation(this, this.windDownFrames, 1, false);
    this.windLUAnim = new Animation(this, this.windLUFrames, 1, false);
    this.windRUAnim = new Animation(this, this.windRUFrames, 1, false);
    this.windLDAnim = new Animation(this, this.windLDFrames, 1, false);
    this.windRDAnim = new Animation(this, this.windRDFrames, 1, false);

    // Bonus pop-up images are locale-specific; bonus1 marks a landing bonus, bonus2 a destroyed
    // helicopter or UFO, and bonus3 to bonus5 the three animal bonus kinds.
    String bonusPrefix = new StringBuffer().append("/intro").append(Game.localePath).append("/bonus").toString();
    Options.bonus1 = ImageLoader.loadImage(new StringBuffer().append(bonusPrefix).append("1.png").toString());
    Options.bonus2 = ImageLoader.loadImage(new StringBuffer().append(bonusPrefix).append("2.png").toString());
    Options.bonus3 = ImageLoader.loadImage(new StringBuffer().append(bonusPrefix).append("3.png").toString());
    Options.bonus4 = ImageLoader.loadImage(new StringBuffer().append(bonusPrefix).append("4.png").toString());
    Options.bonus5 = ImageLoader.loadImage(new StringBuffer().append(bonusPrefix).append("5.png").toString());

    Options.cloudBlack = ImageLoader.loadImage("/game/cloud_black.png");
    Options.plane = ImageLoader.loadImage("/game/plane.png");
    Options.shipSmall = ImageLoader.loadImage("/game/ship_small.png");
    Options.diverClosed1 = ImageLoader.loadImage("/game/skydiver_closed1.png");
    Options.diverClosed2 = ImageLoader.loadImage("/game/skydiver_closed2.png");

    Options.cloudLightning = ImageLoader.loadImage("/game/cloud_lightning.png");
    Options.crack = ImageLoader.loadImage("/game/crack.png");

    Options.smoke1 = ImageLoader.loadImage("/intro/ship_smoke1.png");
    Options.smoke2 = ImageLoader.loadImage("/intro/ship_smoke2.png");
    Options.smoke3 = ImageLoader.loadImage("/intro/ship_smoke3.png");

    // The life icon sheet is cut into the full icon, the empty icon and a wide icon that drawScene
    // uses once lives exceed five.
    Options.lifeFull = ImageLoader.cropScaled(Options.lifeIcons = ImageLoader.loadImage("/intro/lifeicons.png"), 0, 0, 11, 11, 0, 44, 22);
    Options.lifeEmpty = ImageLoader.cropScaled(Options.lifeIcons, 11, 0, 11, 11, 0, 44, 22);
    Options.lifeMany = ImageLoader.cropScaled(Options.lifeIcons, 0, 11, 33, 11, 0, 44, 22);
    ImageLoader.cropScaled(Options.lifeIcons, 35, 12, 9, 9, 0, 44, 22);

    Options.shipBig = ImageLoader.loadImage("/intro/ship_big.png");
    Options.helicopter = ImageLoader.loadImage("/intro/helicopter.png");
    int width = Options.helicopter.getWidth();
    helicopterHeight = Options.helicopter.getHeight();
    helicopterWidth = width;
    Options.helicopterRight = ImageLoader.loadImage("/intro/helicopter_r.png");
    Options.ufo = ImageLoader.loadImage("/intro/ufo.png");
    Options.ufoBeam = ImageLoader.loadImage("/intro/ufo_beam.png");

    Options.musicOn = ImageLoader.loadImage("/intro/options/music_on.png");
    Options.musicOff = ImageLoader.loadImage("/intro/options/music_off.png");
    Options.optionOne = ImageLoader.loadImage(new StringBuffer().append("/intro").append(Game.localePath).append("/options/one.png").toString());
    Options.optionTwo = ImageLoader.loadImage(new StringBuffer().append("/intro").append(Game.localePath).append("/options/two.png").toString());
    Options.cursorBig = ImageLoader.loadImage("/intro/options/cur1big.png");
    ImageLoader.loadImage("/intro/options/cur2big.png");
    Options.cursorSmall = ImageLoader.loadImage("/intro/options/cur1small.png");
    ImageLoader.loadImage("/intro/options/cur2small.png");

    // Zeroes GameLoop.lastTickTime when Config.resetClock is set; startGame does the same after
    // its own setup.
    if (Config.resetClock) {
      GameLoop.lastTickTime = 0L;
    }
  }

  /**
   * Resets everything a round needs: water scroll, shark list, loss counters, score, lives, wave
   * counters and the entity arrays, and lays out the play field from the screen size and the
   * water, ship and plane images. Ship and plane images are reloaded if update has dropped them.
   * Lives start at five plus the bonus lives earned in the current mode. waveNumber and spawnDelay
   * both start at 0, so the first unpaused paint finds an empty field and opens wave one.
   */
  public final void startGame() {
    waterIndex = 0;
    waterOffset = 0;
    waterDir = 1;
    // Shark attacks are the only entities held in a growable Vector; 3 is only its starting
    // capacity.
    sharkAttacks = new Vector(3);
    int screenWidth = MainEngine.getScreenWidth();
    if (Options.shipSmall == null) {
      Options.shipSmall = ImageLoader.loadImage("/game/ship_small.png");
    }
    Options.shipSmallWidth = Options.shipSmall.getWidth();
    Options.shipSmallHeight = Options.shipSmall.getHeight();
    if (Options.shipBig == null) {
      Options.shipBig = ImageLoader.loadImage("/intro/ship_big.png");
    }
    Options.shipBigWidth = Options.shipBig.getWidth();
    if (Options.plane == null) {
      Options.plane = ImageLoader.loadImage("/game/plane.png");
    }
    Options.planeWidth = Options.plane.getWidth();
    Options.planeHeight = Options.plane.getHeight();
    // The top bar is two text lines high, and the plane row starts half a plane below it.
    Options.topBarHeight = Engine.normalFont.getLineHeight() << 1;
    // groundY below uses the same formula as waterLevel, so ships and the waterline sit at the
    // same y.
    horizonOffset = (waterLevel = MainEngine.getScreenHeight() - Options.waterImage.getHeight()) + Options.waterImage.getHeight() / 5;
    centerX = screenWidth / 2;
    // Two-ship waves park their ships at these fixed x values whatever the screen width.
    leftX = 60;
    rightX = 180;
    groundY = MainEngine.getScreenHeight() - Options.waterImage.getHeight();
    shipWidth = Options.shipSmallWidth;
    bigShipWidth = Options.shipBigWidth;
    // A plane is pruned once its x passes one plane width left of the screen edge.
    flyerMinX = -Options.planeWidth;
    spawnStartX = screenWidth / 2;
    spawnStartY = Options.topBarHeight + (Options.planeHeight >> 1);
    offsetX = 20;
    offsetY = 20;
    // Where the wrap copy of a cruising ship enters: half a big ship beyond the right edge.
    spawnX = screenWidth + bigShipWidth / 2;
    if (Config.resetClock) {
      GameLoop.lastTickTime = 0L;
    }
    Options.landedCount = 0;
    this.sharkLosses = 0;
    this.shredLosses = 0;
    this.crashLosses = 0;
    this.abductLosses = 0;
    this.shockLosses = 0;
    this.sharkLossesAlt = 0;
    this.shredLossesAlt = 0;
    this.crashLossesAlt = 0;
    this.abductLossesAlt = 0;
    this.shockLossesAlt = 0;
    this.windMode = 0;
    // Slot counts cap each entity type: 2 ships, 30 planes, 10 divers, 3 helicopters, 1 UFO, 3
    // clouds and 3 animals; a spawn that finds no free slot is skipped.
    this.boats = new SpriteEntry[2];
    this.flyers = new Wave[30];
    this.skydivers = new ClickZone[10];
    // Keys-only builds get a zeroed ten-entry array that both debug names refer to.
    if (Config.keysOnly) {
      this.debugLog = this.debugLogRef = new int[10];
      for (int index = 0; index < this.debugLog.length; index++) {
        this.debugLogRef[index] = 0;
        this.debugLog[index] = 0;
      }
    }
    this.helicopters = new Enemy2[3];
    this.ufos = new Enemy[1];
    this.clouds = new Bullet[3];
    this.animals = new Actor[3];
    this.frameCount = 0;
    this.score = 0;
    if (Options.normalMode) {
      this.lives = 5 + Options.bonusLivesNormal;
    } else {
      this.lives = 5 + Options.bonusLivesAlt;
    }
    this.paused = false;
    this.spawnDelay = 0;
    this.waveNumber = 0;
    // Makes the first frame of the round place a plane at once rather than waiting for frameCount
    // to reach a multiple of the plane interval.
    this.spawnFlag = true;
    this.waterVelocity = 0;
    this.waterY = MainEngine.getScreenHeight() - Options.waterImage.getHeight();
    this.scoreVelocity = 0;
    // The score lines start above the screen and slide in through paint.
    this.scoreY = -15;
    Options.continueAvailable = false;
  }

  /**
   * Releases the frame arrays, gust animations and most Options images that onEnter loaded, then
   * asks the engine to collect garbage. The scene cannot be drawn again until onEnter reloads
   * them; startGame only restores the ship and plane images.
   */
  public final void update() {
    Options.fishUp1 = null;
    Options.fishUp2 = null;
    Options.fishUp3 = null;
    Options.fishUp4 = null;
    Options.fishDown1 = null;
    Options.fishDown2 = null;
    Options.fishDown3 = null;
    Options.fishDown4 = null;
    Options.stork = null;
    this.sharkFrames = null;
    this.franticFrames = null;
    this.closedShipFrames = null;
    this.electrocuteFrames = null;
    this.launchFrames = null;
    this.openingFrames = null;
    this.openLandingFrames = null;
    this.openWaterFrames = null;
    this.shredFrames = null;
    this.splashFrames = null;
    this.ufoBeamFrames = null;
    this.warningRightFrames = null;
    this.warningLeftFrames = null;
    this.warningMarkFrames = null;
    this.windRightFrames = null;
    this.windLeftFrames = null;
    this.windUpFrames = null;
    this.windDownFrames = null;
    this.windRUFrames = null;
    this.windLUFrames = null;
    this.windLDFrames = null;
    this.windRDFrames = null;
    this.windLeft = null;
    this.windRight = null;
    this.windUp = null;
    this.windDown = null;
    this.windLUAnim = null;
    this.windRUAnim = null;
    this.windLDAnim = null;
    this.windRDAnim = null;
    Options.bonus1 = null;
    Options.bonus2 = null;
    Options.bonus3 = null;
    Options.bonus4 = null;
    Options.bonus5 = null;
    Options.cloudBlack = null;
    Options.plane = null;
    Options.shipSmall = null;
    Options.diverClosed1 = null;
    Options.diverClosed2 = null;
    Options.cloudLightning = null;
    Options.crack = null;
    Options.fishPuffed1 = null;
    Options.fishPuffed2 = null;
    Options.helicopter = null;
    Options.helicopterRight = null;
    Options.ufo = null;
    Options.ufoBeam = null;
    Options.musicOn = null;
    Options.musicOff = null;
    Options.optionOne = null;
    Options.optionTwo = null;
    Options.cursorBig = null;
    Options.cursorSmall = null;
    Engine.collectGarbage();
  }

  /**
   * Runs one whole frame in a fixed order: apply the stored key, draw the background, keep music
   * in step, ease the score and water into place, then either animate the pause menu or advance
   * the game, then handle queued touch events, and finally draw. Keys are applied before the game
   * step, so a key's gust and chute openings act within the same frame; touch events come after it
   * and take effect from the next step.
   */
  public final void paint(Graphics g) {
    int screenWidth = MainEngine.getScreenWidth();
    int screenHeight = MainEngine.getScreenHeight();
    g.setColor(16777215);
    g.fillRect(0, 0, screenWidth, screenHeight);

    // At most one key is held between frames, since keyPressed overwrites pendingAction. The raw
    // code passes through Config.translateKey and then MainEngine.mapKeyCode before the cases
    // below compare it.
    if (this.actionPending) {
      int gameKeyCode = this.pendingAction;
      int mappedKeyCode = Config.translateKey(Engine.canvas, gameKeyCode);
      int keyCode = MainEngine.mapKeyCode(Engine.canvas, mappedKeyCode);
      if (!this.paused) {
        // Any key other than 5 or -999 also opens every diver still in free fall that is not too
        // low, halving its fall rate and possibly granting a landing bonus, wherever the diver is
        // on screen.
        if (keyCode != 5 && keyCode != -999) {
          for (int index2 = 0; index2 < this.skydivers.length; index2++) {
            if (this.skydivers[index2] != null && this.skydivers[index2].closed && !this.skydivers[index2].tooLow) {
              this.skydivers[index2].closed = false;
              this.skydivers[index2].fallRate = this.skydivers[index2].fallRate / 2;
              this.skydivers[index2].opening = true;
              if (this.skydivers[index2].rollBonus()) {
                this.skydivers[index2].bonusPending = true;
              }
            }
          }
        }
        // Codes 0 and 53 strike; 5 pauses; the other codes pick one of the eight gust modes
        // through startAction, e.g. 1 and 52 give mode 1, drawn with windLeft, and 2 and 54 give
        // mode 5, drawn with windRight.
        switch (keyCode) {
          case 0:
          case 53:
            // A strike hits every helicopter and UFO present at once. Score rises only on the hit
            // that takes health from 1 to 0, and health then stays at 0, so later strikes on a
            // dead enemy score nothing.
            for (int index = 0; index < this.helicopters.length; index++) {
              if (this.helicopters[index] != null) {
                this.helicopters[index].hitFlash = true;
                this.helicopters[index].crackX = this.helicopters[index].posX;
                this.helicopters[index].crackY = this.helicopters[index].posY;
                if (this.helicopters[index].health == 1) {
                  this.score++;
                  this.checkBonusLife();
                }
                this.helicopters[index].health = this.helicopters[index].health > 0 ? this.helicopters[index].health - 1 : 0;
              }
            }
            for (int index = 0; index < this.ufos.length; index++) {
              if (this.ufos[index] != null) {
                this.ufos[index].hitFlash = true;
                this.ufos[index].crackX = this.ufos[index].posX;
                this.ufos[index].crackY = this.ufos[index].posY;
                if (this.ufos[index].health == 1) {
                  this.score++;
                  this.checkBonusLife();
                }
                this.ufos[index].health = this.ufos[index].health > 0 ? this.ufos[index].health - 1 : 0;
                // When a UFO dies while holding a diver, the diver is released back into play
                // instead of being counted as lost.
                if (this.ufos[index].health == 0 && this.ufos[index].targetIndex >= 0 && this.skydivers[this.ufos[index].targetIndex] != null && this.skydivers[this.ufos[index].targetIndex].abducted) {
                  this.skydivers[this.ufos[index].targetIndex].abducted = false;
                  this.skydivers[this.ufos[index].targetIndex].finished = false;
                }
              }
            }
            break;

          case 1:
          case 52:
            this.startAction(1);
            break;

          case 2:
          case 54:
            this.startAction(5);
            break;

          case 3:
          case 50:
            this.startAction(3);
            break;

          case 4:
          case 56:
            this.startAction(7);
            break;

          case 5:
            this.paused = true;
            Config.stopMusic();
            this.initPauseMenu();
            break;

          case 49:
            this.startAction(2);
            break;

          case 51:
            this.startAction(4);
            break;

          case 55:
            this.startAction(8);
            break;

          case 57:
            this.startAction(6);
            break;

          default:
            break;
        }

        // With keys driving gusts, every open-chute diver receives a push, not only divers near a
        // swipe: modes 1, 2, 3 and 8 set the left push and modes 4 to 7 the right push. The diver
        // update below consumes the flag.
        if (Config.keysOnly || !Config.keysOnly && Config.hybridControls) {
          for (int index = 0; index < this.skydivers.length; index++) {
            if (this.skydivers[index] != null && this.skydivers[index].chuteOpen) {
              switch (this.windMode) {
                case 1:
                case 2:
                case 3:
                  this.skydivers[index].pushLeft = true;
                  break;

                case 4:
                case 5:
                case 6:
                case 7:
                  this.skydivers[index].pushRight = true;
                  break;

                case 8:
                  this.skydivers[index].pushLeft = true;
                  break;

                default:
                  break;
              }
            }
          }
        }

        // Rewinding all eight gust animations makes the new gust play from its first frame,
        // whatever was playing before.
        if (this.windMode != 0) {
          this.windLeft.reset();
          this.windRight.reset();
          this.windUp.reset();
          this.windDown.reset();
          this.windLUAnim.reset();
          this.windLDAnim.reset();
          this.windRUAnim.reset();
          this.windRDAnim.reset();
        }
      } else if (confirmActive) {
        // With the restart confirmation up, 5 answers yes and 6 no; either starts the dialog
        // sliding out, and the answer is acted on when the slide ends.
        if (keyCode == 5) {
          confirmSliding = false;
          confirmRestart = true;
        } else if (keyCode == 6) {
          confirmSliding = false;
          confirmRestart = false;
        }
      } else {
        // Keys move the highlight through the six pause-menu positions that initPauseMenu stored
        // in menuPositions[8], wrapping at both ends; 6 resumes.
        switch (keyCode) {
          case 0:
          case 53:
            // The order matches that array: 0 restart (asks for confirmation first), 1 quit, 2
            // music off, 3 music on, 4 first track, 5 second track.
            switch (Options.menuSelection) {
              case 0:
                openConfirm();
                break;

              case 1:
                this.menuActive = false;
                this.restartChosen = false;
                this.quitChosen = true;
                Options.playing = false;
                break;

              case 2:
                Options.musicEnabled = false;
                break;

              case 3:
                Options.musicEnabled = true;
                break;

              case 4:
                Options.musicTrack = 0;
                break;

              case 5:
                Options.musicTrack = 1;
                break;

              default:
                break;
            }
            break;

          case 1:
          case 4:
          case 54:
          case 56:
            // With six entries, moving down from 5 wraps to 0 and moving up from 0 wraps to 5.
            if (Options.menuSelection < Engine.game.menuPositions[8].length - 1) {
              Options.menuSelection += 1;
            } else {
              Options.menuSelection = 0;
            }
            break;

          case 2:
          case 3:
          case 50:
          case 52:
            if (Options.menuSelection > 0) {
              Options.menuSelection -= 1;
            } else {
              Options.menuSelection = Engine.game.menuPositions[8].length - 1;
            }
            break;

          case 6:
            this.restartChosen = false;
            this.menuActive = false;
            this.resumeChosen = true;
            break;

          default:
            break;
        }
      }
      // The key is consumed here even if no case used it, so it never repeats on later frames.
      this.actionPending = false;
    }

    if (!Game.plainBackground) {
      Game.drawBackground(g, -Game.backgroundX, -Game.backgroundY);
    }
    // frameCount runs from 0 to 2000 and then restarts at 0, so every interval test below restarts
    // its spacing there; an interval of 9999 can only match at frameCount 0, once every 2001
    // frames.
    this.frameCount = this.frameCount < 2000 ? this.frameCount + 1 : 0;
    // Checked every frame so the chosen track is restarted, looping, only when it is not already
    // playing; pausing or turning music off stops it.
    if (!Engine.scene.paused && Options.musicEnabled) {
      if (Options.musicTrack == 0) {
        if (!Config.isPlaying(0)) {
          Config.stopMusic();
          Config.playMusic(0, -1);
        }
      } else if (Options.musicTrack == 1 && !Config.isPlaying(Game.secondTrack)) {
        Config.stopMusic();
        Config.playMusic(Game.secondTrack, -1);
      }
    } else {
      Config.stopMusic();
    }

    // Water eases toward waterLevel: its step grows by 3 pixels per frame while more than 10
    // pixels away and drops to 1 when close, and any overshoot is clamped to waterLevel on the
    // next frame.
    if (this.waterY + this.waterVelocity > waterLevel + 10) {
      this.waterVelocity -= 3;
    } else {
      this.waterVelocity = -1;
    }
    if (this.waterY > waterLevel) {
      this.waterY += this.waterVelocity;
    } else {
      this.waterY = waterLevel;
    }
    // The score lines slide down the same way but accelerate until within 5 pixels: from -15 the
    // frames give -12, -6, -5, -4, -3, -2, -1 and then 0.
    if (this.scoreY + this.scoreVelocity < -5) {
      this.scoreVelocity += 3;
    } else {
      this.scoreVelocity = 1;
    }
    if (this.scoreY < 0) {
      this.scoreY += this.scoreVelocity;
    } else {
      this.scoreY = 0;
    }
    // the pause branch may leave early; input queued by touch is still handled below
    sceneUpdate:
    if (this.paused) {
      // While paused, the panel (menuX) and its contents (pauseOffsetX) slide toward their open
      // positions while menuActive is true and back out when it is false; slideTarget snaps each
      // one once slideDone reports it has arrived.
      boolean sliding = this.menuActive;
      this.menuX += Game.slideStep(this.menuX, this.menuOriginX, sliding, -1);
      this.pauseOffsetX += Game.slideStep(this.pauseOffsetX, 0, sliding, 1);
      Game.slideFinished = true;
      boolean slideDoneX = Game.slideDone(this.menuX, this.menuOriginX, sliding, -1);
      if (slideDoneX) {
        this.menuX = Game.slideTarget(this.menuOriginX, sliding, -1);
      }
      boolean slideDoneY = Game.slideDone(this.pauseOffsetX, 0, sliding, 1);
      if (slideDoneY) {
        this.pauseOffsetX = Game.slideTarget(0, sliding, 1);
      }

      // With interstitials enabled, the first frame after a restart or quit slide finishes only
      // marks the interstitial as shown and leaves the pause branch, so drawScene shows it for one
      // frame; the next frame clears the mark and carries out the action.
      if (Config.showInterstitial) {
        if (!this.menuActive && Game.slideFinished && (this.restartChosen || this.quitChosen) && !Game.interstitialShown) {
          Game.interstitialShown = true;
          break sceneUpdate;
        }
        Game.interstitialShown = false;
      }

      // Acts once the menu has closed and slid out. Restart and quit both set ended and hand the
      // screen to Engine.game; restart then restarts the game, while quit resets Game and moves it
      // to state 1. Resume only unpauses.
      if (!this.menuActive && Game.slideFinished) {
        this.menuActive = false;
        if (this.restartChosen && !this.quitChosen) {
          this.ended = true;
          Options.continueAvailable = false;
          Options.gameRunning = false;
          Engine.game.mainMenu.active = false;
          GameCanvas.setScreen(Engine.game, true);
          Engine.game.restartGame();
        } else if (!this.restartChosen && this.quitChosen) {
          this.quitChosen = false;
          this.ended = true;
          Engine.game.mainMenu.active = false;
          Options.gameRunning = false;
          Game.reset();
          Game.inGame = false;
          Engine.game.setState(1);
          GameCanvas.setScreen(Engine.game, false);
        }
        if (this.resumeChosen) {
          this.paused = false;
          this.resumeChosen = false;
        }
      }

      // The confirmation band slides between menuSlide equal to the screen height, hidden below,
      // and 0. When an answer has stopped the slide and the band has gone back, the dialog closes;
      // a yes then closes the pause menu with restartChosen set, which the block above handles
      // once the panel is out.
      if (confirmActive) {
        boolean confirmMoving = confirmSliding;
        menuSlide += Game.slideStep(menuSlide, 0, confirmMoving, 1);
        Game.slideFinished = true;
        boolean confirmDone = Game.slideDone(menuSlide, 0, confirmMoving, 1);
        if (confirmDone) {
          menuSlide = Game.slideTarget(0, confirmMoving, 1);
        }

        if (Game.slideFinished && !confirmMoving) {
          confirmActive = false;
          if (confirmRestart) {
            this.menuActive = false;
            this.restartChosen = true;
            Options.playing = false;
            Options.menuSelection = 1;
          }
        }
      }
    } else {
      // Only once the wave's landings are used up does the scene look for an empty field.
      // readyToAdvance needs every diver present to be gone; allCleared also needs every other
      // entity to be gone and no diver slot in use, since finished divers are removed from the
      // array.
      if (this.spawnDelay <= 0) {
        this.allCleared = true;
        this.readyToAdvance = true;
        for (int index2 = 0; index2 < this.flyers.length; index2++) {
          if (this.flyers[index2] != null) {
            this.allCleared &= this.flyers[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.boats.length; index2++) {
          if (this.boats[index2] != null) {
            this.allCleared &= this.boats[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.helicopters.length; index2++) {
          if (this.helicopters[index2] != null) {
            this.allCleared &= this.helicopters[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.ufos.length; index2++) {
          if (this.ufos[index2] != null) {
            this.allCleared &= this.ufos[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.clouds.length; index2++) {
          if (this.clouds[index2] != null) {
            this.allCleared &= this.clouds[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.skydivers.length; index2++) {
          if (this.skydivers[index2] != null) {
            this.allCleared = false;
            this.readyToAdvance &= this.skydivers[index2].gone;
          }
        }
        for (int index2 = 0; index2 < this.animals.length; index2++) {
          if (this.animals[index2] != null) {
            this.allCleared &= this.animals[index2].gone;
          }
        }
        this.startNextWave = this.allCleared;
        if (this.startNextWave) {
          // past the last wave of the tables, the last wave comes again
          if (this.waveNumber < this.waveDelays.length) {
            this.waveNumber++;
          }
          this.spawnFlag = true;
          this.startNextWave = false;
          // The new wave's landing count comes from waveDelays, and waveTypes decides whether one
          // ship is made for centerX or two for leftX and rightX with slots 1 and 2.
          this.spawnDelay = this.waveDelays[this.waveNumber - 1];
          if (this.waveTypes[this.waveNumber - 1] == 2) {
            this.boats[0] = new SpriteEntry(this, leftX, groundY);
            this.boats[1] = new SpriteEntry(this, rightX, groundY);
            this.boats[0].slot = 1;
            this.boats[1].slot = 2;
          } else {
            this.boats[0] = new SpriteEntry(this, centerX, groundY);
          }
        }
      }
      // While the wave still needs landings, three spawners run on frameCount intervals taken from
      // the wave tables for the current wave.
      if (this.spawnDelay > 0) {
        int screenWidth2 = MainEngine.getScreenWidth();
        // A plane spawns every flyerIntervals frames, and on a wave's first frame through
        // spawnFlag, into the first free slot, unless a plane already sits far right: with
        // spawnStartX at half the width the block applies when a plane's x plus the plane width
        // exceeds one and a half screen widths, e.g. x above 300 on a 240-wide screen with a
        // 60-pixel plane.
        if (this.frameCount % this.flyerIntervals[this.waveNumber - 1] == 0 || this.spawnFlag) {
          boolean blocked = false;
          for (int index2 = 0; index2 < this.flyers.length; index2++) {
            if (this.flyers[index2] != null && spawnStartX + screenWidth2 < this.flyers[index2].posX + Options.planeWidth) {
              blocked = true;
              break;
            }
          }
          if (!blocked) {
            for (int index3 = 0; index3 < this.flyers.length; index3++) {
              if (this.flyers[index3] == null) {
                this.flyers[index3] = new Wave(this, spawnStartX, spawnStartY);
                break;
              }
            }
          }
          this.spawnFlag = false;
        }

        // A threat spawn picks helicopter, UFO or cloud by a random remainder; each takes the
        // first free slot of its array, or nothing when all are full. Start heights fall in the
        // middle third of the screen, e.g. y 106 to 211 on a 320-high screen.
        if (this.frameCount % this.threatIntervals[this.waveNumber - 1] == 0) {
          this.spawnKind = Math.abs(this.random.nextInt()) % 3;
          switch (this.spawnKind) {
            case 0: {
              int screenWidth3 = MainEngine.getScreenWidth();
              int screenHeight2 = MainEngine.getScreenHeight();
              for (int index5 = 0; index5 < this.helicopters.length; index5++) {
                if (this.helicopters[index5] == null) {
                  // Half the time a helicopter starts 50 pixels left of the screen, otherwise 50
                  // pixels right of it; clouds use the same split.
                  if (Math.abs(this.random.nextInt()) % 4 < 2) {
                    this.helicopters[index5] = new Enemy2(this, -50, Math.abs(this.random.nextInt()) % (screenHeight2 / 3) + screenHeight2 / 3);
                    break;
                  }
                  this.helicopters[index5] = new Enemy2(this, screenWidth3 + 50, Math.abs(this.random.nextInt()) % (screenHeight2 / 3) + screenHeight2 / 3);
                  break;
                }
              }
              break;
            }

            case 1: {
              int screenWidth3 = MainEngine.getScreenWidth();
              int screenHeight2 = MainEngine.getScreenHeight();
              int ufoStartY = screenHeight2 / 3;
              for (int index5 = 0; index5 < this.ufos.length; index5++) {
                if (this.ufos[index5] == null) {
                  // For UFOs the split is reversed, but drawScene moves a new UFO to the side
                  // opposite its random target before it flies in, so this start x does not last.
                  if (Math.abs(this.random.nextInt()) % 4 < 2) {
                    this.ufos[index5] = new Enemy(this, screenWidth3 + 50, Math.abs(this.random.nextInt()) % ufoStartY + ufoStartY);
                    break;
                  }
                  this.ufos[index5] = new Enemy(this, -50, Math.abs(this.random.nextInt()) % ufoStartY + ufoStartY);
                  break;
                }
              }
              break;
            }

            case 2: {
              int screenWidth3 = MainEngine.getScreenWidth();
              int screenHeight2 = MainEngine.getScreenHeight();
              int cloudStartY = screenHeight2 / 3;
              for (int index5 = 0; index5 < this.clouds.length; index5++) {
                if (this.clouds[index5] == null) {
                  if (Math.abs(this.random.nextInt()) % 4 < 2) {
                    this.clouds[index5] = new Bullet(this, -50, Math.abs(this.random.nextInt()) % cloudStartY + cloudStartY);
                    break;
                  }
                  this.clouds[index5] = new Bullet(this, screenWidth3 + 50, Math.abs(this.random.nextInt()) % cloudStartY + cloudStartY);
                  break;
                }
              }
              break;
            }

            default:
              break;
          }
        }

        // Type 0 actors start at the bottom edge at a random x between one tenth and nine tenths
        // of the width, 24 to 215 on a 240-wide screen; type 1 actors start 50 pixels right of the
        // screen in the middle third of its height.
        if (this.frameCount % this.animalIntervals[this.waveNumber - 1] == 0) {
          this.actorKind = Math.abs(this.random.nextInt()) % 2;
          int screenWidth3 = MainEngine.getScreenWidth();
          int screenHeight2 = MainEngine.getScreenHeight();
          int actorMaxY = MainEngine.getScreenHeight() / 3;
          for (int index5 = 0; index5 < this.animals.length; index5++) {
            if (this.animals[index5] == null) {
              if (this.actorKind == 0) {
                this.animals[index5] = new Actor(this, Math.abs(this.random.nextInt()) % ((screenWidth3 << 3) / 10) + screenWidth3 / 10, screenHeight2, this.actorKind);
                break;
              }
              if (this.actorKind == 1) {
                this.animals[index5] = new Actor(this, screenWidth3 + 50, Math.abs(this.random.nextInt()) % actorMaxY + actorMaxY, this.actorKind);
              }
              break;
            }
          }
        }
      }

      // Only the ships the current wave uses are updated. Each ship is in one of three phases:
      // scrolling off once the wave is done, sliding in until it reaches its spot, or, for kinds 2
      // and 4, cruising with wrap-around.
      for (int index2 = 0; index2 < this.waveTypes[this.waveNumber - 1]; index2++) {
        SpriteEntry boat = this.boats[index2];
        if (boat == null) continue;
        // Scroll-off: the shared scrollSpeed stays at -1 until the ship is 10 pixels left of
        // originX, then grows by 4 pixels per frame, -5, -9 and so on. A ship is marked gone at x
        // -100 or less; for kinds 2 and 4 both the ship and its wrap copy must be that far out.
        if (boat.owner.spawnDelay <= 0 && boat.owner.readyToAdvance) {
          if (boat.kind != 2 && boat.kind != 4) {
            if (boat.screenX > -100) {
              if (boat.screenX + boat.owner.scrollSpeed < boat.originX - 10) {
                boat.owner.scrollSpeed -= 4;
              } else {
                boat.owner.scrollSpeed = -1;
              }
              boat.screenX += boat.owner.scrollSpeed;
              continue;
            }
          } else {
            if (boat.wrapX > -100) {
              boat.wrapX += boat.owner.scrollSpeed;
            }
            if (boat.screenX > -100) {
              if (boat.screenX + boat.owner.scrollSpeed < boat.originX - 10) {
                boat.owner.scrollSpeed -= 4;
              } else {
                boat.owner.scrollSpeed = -1;
              }
              boat.screenX += boat.owner.scrollSpeed;
            }
            if (boat.screenX > -100 || boat.wrapX > -100) {
              continue;
            }
          }
          boat.gone = true;
        } else if (!boat.arrived) {
          if (boat.owner.waveTypes[boat.owner.waveNumber - 1] == 1) {
            if (boat.screenX + boat.owner.scrollSpeed > centerX + 10) {
              boat.owner.scrollSpeed -= 5;
            } else {
              boat.owner.scrollSpeed = -1;
            }
            if (boat.screenX + boat.owner.scrollSpeed > centerX) {
              boat.screenX += boat.owner.scrollSpeed;
            } else {
              boat.screenX = centerX;
              boat.arrived = true;
            }
          }
          if (boat.owner.waveTypes[boat.owner.waveNumber - 1] == 2) {
            if (boat.slot == 1) {
              boat.targetX = leftX;
            }
            if (boat.slot == 2) {
              boat.targetX = rightX;
            }
            if (boat.screenX + boat.owner.scrollSpeed > boat.targetX + 10) {
              boat.owner.scrollSpeed -= 5;
            } else {
              boat.owner.scrollSpeed = -1;
            }
            if (boat.screenX + boat.owner.scrollSpeed > boat.targetX) {
              boat.screenX += boat.owner.scrollSpeed;
            } else {
              boat.screenX = boat.targetX;
              boat.arrived = true;
              boat.owner.scrollSpeed = 0;
            }
          }
        } else if (boat.kind == 2 || boat.kind == 4) {
          int screenWidth3 = MainEngine.getScreenWidth();
          boat.screenX += boat.speed;
          if (boat.screenX - boat.width / 2 < 0 && !boat.wrapping) {
            boat.wrapX = spawnX;
            boat.wrapping = true;
          }
          if (boat.wrapping) {
            boat.wrapX += boat.speed;
            if (boat.wrapX <= screenWidth3 - boat.width / 2) {
              boat.wrapping = false;
              boat.screenX = boat.wrapX;
            }
          }
          boat.originX = boat.screenX;
        }
      }

      // Planes scroll off like ships once the wave is done. Otherwise they move by their own speed
      // while right of flyerMinX and drop a diver when every condition below holds.
      for (int index2 = 0; index2 < this.flyers.length; index2++) {
        Wave flyer = this.flyers[index2];
        if (flyer == null) continue;
        if (flyer.owner.spawnDelay <= 0 && flyer.owner.readyToAdvance) {
          if (flyer.posX > -100) {
            flyer.posX += flyer.owner.scrollSpeed;
          } else {
            flyer.gone = true;
          }
        } else {
          if (flyer.posX > flyerMinX) {
            flyer.posX += flyer.speed;
          }
          // A drop needs a positive x, since the first test compares a random remainder modulo x
          // with x, the plane at or left of dropLimitX, drops left, and frameCount on a multiple
          // of the plane's dropInterval. The diver appears 20 pixels below the plane in the first
          // free diver slot; with all ten slots full the drop is skipped and dropsLeft is kept.
          if ((flyer.posX > 0 ? Math.abs(flyer.owner.random.nextInt()) % flyer.posX : 0) < flyer.posX && flyer.posX <= flyer.dropLimitX
              && flyer.dropsLeft > 0 && flyer.owner.frameCount % flyer.dropInterval == 0) {
            if (flyer.owner.waveDelays[flyer.owner.waveNumber - 1] > 0) {
              for (int index4 = 0; index4 < flyer.owner.skydivers.length; index4++) {
                if (flyer.owner.skydivers[index4] == null) {
                  flyer.owner.skydivers[index4] = new ClickZone(flyer.owner, flyer.posX, flyer.posY + 20);
                  // Planes with four or more drops left re-pick chosenSlot before each drop, and
                  // the diver placed at that slot index starts opening at half fall rate. Example:
                  // 5 drops left and chosenSlot 3 means whichever diver goes into slot 3 opens by
                  // itself.
                  if (flyer.dropsLeft >= 4) {
                    flyer.owner.chosenSlot = Math.abs(flyer.owner.random.nextInt()) % flyer.dropsLeft;
                  }
                  if (flyer.owner.chosenSlot == index4) {
                    flyer.owner.skydivers[index4].closed = false;
                    flyer.owner.skydivers[index4].opening = true;
                    flyer.owner.skydivers[index4].fallRate = flyer.owner.skydivers[index4].fallRate / 2;
                  }
                  flyer.dropsLeft--;
                  break;
                }
              }
            }
          }
        }
      }

      // Finished divers are removed first, freeing their slot for the next drop. The rest either
      // scroll off or take a normal step, and each remaining one is then tested against
      // helicopters, clouds, UFOs and animals.
      for (int index2 = 0; index2 < this.skydivers.length; index2++) {
        if (this.skydivers[index2] == null) continue;
        if (this.skydivers[index2].finished) {
          this.skydivers[index2] = null;
          continue;
        }
        ClickZone diver = this.skydivers[index2];
        if (diver.owner.spawnDelay <= 0 && diver.owner.readyToAdvance) {
          if (diver.posX > -100) {
            diver.posX += diver.owner.scrollSpeed;
          } else {
            diver.gone = true;
          }
        } else {
          // The hit box follows the current look: the open-landing image while the chute is open,
          // the frantic image while closed, and the opening image's height while opening, keeping
          // the previous width.
          if (diver.chuteOpen) {
            diver.width = diver.owner.openLandingFrames[0].getWidth();
            diver.height = diver.owner.openLandingFrames[0].getHeight();
            diver.halfHeight = diver.height >> 1;
          } else if (diver.closed) {
            diver.width = diver.owner.franticFrames[0].getWidth();
            diver.height = diver.owner.franticFrames[0].getHeight();
            diver.halfHeight = diver.height >> 1;
          } else if (diver.opening) {
            diver.height = diver.owner.openingFrames[0].getHeight();
            diver.halfHeight = diver.height >> 1;
          }
          // Abducted divers are moved only by the UFO pull further down.
          if (!diver.abducted) {
            int screenWidth3 = MainEngine.getScreenWidth();
            boolean touchedInner = false;
            boolean touchedOuter;
            if (Config.keysOnly) {
              touchedOuter = true;
            } else {
              // Touch zones are centered on the diver: the outer one is a third of the screen in
              // each direction and the inner one a sixth, e.g. 80 by 106 and 40 by 53 on a 240 by
              // 320 screen. tapX and tapY hold the start of the last accepted swipe and are not
              // cleared, so the test keeps matching while a diver stays near that point.
              int halfWidth = MainEngine.getScreenWidth() >> 1;
              int halfHeight = MainEngine.getScreenHeight() >> 1;
              int touchZoneWidth = halfWidth * 4 / 6;
              int touchZoneHeight = halfHeight * 4 / 6;
              int centerWidth = halfWidth * 2 / 6;
              int centerHeight = halfHeight * 2 / 6;
              touchedOuter = Geometry.pointInRect(diver.owner.tapX, diver.owner.tapY, diver.posX - touchZoneWidth / 2, diver.posY - touchZoneHeight / 2, touchZoneWidth, touchZoneHeight);
              touchedInner = Geometry.pointInRect(diver.owner.tapX, diver.owner.tapY, diver.posX - centerWidth / 2, diver.posY - centerHeight / 2, centerWidth, centerHeight);
              if (Config.hybridControls && diver.owner.gestureControl) {
                touchedOuter = true;
              }
            }
            // A gust acts on an open chute in the outer zone: modes 1, 2 and 8 lean left, 4, 5 and
            // 6 lean right, 3 and 7 stop sideways drift, and 2, 3 and 4 set vertical velocity -1
            // while 6, 7 and 8 set 1. A pending push adds one step toward the gust side, capped at
            // 3, or snaps to 1 that way if the diver was drifting the other way, and is then
            // consumed.
            if (diver.chuteOpen && diver.owner.windMode != 0 && touchedOuter) {
              switch (diver.owner.windMode) {
                case 1:
                  diver.leaningLeft = true;
                  diver.leaningRight = false;
                  if (diver.pushLeft) {
                    if (diver.velocityX <= 0) {
                      if (diver.velocityX > -3) {
                        diver.velocityX--;
                      }
                    } else {
                      diver.velocityX = -1;
                    }
                    diver.pushLeft = false;
                  }
                  break;

                case 2:
                  diver.leaningLeft = true;
                  diver.leaningRight = false;
                  if (diver.pushLeft) {
                    if (diver.velocityX <= 0) {
                      if (diver.velocityX > -3) {
                        diver.velocityX--;
                      }
                    } else {
                      diver.velocityX = -1;
                    }
                    diver.pushLeft = false;
                  }
                  diver.velocityY = -1;
                  break;

                case 3:
                  diver.velocityX = 0;
                  diver.velocityY = -1;
                  diver.leaningLeft = false;
                  diver.leaningRight = false;
                  break;

                case 4:
                  diver.leaningRight = true;
                  diver.leaningLeft = false;
                  if (diver.pushRight) {
                    if (diver.velocityX >= 0) {
                      if (diver.velocityX < 3) {
                        diver.velocityX++;
                      }
                    } else {
                      diver.velocityX = 1;
                    }
                    diver.pushRight = false;
                  }
                  diver.velocityY = -1;
                  break;

                case 5:
                  diver.leaningRight = true;
                  diver.leaningLeft = false;
                  if (diver.pushRight) {
                    if (diver.velocityX >= 0) {
                      if (diver.velocityX < 3) {
                        diver.velocityX++;
                      }
                    } else {
                      diver.velocityX = 1;
                    }
                    diver.pushRight = false;
                  }
                  break;

                case 6:
                  diver.leaningRight = true;
                  diver.leaningLeft = false;
                  if (diver.pushRight) {
                    if (diver.velocityX >= 0) {
                      if (diver.velocityX < 3) {
                        diver.velocityX++;
                      }
                    } else {
                      diver.velocityX = 1;
                    }
                    diver.pushRight = false;
                  }
                  diver.velocityY = 1;
                  break;

                case 7:
                  diver.velocityX = 0;
                  diver.velocityY = 1;
                  diver.leaningLeft = false;
                  diver.leaningRight = false;
                  break;

                case 8:
                  diver.leaningLeft = true;
                  diver.leaningRight = false;
                  if (diver.pushLeft) {
                    if (diver.velocityX <= 0) {
                      if (diver.velocityX > -3) {
                        diver.velocityX--;
                      }
                    } else {
                      diver.velocityX = -1;
                    }
                    diver.pushLeft = false;
                  }
                  diver.velocityY = 1;
                  break;

                default:
                  break;
              }
            }
            // Inside the inner zone velocities below 3 are scaled by 3/2 with integer truncation:
            // 2 becomes 3, 1 stays 1 and -2 becomes -3.
            if (touchedInner) {
              if (diver.velocityX < 3) {
                diver.velocityX = diver.velocityX * 3 / 2;
              }
              if (diver.velocityY < 3) {
                diver.velocityY = diver.velocityY * 3 / 2;
              }
            }
            // Free movement applies only while the diver has not landed, crashed, started sinking
            // or been shocked; drawScene plays out those states.
            if (!diver.landed && !diver.crashed && !diver.sinking && !diver.shocked) {
              int horizontalSpeed = diver.velocityX;
              if (MainEngine.getScreenWidth() <= 128) {
                horizontalSpeed <<= 1;
              }
              // The horizontal step scales velocityX from a 240-pixel base width, doubles it for
              // touch play and clamps it to a sixtieth of the width. Example: width 240, no
              // adjustment, velocityX 3 gives 3, doubled to 6, clamped to 4. Screens 128 wide or
              // less double the velocity first.
              int scaledSpeed = (MainEngine.getScreenWidth() + Config.widthAdjust) * horizontalSpeed / 240;
              int stepX = Config.keysOnly ? scaledSpeed : scaledSpeed << 1;
              int maxStepX = (screenWidth3 + Config.widthAdjust) / 60;
              if (stepX > maxStepX) {
                stepX = maxStepX;
              } else if (stepX < -maxStepX) {
                stepX = -maxStepX;
              }
              diver.posX += stepX;
              int stepY;
              // The vertical step is fall rate plus vertical velocity scaled from a 320-pixel base
              // height, through scaleForHeight or, with a height adjustment, in one step. It is
              // held at 1 or more, so a vertical velocity of -1 slows a diver but never lifts it.
              if (Config.heightAdjust == 0) {
                stepY = scaleForHeight(diver.fallRate) + scaleForHeight(diver.velocityY);
              } else {
                stepY = (diver.fallRate + diver.velocityY) * (MainEngine.getScreenHeight() + Config.heightAdjust) / 320;
              }
              if (stepY <= 1) {
                stepY = 1;
              }
              diver.posY += stepY;
              // Divers leaving either side reappear 10 pixels beyond the other side.
              if (diver.posX > screenWidth3 + 10) {
                diver.posX = -10;
              }
              if (diver.posX < -10) {
                diver.posX = screenWidth3 + 10;
              }
            }
            // A diver that has landed on a cruising ship, kind 2 or 4, rides along at that ship's
            // speed.
            if (diver.landed && (diver.owner.boats[diver.boatIndex].kind == 2 || diver.owner.boats[diver.boatIndex].kind == 4)) {
              diver.posX += diver.owner.boats[diver.boatIndex].speed;
            }
          }
          // tooLow marks a diver whose bottom edge is below half a small ship's height above
          // groundY, unless its chute is open over a ship. Key and tap openings skip such divers,
          // closed ones are drawn with the frantic animation, and a chute that finishes opening
          // clears the flag.
          if (diver.posY + diver.halfHeight > groundY - Options.shipSmallHeight / 2 && (!diver.chuteOpen || !diver.isOverShip())) {
            diver.tooLow = true;
          }
          // At groundY over a ship an open chute lands and a closed or still-opening diver
          // crashes; past the waterline elsewhere the diver starts sinking, which drawScene turns
          // into a shark attack.
          if (diver.posY + diver.halfHeight >= groundY && diver.isOverShip()) {
            if (diver.chuteOpen) {
              diver.landed = true;
            }
            if (diver.closed || diver.opening) {
              diver.crashed = true;
            }
          } else if (diver.posY + diver.halfHeight > waterLevel) {
            if (!diver.isOverShip()) {
              diver.sinking = true;
            } else {
              diver.finished = true;
            }
          }
        }
        // Collisions use rectsOverlap with center points and half sizes. Against helicopters the
        // diver is a zero-width strip over its lower half; only a diver that is opening or has an
        // open chute is shredded, so closed divers pass through. Helicopters whose deathTimer has
        // started no longer hit.
        for (int index3 = 0; index3 < this.helicopters.length; index3++) {
          if (this.helicopters[index3] != null && this.helicopters[index3].health >= 0 && this.helicopters[index3].deathTimer == 0) {
            Enemy2 helicopter = this.helicopters[index3];
            if (rectsOverlap(null, this.skydivers[index2].posX, this.skydivers[index2].posY + this.skydivers[index2].height / 2, 0, this.skydivers[index2].height / 4, helicopter.posX, helicopter.posY - helicopter.height / 2 + 12, helicopter.width / 2, helicopter.height / 2)
                && (this.skydivers[index2].opening || this.skydivers[index2].chuteOpen)) {
              this.skydivers[index2].shredded = true;
            }
          }
        }

        // Clouds test a 2-pixel strip at the diver's top edge against a box centered one cloud
        // height below the cloud's center. A hit shocks the diver, starts the lightning and
        // disarms the cloud, so each cloud strikes at most one diver.
        for (int index3 = 0; index3 < this.clouds.length; index3++) {
          if (this.clouds[index3] != null && this.clouds[index3].armed) {
            Bullet cloud = this.clouds[index3];
            if (rectsOverlap(null, this.skydivers[index2].posX, this.skydivers[index2].posY - this.skydivers[index2].height / 2, 0, 2, cloud.posX, cloud.posY + cloud.height, cloud.width / 2, cloud.height / 2)
                && (this.skydivers[index2].opening || this.skydivers[index2].chuteOpen)) {
              this.skydivers[index2].shocked = true;
              this.clouds[index3].striking = true;
              this.clouds[index3].armed = false;
            }
          }
        }

        // If no UFO claims this slot any more, for example after the UFO was pruned, an abducted
        // diver is released and falls on.
        boolean foundUfoOwner = false;
        for (int index4 = 0; index4 < this.ufos.length; index4++) {
          if (this.ufos[index4] != null && this.ufos[index4].targetIndex == index2) {
            foundUfoOwner = true;
            break;
          }
        }
        if (!foundUfoOwner && this.skydivers[index2].abducted) {
          this.skydivers[index2].finished = false;
          this.skydivers[index2].abducted = false;
        }

        for (int index5 = 0; index5 < this.ufos.length; index5++) {
          // A UFO can capture once its beam has shown for 11 frames, only while alive, and at most
          // one diver (captured < 1); only an opening or open diver can be taken. The UFO records
          // the diver's slot in targetIndex.
          if (this.ufos[index5] != null && this.ufos[index5].beamTimer >= 11) {
            Enemy ufo = this.ufos[index5];
            if (rectsOverlap(null, this.skydivers[index2].posX, this.skydivers[index2].posY - this.skydivers[index2].height / 2, 0, 2, ufo.posX, ufo.posY + ufo.height, ufo.width / 2, ufo.height / 2)
                && this.ufos[index5].captured < 1 && !this.skydivers[index2].abducted && this.ufos[index5].health > 0
                && (this.skydivers[index2].opening || this.skydivers[index2].chuteOpen)) {
              this.skydivers[index2].abducted = true;
              this.ufos[index5].captured++;
              this.ufos[index5].targetIndex = index2;
              break;
            }
          }
          // The pull raises the diver 6 pixels and moves it 2 pixels toward the UFO's x each frame
          // until it is within 10 pixels below the UFO. Then the diver is lost: a life goes, the
          // abduction counter for the mode rises, and beamTimer jumps to 22, so the beam shows for
          // 29 more frames before the UFO leaves.
          if (this.ufos[index5] != null && this.ufos[index5].targetIndex == index2 && this.skydivers[index2].abducted
              && this.ufos[index5].health > 0) {
            if (this.skydivers[index2].posY > this.ufos[index5].posY + 10) {
              this.ufos[index5].pulling = true;
              this.skydivers[index2].posY -= 6;
              if (this.skydivers[index2].posX > this.ufos[index5].posX) {
                this.skydivers[index2].posX -= 2;
              }
              if (this.skydivers[index2].posX < this.ufos[index5].posX) {
                this.skydivers[index2].posX += 2;
              }
            } else {
              this.skydivers[index2].abducted = false;
              this.skydivers[index2].finished = true;
              this.ufos[index5].pulling = false;
              this.ufos[index5].beamTimer = 22;
              this.lives = this.lives > 0 ? this.lives - 1 : 0;
              if (Options.normalMode) {
                this.abductLosses++;
              } else {
                this.abductLossesAlt++;
              }
            }
          }
        }

        // Fish, type 0, need a full box overlap and cannot be collected while rising; birds, type
        // 1, need the diver's center within 2 pixels of their box. Divers in any state count,
        // including closed ones.
        for (int index6 = 0; index6 < this.animals.length; index6++) {
          if (this.animals[index6] != null) {
            if (this.animals[index6].type == 0) {
              Actor fish = this.animals[index6];
              if (rectsOverlap(null, this.skydivers[index2].posX, this.skydivers[index2].posY, this.skydivers[index2].width / 2, this.skydivers[index2].height / 2, fish.posX, fish.posY, fish.width / 2, fish.height / 2)
                  && !this.animals[index6].rising) {
                this.animals[index6].collected = true;
              }
            }
            if (this.animals[index6].type == 1) {
              Actor stork = this.animals[index6];
              if (rectsOverlap(null, this.skydivers[index2].posX, this.skydivers[index2].posY, 2, 2, stork.posX, stork.posY, stork.width / 2, stork.height / 2)) {
                this.animals[index6].caught = true;
              }
            }
          }
        }
      }

      // Helicopters stay put until their warning has played and set warned. Then they move by
      // their velocity, changing height only while their y is above 100, and finish once 50 pixels
      // past the far side.
      for (int index2 = 0; index2 < this.helicopters.length; index2++) {
        Enemy2 helicopter = this.helicopters[index2];
        if (helicopter == null) continue;
        if (helicopter.owner.spawnDelay <= 0 && helicopter.owner.readyToAdvance) {
          if (helicopter.posX > -100) {
            helicopter.posX += helicopter.owner.scrollSpeed;
          } else {
            helicopter.gone = true;
          }
        } else if (helicopter.health > 0) {
          int screenWidth2 = MainEngine.getScreenWidth();
          if (helicopter.warned) {
            helicopter.posX += helicopter.velocityX;
            if (helicopter.posY > 100) {
              helicopter.posY += helicopter.velocityY;
            }
            if (helicopter.fromLeft && helicopter.posX > screenWidth2 + 50) {
              helicopter.finished = true;
            } else if (!helicopter.fromLeft && helicopter.posX < -50) {
              helicopter.finished = true;
            }
          }
        }
      }

      // A UFO scrolls off only once marked gone and the field is ready. Otherwise a live UFO that
      // is not pulling a diver flies toward its target, hovers there, and after its beam time
      // leaves sideways until 50 pixels off screen.
      for (int index2 = 0; index2 < this.ufos.length; index2++) {
        Enemy ufo = this.ufos[index2];
        if (ufo == null) continue;
        if (ufo.gone && ufo.owner.readyToAdvance) {
          if (ufo.posX > -100) {
            ufo.posX += ufo.owner.scrollSpeed;
          } else {
            ufo.gone = true;
          }
        } else if (ufo.health > 0 && !ufo.pulling) {
          int screenWidth2 = MainEngine.getScreenWidth();
          if (ufo.leaving) {
            if (ufo.posX >= -50 && ufo.posX <= screenWidth2 + 50) {
              ufo.posX += ufo.velocity;
            } else {
              ufo.finished = true;
            }
          } else if (ufo.entered) {
            if (ufo.fromLeft) {
              if (ufo.posX < ufo.targetX) {
                ufo.posX += ufo.velocity;
              } else {
                ufo.posX = ufo.targetX;
                ufo.hovering = true;
              }
            } else if (ufo.posX > ufo.targetX) {
              ufo.posX += ufo.velocity;
            } else {
              ufo.posX = ufo.targetX;
              ufo.hovering = true;
            }
            // Height is approached at 3 pixels per frame and snapped to targetY at the end.
            if (ufo.targetY < ufo.posY) {
              if (ufo.posY > ufo.targetY) {
                ufo.posY -= 3;
              } else {
                ufo.posY = ufo.targetY;
              }
            } else if (ufo.posY + 3 < ufo.targetY) {
              ufo.posY += 3;
            } else {
              ufo.posY = ufo.targetY;
            }
          }
        }
      }

      // Cloud movement lives in Bullet; the scene only chooses between scroll-off and the normal
      // move.
      for (int index2 = 0; index2 < this.clouds.length; index2++) {
        if (this.clouds[index2] == null) continue;
        if (this.clouds[index2].owner.spawnDelay <= 0 && this.clouds[index2].owner.readyToAdvance) {
          this.clouds[index2].scrollOff();
        } else {
          this.clouds[index2].move();
        }
      }

      // Pruning runs after all movement, so entities finished this frame are gone before drawing,
      // and pruneSharkAttacks also advances each attack's timer. checkGameOver runs last so every
      // life lost so far counts.
      this.updateAnimals();
      pruneSharkAttacks();
      this.pruneAnimals();
      this.pruneFlyers();
      this.pruneHelicopters();
      this.pruneClouds();
      this.pruneUfos();
      this.checkGameOver();
      // In demo mode a score of 10 ends the round as a win.
      if (Game.demoMode && this.score >= 10) {
        this.endGameWin();
      }
    }

    // Touch events queued since the last frame run here, press before release, and are then
    // cleared, so at most one press and one release are applied per frame. clearRegions runs after
    // them and before drawScene draws the buttons again with their ids.
    if (!Config.keysOnly) {
      if (queuedTapX != -1) {
        this.handlePress(queuedTapX, queuedTapY);
      }
      queuedTapX = -1;
      queuedTapY = -1;
      if (queuedReleaseX != -1) {
        this.handleRelease(queuedReleaseX, queuedReleaseY);
      }
      queuedReleaseX = -1;
      queuedReleaseY = -1;
      TouchRegions.clearRegions();
    }
    // Once ended, only the loading message is drawn and the scene is skipped.
    if (this.ended) {
      Engine.normalFont.drawText(g, new StringBuffer().append(Engine.game.loadingText).append("...").toString(), screenWidth / 2, screenHeight / 2, 3);
    }
    if (!this.ended) {
      this.drawScene(g);
    }
  }

  /**
   * Draws back to front: ships with smoke, planes, divers, shark attacks, water, gusts,
   * helicopters, clouds, UFOs, animals, the score bar, and the pause panel or pause button.
   * Several state changes happen here: sinking, crashes, shredding and shocks cost a life when
   * their animation ends, landings score and lower spawnDelay, and warnings, beams and bonus
   * pop-ups count their frames. It reads waveTypes[waveNumber - 1], so waveNumber must already be
   * at least 1.
   */
  private void drawScene(Graphics g) {
    for (int index = 0; index < this.waveTypes[this.waveNumber - 1]; index++) {
      if (this.boats[index] != null) {
        SpriteEntry boat = this.boats[index];
        // Smoke offsets are fixed fractions of the ship images, 25/84 and 45/125 of the width
        // sideways and 40/43 of the small ship's height upward; the three smoke images cycle with
        // frameCount % 3.
        int smokeSmallX = 25 * Options.shipSmallWidth / 84;
        int smokeBigX = 45 * Options.shipBigWidth / 125;
        int smokeY = 40 * Options.shipSmallHeight / 43;
        // Kinds 1 and 2 use the big ship and kinds 3 and 4 the small one; 2 and 4 are the cruising
        // kinds that also draw their wrap copy while wrapping.
        if (boat.kind == 1 || boat.kind == 2) {
          boat.owner.drawAlternating(g, Options.shipBig, Options.shipBig, boat.screenX + 1, boat.screenY, 3);
          if (boat.owner.frameCount % 3 == 0) {
            g.drawImage(Options.smoke1, boat.screenX + smokeBigX, boat.screenY - smokeY, 3);
          } else if (boat.owner.frameCount % 3 == 1) {
            g.drawImage(Options.smoke2, boat.screenX + smokeBigX, boat.screenY - smokeY, 3);
          } else if (boat.owner.frameCount % 3 == 2) {
            g.drawImage(Options.smoke3, boat.screenX + smokeBigX, boat.screenY - smokeY, 3);
          }
          if (boat.wrapping) {
            boat.owner.drawAlternating(g, Options.shipBig, Options.shipBig, boat.wrapX + 1, boat.screenY, 3);
          }
        }
        if (boat.kind == 3 || boat.kind == 4) {
          boat.owner.drawAlternating(g, Options.shipSmall, Options.shipSmall, boat.screenX + 1, boat.screenY, 3);
          if (boat.owner.frameCount % 3 == 0) {
            g.drawImage(Options.smoke1, boat.screenX + smokeSmallX, boat.screenY - smokeY, 3);
          } else if (boat.owner.frameCount % 3 == 1) {
            g.drawImage(Options.smoke2, boat.screenX + smokeSmallX, boat.screenY - smokeY, 3);
          } else if (boat.owner.frameCount % 3 == 2) {
            g.drawImage(Options.smoke3, boat.screenX + smokeSmallX, boat.screenY - smokeY, 3);
          }
          if (boat.wrapping) {
            boat.owner.drawAlternating(g, Options.shipSmall, Options.shipSmall, boat.wrapX + 1, boat.screenY, 3);
          }
        }
      }
    }

    for (int index = 0; index < this.flyers.length; index++) {
      if (this.flyers[index] != null) {
        Wave flyer = this.flyers[index];
        flyer.owner.drawAlternating(g, Options.plane, Options.plane, flyer.posX, flyer.posY, 3);
      }
    }

    for (int index = 0; index < this.skydivers.length; index++) {
      if (this.skydivers[index] == null) continue;
      ClickZone diver = this.skydivers[index];
      // A launching diver shows its launch animation until it ends and then switches to its normal
      // look on the next frame.
      if (diver.launching) {
        if (!diver.launchAnim.isFinished()) {
          diver.launchAnim.draw(g, diver.posX, diver.posY, 3);
        } else {
          diver.launchAnim.draw(g, diver.posX, diver.posY, 3);
          diver.launching = false;
        }
      } else {
        // Sinking is settled here: a SharkAttack is queued, the diver is finished, and one life
        // and one shark loss for the current mode are counted.
        if (diver.sinking && !diver.finished) {
          SharkAttack attack = new SharkAttack(diver.owner, diver.posX, diver.posX, diver.posY, diver.chuteOpen);
          sharkAttacks.addElement(attack);
          diver.sinking = false;
          diver.finished = true;
          if (Options.normalMode) {
            diver.owner.sharkLosses++;
          } else {
            diver.owner.sharkLossesAlt++;
          }
          diver.owner.lives = diver.owner.lives > 0 ? diver.owner.lives - 1 : 0;
        }
        // When the opening animation ends the diver switches to an open chute and clears tooLow,
        // so it is drawn with the normal open animation.
        if (diver.opening && !diver.chuteOpen && !diver.closed && !diver.finished && !diver.crashed && !diver.abducted) {
          if (!diver.openingAnim.isFinished()) {
            diver.openingAnim.draw(g, diver.posX, diver.posY, 3);
          } else {
            diver.opening = false;
            diver.chuteOpen = true;
            diver.tooLow = false;
          }
        }
        // A closed diver is drawn with the frantic animation once too low to open, otherwise
        // alternating between the two closed images.
        if (diver.closed && !diver.chuteOpen && !diver.finished && !diver.landed && !diver.crashed && !diver.opening && !diver.abducted) {
          if (diver.tooLow) {
            diver.franticAnim.draw(g, diver.posX, diver.posY, 3);
          } else {
            diver.owner.drawAlternating(g, Options.diverClosed1, Options.diverClosed2, diver.posX, diver.posY, 3);
          }
        }
        if (diver.chuteOpen && !diver.closed && !diver.finished && !diver.crashed && !diver.opening && !diver.landed && !diver.shredded && !diver.shocked
            && !diver.abducted) {
          if (diver.tooLow) {
            diver.lowOpenAnim.draw(g, diver.posX, diver.posY, 3);
          } else if (!diver.leaningLeft || !diver.leaningRight) {
            diver.openAnim.draw(g, diver.posX, diver.posY, 3);
          }
        }
        // Landing: with a bonus pending, the bonus1 image rises one pixel per frame from offset -1
        // to -9; at -10 the offset resets and the bonus point is scored. When the landing
        // animation has ended and no bonus is pending, the diver finishes with one more point and
        // one more landed count. Each point also lowers spawnDelay by one, so a bonus landing
        // lowers it by two.
        if (diver.landed && !diver.shredded && !diver.shocked && !diver.abducted && !diver.finished) {
          if (diver.bonusPending) {
            diver.bonusOffset = diver.bonusOffset > -10 ? diver.bonusOffset - 1 : -10;
            if (diver.bonusOffset > -10) {
              g.drawImage(Options.bonus1, diver.posX, diver.posY + diver.bonusOffset, 33);
            } else {
              diver.bonusOffset = 0;
              diver.bonusPending = false;
              diver.owner.score++;
              diver.owner.checkBonusLife();
              diver.owner.spawnDelay = diver.owner.spawnDelay > 0 ? diver.owner.spawnDelay - 1 : 0;
            }
          }
          if (!diver.landingAnim.isFinished()) {
            if (Game.lowMemory) {
              diver.landingAnim.draw(g, diver.posX, diver.posY, 3);
            } else {
              diver.landingAnim.draw(g, diver.posX, diver.posY, 3);
            }
          } else if (!diver.bonusPending) {
            diver.finished = true;
            diver.owner.score++;
            Options.landedCount++;
            diver.owner.checkBonusLife();
            diver.owner.spawnDelay = diver.owner.spawnDelay > 0 ? diver.owner.spawnDelay - 1 : 0;
          }
        }
        // Crash: the crash animation, then, except on low-memory devices, a splash at the
        // waterline, then a lost life and a crash loss.
        if (diver.crashed && !diver.shredded && !diver.shocked && !diver.abducted && !diver.finished) {
          if (!diver.crashAnim.isFinished()) {
            diver.crashAnim.draw(g, diver.posX, diver.posY, 3);
          } else if (!Game.lowMemory && !diver.splashAnim.isFinished()) {
            diver.splashAnim.draw(g, diver.posX + 10, waterLevel - 8, 3);
          } else {
            diver.finished = true;
            diver.owner.lives = diver.owner.lives > 0 ? diver.owner.lives - 1 : 0;
            if (Options.normalMode) {
              diver.owner.crashLosses++;
            } else {
              diver.owner.crashLossesAlt++;
            }
          }
        }
        // Shredding and shocking end the same way once their animation finishes: the diver is
        // finished and a life and a loss for the mode are counted.
        if (diver.shredded && !diver.finished) {
          if (!diver.shredAnim.isFinished()) {
            diver.shredAnim.draw(g, diver.posX, diver.posY, 3);
          } else {
            diver.finished = true;
            diver.owner.lives = diver.owner.lives > 0 ? diver.owner.lives - 1 : 0;
            if (Options.normalMode) {
              diver.owner.shredLosses++;
            } else {
              diver.owner.shredLossesAlt++;
            }
          }
        }
        if (diver.shocked && !diver.finished) {
          if (!diver.shockAnim.isFinished()) {
            diver.shockAnim.draw(g, diver.posX, diver.posY + 10, 3);
          } else {
            diver.finished = true;
            diver.owner.lives = diver.owner.lives > 0 ? diver.owner.lives - 1 : 0;
            if (Options.normalMode) {
              diver.owner.shockLosses++;
            } else {
              diver.owner.shockLossesAlt++;
            }
          }
        }
        // An abducted diver is drawn with the low open-chute animation while the UFO pulls it.
        if (diver.abducted && !diver.finished) {
          diver.lowOpenAnim.draw(g, diver.posX, diver.posY, 3);
        }
      }
    }

    // Shark jump: each attack lasts 10 update steps. sharkBaseY is 3 pixels below the screen
    // bottom and sharkRange reaches up to horizonOffset; the rise is range * SINE_TABLE[63 * timer
    // / 10] / 1024, e.g. with a 320-high screen and a 50-pixel water image, range 43 and timer 5
    // (entry 31, value 1023) give a rise of 42.
    int screenHeight = MainEngine.getScreenHeight();
    int sharkBaseY = screenHeight + (horizonPad >> 2);
    int sharkRange = sharkBaseY - horizonOffset;
    for (int index = 0; index < sharkAttacks.size(); index++) {
      SharkAttack attack = (SharkAttack) sharkAttacks.elementAt(index);
      if (attack.timer < 10) {
        // Low-memory devices show one shark picture rising and falling in place, with the diver
        // still visible for the first 5 steps.
        if (Game.lowMemory) {
          g.drawImage(this.sharkFrames[0], attack.sharkX, sharkBaseY - sharkRange * SINE_TABLE[SINE_TABLE.length * attack.timer / 10] / 1024, 33);
          if (attack.timer < 5) {
            if (attack.chuteOpen) {
              g.drawImage(Engine.game.openDiverFrames[0], attack.diverX, attack.diverY, 3);
            } else {
              g.drawImage(this.franticFrames[0], attack.diverX, attack.diverY, 3);
            }
          }
        } else {
          // Otherwise the frame follows the timer, steps 0 to 3 frame 0, step 4 frame 1, steps 5
          // to 9 frame 2; the shark also moves right by the rise plus one pixel per drawn frame,
          // and the diver shows only with frame 0.
          int tableIndex = SINE_TABLE.length * attack.timer / 10;
          int frame = 0;
          if (attack.timer < 5) {
            if (attack.timer > 3) {
              frame = 1;
            }
          } else {
            frame = 2;
          }
          int rise = sharkRange * SINE_TABLE[tableIndex] / 1024;
          g.drawImage(this.sharkFrames[frame], attack.sharkX - (sharkRange >> 1) + rise, sharkBaseY - rise, 33);
          attack.sharkX++;
          if (frame == 0) {
            if (attack.chuteOpen) {
              g.drawImage(Engine.game.openDiverFrames[0], attack.diverX, attack.diverY, 3);
            } else {
              g.drawImage(this.franticFrames[0], attack.diverX, attack.diverY, 3);
            }
          }
        }
      }
    }

    // Water scroll: waterIndex walks the sine table and flips waterDir each time it wraps, so the
    // strip swings back and forth with easing. Each step is waterDir * (width / 60) * entry /
    // 1024, at most 3 pixels on a 240-wide screen, and the offset is kept within 0 to the screen
    // width. While paused the strip only jitters by one pixel.
    int screenWidth = MainEngine.getScreenWidth();
    if (!this.paused) {
      if (++waterIndex >= SINE_TABLE.length) {
        waterIndex = 0;
        waterDir = -waterDir;
      }
      if ((waterOffset += waterDir * (screenWidth / 60) * SINE_TABLE[waterIndex] / 1024) < 0) {
        waterOffset += screenWidth;
      } else if (waterOffset > screenWidth) {
        waterOffset %= screenWidth;
      }
      this.drawWater(g, waterOffset);
    } else {
      this.drawWater(g, waterOffset + this.frameCount % 2);
    }

    // Keys and hybrid key gusts draw the gust beside each open-chute diver; swipes draw it once at
    // the swipe start.
    if (Config.keysOnly) {
      this.drawWindOnDivers(g);
    } else if (Config.hybridControls) {
      if (this.gestureControl) {
        this.drawWindOnDivers(g);
      } else {
        this.drawWind(g);
      }
    } else {
      this.drawWind(g);
    }

    // Helicopters announce themselves first: three rounds of the mark animation followed by an
    // arrow on the entry side, each animation rewound to start the next round. Only after the
    // third round is the helicopter marked warned and allowed to move.
    for (int index = 0; index < this.helicopters.length; index++) {
      if (this.helicopters[index] == null) continue;
      Enemy2 helicopter = this.helicopters[index];
      int screenWidth2 = MainEngine.getScreenWidth();
      if (helicopter.warningCount < 3) {
        if (!helicopter.markAnim.isFinished()) {
          helicopter.rightArrowAnim.frameIndex = 0;
          helicopter.leftArrowAnim.frameIndex = 0;
          if (helicopter.fromLeft) {
            helicopter.markAnim.draw(g, 0, helicopter.posY, 6);
          } else {
            helicopter.markAnim.draw(g, screenWidth2, helicopter.posY, 10);
          }
        } else if (helicopter.fromLeft) {
          if (!helicopter.leftArrowAnim.isFinished()) {
            helicopter.leftArrowAnim.draw(g, 0, helicopter.posY, 6);
          } else {
            helicopter.warningCount++;
            helicopter.markAnim.frameIndex = 0;
          }
        } else if (!helicopter.rightArrowAnim.isFinished()) {
          helicopter.rightArrowAnim.draw(g, screenWidth2, helicopter.posY, 10);
        } else {
          helicopter.warningCount++;
          helicopter.markAnim.frameIndex = 0;
        }
      } else {
        helicopter.warned = true;
      }
      // Live helicopters jitter by one pixel on alternate frames, and a hit shows the crack for
      // one frame at the hit point. Dead ones show a rising bonus image for 10 frames and are then
      // finished, whichever side they came from.
      if (helicopter.health > 0) {
        if (!helicopter.fromLeft) {
          if (helicopter.owner.frameCount % 2 == 0) {
            g.drawImage(Options.helicopter, helicopter.posX, helicopter.posY, 3);
          }
          if (helicopter.owner.frameCount % 2 == 1) {
            g.drawImage(Options.helicopter, helicopter.posX + 1, helicopter.posY, 3);
          }
        } else {
          if (helicopter.owner.frameCount % 2 == 0) {
            g.drawImage(Options.helicopterRight, helicopter.posX, helicopter.posY, 3);
          }
          if (helicopter.owner.frameCount % 2 == 1) {
            g.drawImage(Options.helicopterRight, helicopter.posX + 1, helicopter.posY, 3);
          }
        }
        if (helicopter.hitFlash) {
          g.drawImage(Options.crack, helicopter.crackX, helicopter.crackY, 3);
        }
        helicopter.hitFlash = false;
      } else {
        if (helicopter.fromLeft) {
          if (helicopter.deathTimer < 10) {
            helicopter.deathTimer++;
            helicopter.bonusOffset = helicopter.bonusOffset > -10 ? helicopter.bonusOffset - 1 : -10;
            g.drawImage(Options.bonus2, helicopter.posX, helicopter.posY - 10 + helicopter.bonusOffset, 33);
          } else {
            helicopter.finished = true;
          }
        }
        if (!helicopter.fromLeft) {
          if (helicopter.deathTimer < 10) {
            helicopter.deathTimer++;
            helicopter.bonusOffset = helicopter.bonusOffset > -10 ? helicopter.bonusOffset - 1 : -10;
            g.drawImage(Options.bonus2, helicopter.posX, helicopter.posY - 10 + helicopter.bonusOffset, 33);
          } else {
            helicopter.finished = true;
          }
        }
      }
    }

    // Clouds use the same three-round warning; a striking cloud shows lightning on even frames
    // only for 15 frames, since drawAlternating gets no second image.
    for (int index = 0; index < this.clouds.length; index++) {
      if (this.clouds[index] == null) continue;
      Bullet cloud = this.clouds[index];
      int screenWidth2 = MainEngine.getScreenWidth();
      if (cloud.warningCount < 3) {
        if (!cloud.markAnim.isFinished()) {
          cloud.rightArrowAnim.frameIndex = 0;
          cloud.leftArrowAnim.frameIndex = 0;
          if (cloud.fromLeft) {
            cloud.markAnim.draw(g, 0, cloud.posY, 6);
          } else {
            cloud.markAnim.draw(g, screenWidth2, cloud.posY, 10);
          }
        } else if (cloud.fromLeft) {
          if (!cloud.leftArrowAnim.isFinished()) {
            cloud.leftArrowAnim.draw(g, 0, cloud.posY, 6);
          } else {
            cloud.warningCount++;
            cloud.markAnim.frameIndex = 0;
          }
        } else if (!cloud.rightArrowAnim.isFinished()) {
          cloud.rightArrowAnim.draw(g, screenWidth2, cloud.posY, 10);
        } else {
          cloud.warningCount++;
          cloud.markAnim.frameIndex = 0;
        }
      } else {
        cloud.warned = true;
      }
      cloud.owner.drawAlternating(g, Options.cloudBlack, Options.cloudBlack, cloud.posX + 1, cloud.posY, 3);
      if (cloud.striking) {
        if (cloud.strikeTimer < 15) {
          cloud.strikeTimer++;
          cloud.owner.drawAlternating(g, Options.cloudLightning, null, cloud.posX, cloud.posY + 40, 3);
        } else {
          cloud.strikeTimer = 0;
          cloud.striking = false;
        }
      }
    }

    for (int index = 0; index < this.ufos.length; index++) {
      if (this.ufos[index] == null) continue;
      Enemy ufo = this.ufos[index];
      // A UFO picks its target once: x from an eighth of the width across seven tenths of it, y
      // from six tenths of the height up to half the height above that, e.g. x 30 to 197 and y 33
      // to 192 on a 240 by 320 screen. It enters from the side opposite the half its target is in,
      // with velocity signed to match.
      if (!ufo.entered) {
        int screenWidth2 = MainEngine.getScreenWidth();
        int screenHeight2 = MainEngine.getScreenHeight();
        if (!ufo.initialized) {
          ufo.targetX = Math.abs(ufo.owner.random.nextInt()) % (screenWidth2 * 7 / 10) + (screenWidth2 >> 3);
          ufo.targetY = screenHeight2 * 6 / 10 - Math.abs(ufo.owner.random.nextInt()) % (screenHeight2 >> 1);
          if (ufo.targetX >= screenWidth2 / 2) {
            ufo.fromLeft = true;
            ufo.posX = -50;
            ufo.velocity = Math.abs(ufo.velocity);
          } else {
            ufo.fromLeft = false;
            ufo.posX = screenWidth2 + 50;
            ufo.velocity = -Math.abs(ufo.velocity);
          }
          ufo.initialized = true;
        }
        // UFOs get two warning rounds instead of three before entering.
        if (ufo.warningCount < 2) {
          if (!ufo.markAnim.isFinished()) {
            ufo.rightArrowAnim.frameIndex = 0;
            ufo.leftArrowAnim.frameIndex = 0;
            if (ufo.fromLeft) {
              ufo.markAnim.draw(g, 0, ufo.posY, 6);
            } else {
              ufo.markAnim.draw(g, screenWidth2, ufo.posY, 10);
            }
          } else if (ufo.fromLeft) {
            if (!ufo.leftArrowAnim.isFinished()) {
              ufo.leftArrowAnim.draw(g, 0, ufo.posY, 6);
            } else {
              ufo.warningCount++;
              ufo.markAnim.frameIndex = 0;
            }
          } else if (!ufo.rightArrowAnim.isFinished()) {
            ufo.rightArrowAnim.draw(g, screenWidth2, ufo.posY, 10);
          } else {
            ufo.warningCount++;
            ufo.markAnim.frameIndex = 0;
          }
        } else {
          ufo.entered = true;
        }
      }
      // While hovering and not pulling, the beam shows for beamTimer 0 to 50, jittering on odd
      // counts, and the UFO then leaves. The update step only lets the beam capture from count 11
      // on.
      if (ufo.health > 0) {
        if (ufo.hovering && !ufo.pulling) {
          if (ufo.beamTimer <= 50) {
            if (ufo.beamTimer % 2 == 0) {
              g.drawImage(Options.ufoBeam, ufo.posX, ufo.posY + ufo.beamOffset, 17);
            }
            if (ufo.beamTimer % 2 == 1) {
              g.drawImage(Options.ufoBeam, ufo.posX + 1, ufo.posY + ufo.beamOffset, 17);
            }
            ufo.beamTimer++;
          } else {
            ufo.leaving = true;
            ufo.hovering = false;
          }
        }
        if (ufo.pulling) {
          ufo.beamAnim.draw(g, ufo.posX, ufo.posY + ufo.beamOffset, 17);
        }
        if (ufo.entered) {
          if (ufo.owner.frameCount % 2 == 0) {
            g.drawImage(Options.ufo, ufo.posX, ufo.posY, 3);
          }
          if (ufo.owner.frameCount % 2 == 1) {
            g.drawImage(Options.ufo, ufo.posX + 1, ufo.posY, 3);
          }
        }
        if (ufo.hitFlash) {
          g.drawImage(Options.crack, ufo.crackX, ufo.crackY, 3);
        }
        ufo.hitFlash = false;
      }
      // A dead UFO shows its bonus image for 10 frames and then finishes; pruneUfos frees the
      // slot.
      if (ufo.health <= 0) {
        if (ufo.bonusTimer < 10) {
          ufo.bonusTimer++;
          g.drawImage(Options.bonus2, ufo.posX, ufo.posY - 10, 33);
        } else {
          ufo.finished = true;
        }
      }
    }

    for (int index = 0; index < this.animals.length; index++) {
      if (this.animals[index] == null) continue;
      Actor actor = this.animals[index];
      // Collected fish apply their bonus once, on the second frame of collection (bonusTimer 1):
      // type 0 gives one life, 1 two lives, 2 one point. The pop-up rises to offset -10, when the
      // fish finishes.
      if (actor.type == 0) {
        if (actor.collected) {
          if (actor.bonusTimer < 10) {
            if (actor.bonusTimer == 1) {
              switch (actor.bonusType) {
                case 0:
                  actor.owner.lives++;
                  break;
                case 1:
                  actor.owner.lives += 2;
                  break;
                case 2:
                  actor.owner.score++;
                  actor.owner.checkBonusLife();
                  break;
                default:
                  break;
              }
            }
            actor.bonusOffset = actor.bonusOffset > -10 ? actor.bonusOffset - 1 : -10;
            switch (actor.bonusType) {
              case 0:
                g.drawImage(Options.bonus3, actor.posX, actor.posY + actor.bonusOffset, 33);
                break;
              case 1:
                g.drawImage(Options.bonus5, actor.posX, actor.posY + actor.bonusOffset, 33);
                break;
              case 2:
                g.drawImage(Options.bonus4, actor.posX, actor.posY + actor.bonusOffset, 33);
                break;
              default:
                break;
            }
          }
          if (actor.bonusOffset == -10) {
            actor.finished = true;
          }
          actor.bonusTimer++;
        } else if (actor.puffed) {
          if (actor.puffTimer < 20) {
            if (actor.puffTimer % 2 == 0) {
              g.drawImage(Options.fishPuffed1, actor.posX, actor.posY, 3);
            } else {
              g.drawImage(Options.fishPuffed2, actor.posX, actor.posY, 3);
            }
            actor.puffTimer++;
          }
        } else if (actor.rising) {
          if (actor.owner.frameCount % 4 == 0) {
            g.drawImage(Options.fishUp1, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 1) {
            g.drawImage(Options.fishUp2, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 2) {
            g.drawImage(Options.fishUp3, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 3) {
            g.drawImage(Options.fishUp4, actor.posX, actor.posY, 3);
          }
        } else {
          if (actor.owner.frameCount % 4 == 0) {
            g.drawImage(Options.fishDown1, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 1) {
            g.drawImage(Options.fishDown2, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 2) {
            g.drawImage(Options.fishDown3, actor.posX, actor.posY, 3);
          } else if (actor.owner.frameCount % 4 == 3) {
            g.drawImage(Options.fishDown4, actor.posX, actor.posY, 3);
          }
          if (!Game.lowMemory && actor.splashing && !actor.splashAnim.isFinished()) {
            actor.splashAnim.draw(g, actor.posX + 10, waterLevel - 8, 3);
          }
        }
      } else {
        // Caught birds pay the same bonuses, but on the frame the pop-up offset reaches -1, which
        // is the first frame drawn after the catch, and finish at -10.
        if (actor.caught) {
          actor.bonusOffset = actor.bonusOffset > -10 ? actor.bonusOffset - 1 : -10;
          switch (actor.bonusType) {
            case 0:
              g.drawImage(Options.bonus3, actor.posX, actor.posY + actor.bonusOffset, 33);
              break;
            case 1:
              g.drawImage(Options.bonus5, actor.posX, actor.posY + actor.bonusOffset, 33);
              break;
            case 2:
              g.drawImage(Options.bonus4, actor.posX, actor.posY + actor.bonusOffset, 33);
              break;
            default:
              break;
          }
          if (actor.bonusOffset == -1) {
            switch (actor.bonusType) {
              case 0:
                actor.owner.lives++;
                break;
              case 1:
                actor.owner.lives += 2;
                break;
              case 2:
                actor.owner.score++;
                actor.owner.checkBonusLife();
                break;
              default:
                break;
            }
          }
          if (actor.bonusOffset == -10) {
            actor.finished = true;
          }
        } else {
          if (actor.owner.frameCount % 2 == 0) {
            g.drawImage(Options.stork, actor.posX, actor.posY, 3);
          }
          if (actor.owner.frameCount % 2 == 1) {
            g.drawImage(Options.stork, actor.posX + 1, actor.posY, 3);
          }
        }
      }
    }

    // Score bar: the score and the mode's best score are zero-padded to four digits, and lives
    // start right after the score text. Up to five lives show as full and empty icons; more show
    // one wide icon with a plus and the count above five, e.g. 7 lives give +2.
    int fontHeight = Engine.normalFont.getLineHeight();
    String scoreText = new StringBuffer().append(Engine.getText(92)).append(":").append(this.formatScore(this.score)).append("/ ").toString();
    Engine.normalFont.drawOutlined(g, scoreText, 2, this.scoreY, 20);
    String bestText = new StringBuffer().append(Engine.getText(93)).append(":").append(this.formatScore(Options.normalMode ? Options.bestScoreNormal : Options.bestScoreAlt)).toString();
    Engine.normalFont.drawOutlined(g, bestText, 2, this.scoreY + Engine.normalFont.getLineHeight(), 20);
    int livesX = Engine.normalFont.textWidth(scoreText);
    if (this.lives > 5) {
      g.drawImage(Options.lifeMany, livesX, this.scoreY + (fontHeight >> 1), 6);
      Engine.normalFont.drawText(g, new StringBuffer().append("+").append(this.lives - 5).toString(), livesX + Options.lifeMany.getWidth(), this.scoreY, 20);
    } else {
      for (int index = 0; index < this.lives; index++) {
        g.drawImage(Options.lifeFull, livesX + Options.lifeFull.getWidth() * index, this.scoreY + (fontHeight >> 1), 6);
      }
      for (int index = this.lives; index < 5; index++) {
        g.drawImage(Options.lifeEmpty, livesX + Options.lifeFull.getWidth() * index, this.scoreY + (fontHeight >> 1), 6);
      }
    }
    // The pause panel is filled from menuX minus the width, so it slides in from the left, and
    // spans two thirds of the screen height around pauseTop; the title box is one and a half times
    // the title's size. Button ids 35 to 42 are the ones handlePress checks.
    if (this.paused) {
      int panelWidth = MainEngine.getScreenWidth();
      int panelHeight = MainEngine.getScreenHeight();
      g.setColor(234909951);
      g.fillRect(this.menuX - panelWidth, this.pauseTop - panelHeight / 3 - 2, panelWidth, panelHeight * 2 / 3 + 4);
      if (Game.plainBackground) {
        g.setColor(16777215);
        g.fillRect(this.menuX - panelWidth, this.pauseTop - panelHeight / 3, panelWidth, panelHeight * 2 / 3);
      } else {
        Game.drawPanel(g, this.menuX - panelWidth, this.pauseTop - panelHeight / 3, panelWidth, panelHeight * 2 / 3);
      }
      String title = Engine.getText(82).toUpperCase();
      int titleWidth = Engine.largeFont.textWidth(title) * 3 >> 1;
      int titleHeight = Engine.largeFont.getLineHeight() * 3 >> 1;
      int titleX = panelWidth - titleWidth >> 1;
      int titleY = this.pauseTop - panelHeight / 3 - 3 - (titleHeight >> 1);
      g.setColor(234909951);
      g.fillRect(titleX - 1 + this.pauseOffsetX, titleY - 1, titleWidth + 2, titleHeight + 2);
      if (Game.plainBackground) {
        g.setColor(251658239);
        g.fillRect(titleX + 1 + this.pauseOffsetX, titleY + 1, titleWidth - 2, titleHeight - 2);
      } else {
        Game.drawPanel(g, titleX + 1 + this.pauseOffsetX, titleY + 1, titleWidth - 2, titleHeight - 2);
      }
      Engine.largeFont.drawText(g, title, (panelWidth >> 1) + this.pauseOffsetX, titleY + (titleHeight >> 1), 3);
      TouchRegions.drawLabelButton(g, Options.restartButton, (panelWidth >> 1) + this.pauseOffsetX + 1, this.firstItemY, 3, 36, 0);
      TouchRegions.drawLabelButton(g, Options.quitButton, (panelWidth >> 1) + this.pauseOffsetX + 1, this.secondItemY, 3, 37, 0);
      TouchRegions.drawButton(g, Options.musicOn, this.musicOnX + this.pauseOffsetX, this.musicY, 3, 39, 0);
      TouchRegions.drawButton(g, Options.musicOff, this.musicOffX + this.pauseOffsetX, this.musicOffY, 3, 40, 0);
      TouchRegions.drawButton(g, Options.optionOne, this.oneX + this.pauseOffsetX, this.oneY, 3, 41, 0);
      TouchRegions.drawButton(g, Options.optionTwo, this.twoX + this.pauseOffsetX, this.twoY, 3, 42, 0);
      if (Options.musicEnabled) {
        g.drawImage(Options.cursorBig, this.musicOnX + this.pauseOffsetX, this.musicY, 3);
      } else {
        g.drawImage(Options.cursorBig, this.musicOffX + this.pauseOffsetX, this.musicOffY, 3);
      }
      if (Options.musicTrack == 0) {
        g.drawImage(Options.cursorSmall, this.oneX + this.pauseOffsetX, this.oneY, 3);
      } else {
        g.drawImage(Options.cursorSmall, this.twoX + this.pauseOffsetX, this.twoY, 3);
      }
      if (Config.keysOnly) {
        g.drawImage(Options.menuCursor, Engine.game.menuPositions[8][Options.menuSelection][0] + 1, Engine.game.menuPositions[8][Options.menuSelection][1], 0);
      }
      // The resume button, id 35, sits at the bottom-right corner point of the panel area.
      TouchRegions.drawButton(g, Options.resumeButton, panelWidth, panelHeight, 40, 35, 0);
      if (confirmActive) {
        drawConfirm(g);
      }
      if (Game.interstitialShown) {
        Game.drawInterstitial(g);
      }
    }
    // Outside the pause the pause button, id 38, is drawn at the bottom-left corner.
    if (!this.paused) {
      TouchRegions.drawButton(g, Options.buttonImages[7], 0, MainEngine.getScreenHeight(), 36, 38, 0);
    }
  }

  /**
   * Adds the round's loss counts for the current mode to the lifetime totals and stores them as
   * the last round's counts, then updates the best, last and average scores and the games-played
   * count. The previous best is copied to bestScoreA or bestScoreB before it may be raised. The
   * average includes this round: 100 points over 4 games plus a score of 30 give 130 / 5 = 26.
   */
  private void saveStats() {
    if (Options.normalMode) {
      Options.totalSharkLosses += this.sharkLosses;
      Options.totalShredLosses += this.shredLosses;
      Options.totalCrashLosses += this.crashLosses;
      Options.totalAbductLosses += this.abductLosses;
      Options.totalShockLosses += this.shockLosses;
      Options.lastSharkLosses = this.sharkLosses;
      Options.lastShredLosses = this.shredLosses;
      Options.lastCrashLosses = this.crashLosses;
      Options.lastAbductLosses = this.abductLosses;
      Options.lastShockLosses = this.shockLosses;
      Options.lastSharkLosses = this.sharkLosses;
    } else {
      Options.totalSharkLossesAlt += this.sharkLossesAlt;
      Options.totalShredLossesAlt += this.shredLossesAlt;
      Options.totalCrashLossesAlt += this.crashLossesAlt;
      Options.totalAbductLossesAlt += this.abductLossesAlt;
      Options.totalShockLossesAlt += this.shockLossesAlt;
      Options.lastSharkLossesAlt = this.sharkLossesAlt;
      Options.lastShredLossesAlt = this.shredLossesAlt;
      Options.lastCrashLossesAlt = this.crashLossesAlt;
      Options.lastAbductLossesAlt = this.abductLossesAlt;
      Options.lastShockLossesAlt = this.shockLossesAlt;
      Options.lastSharkLossesAlt = this.sharkLossesAlt;
    }
    if (Options.normalMode) {
      bestScoreA = Options.bestScoreNormal;
      if (Options.bestScoreNormal < this.score) {
        Options.bestScoreNormal = this.score;
      }
      Options.lastScoreNormal = this.score;
      Options.averageScoreNormal = (Options.totalScoreNormal + this.score) / (Options.gamesPlayedNormal + 1);
      Options.gamesPlayedNormal++;
      Options.totalScoreNormal += this.score;
      return;
    }
    bestScoreB = Options.bestScoreAlt;
    if (Options.bestScoreAlt < this.score) {
      Options.bestScoreAlt = this.score;
    }
    Options.lastScoreAlt = this.score;
    Options.averageScoreAlt = (Options.totalScoreAlt + this.score) / (Options.gamesPlayedAlt + 1);
    Options.gamesPlayedAlt++;
    Options.totalScoreAlt += this.score;
  }

  /**
   * Ends the round when lives reach zero: marks it ended, saves the statistics through
   * gameStorage, and switches to the game-over screen.
   */
  private void checkGameOver() {
    if (this.lives <= 0) {
      this.ended = true;
      Engine.game.mainMenu.active = false;
      Options.gameRunning = false;
      this.saveStats();
      Engine.gameStorage.save();
      Engine.game.showGameOver();
      GameCanvas.setScreen(Engine.game, true);
    }
  }

  /**
   * Ends a demo round the same way as a game over, but stops music first, marks Game.demoEnded and
   * shows the demo end screen.
   */
  private void endGameWin() {
    Config.stopMusic();
    this.ended = true;
    Engine.game.mainMenu.active = false;
    Options.gameRunning = false;
    Game.demoEnded = true;
    this.saveStats();
    Engine.gameStorage.save();
    Engine.game.showDemoEnd();
    GameCanvas.setScreen(Engine.game, true);
  }

  /**
   * Draws the current gust animation beside every open-chute diver, offset by half frameWidth or
   * frameHeight against the gust's direction. Animations advance only when the loop reaches the
   * last slot index, not once per diver, and stopAction ends the gust once its animation has
   * finished.
   */
  private void drawWindOnDivers(Graphics g) {
    for (int index = 0; index < this.skydivers.length; index++) {
      if (this.skydivers[index] != null && this.skydivers[index].chuteOpen) {
        switch (this.windMode) {
          case 1:
            if (!this.windLeft.isFinished()) {
              this.windLeft.drawFrame(g, this.skydivers[index].posX + (frameWidth >> 1), this.skydivers[index].posY, 3);
              if (index == this.skydivers.length - 1) {
                this.windLeft.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 2:
            if (!this.windLUAnim.isFinished()) {
              this.windLUAnim.drawFrame(g, this.skydivers[index].posX + (frameWidth >> 1), this.skydivers[index].posY + (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windLUAnim.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 3:
            if (!this.windUp.isFinished()) {
              this.windUp.drawFrame(g, this.skydivers[index].posX, this.skydivers[index].posY + (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windUp.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 4:
            if (!this.windRUAnim.isFinished()) {
              this.windRUAnim.drawFrame(g, this.skydivers[index].posX - (frameWidth >> 1), this.skydivers[index].posY + (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windRUAnim.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 5:
            if (!this.windRight.isFinished()) {
              this.windRight.drawFrame(g, this.skydivers[index].posX - (frameWidth >> 1), this.skydivers[index].posY, 3);
              if (index == this.skydivers.length - 1) {
                this.windRight.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 6:
            if (!this.windRDAnim.isFinished()) {
              this.windRDAnim.drawFrame(g, this.skydivers[index].posX - (frameWidth >> 1), this.skydivers[index].posY - (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windRDAnim.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 7:
            if (!this.windDown.isFinished()) {
              this.windDown.drawFrame(g, this.skydivers[index].posX, this.skydivers[index].posY - (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windDown.advance();
              }
              break;
            }
            this.stopAction();
            break;
          case 8:
            if (!this.windLDAnim.isFinished()) {
              this.windLDAnim.drawFrame(g, this.skydivers[index].posX + (frameWidth >> 1), this.skydivers[index].posY - (frameHeight >> 1), 3);
              if (index == this.skydivers.length - 1) {
                this.windLDAnim.advance();
              }
              break;
            }
            this.stopAction();
            break;
          default:
            break;
        }
      }
      // This second switch runs for every slot, empty ones included, so the gust still advances
      // and ends when no diver has an open chute.
      switch (this.windMode) {
        case 1:
          if (!this.windLeft.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windLeft.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 2:
          if (!this.windLUAnim.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windLUAnim.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 3:
          if (!this.windUp.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windUp.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 4:
          if (!this.windRUAnim.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windRUAnim.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 5:
          if (!this.windRight.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windRight.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 6:
          if (!this.windRDAnim.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windRDAnim.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 7:
          if (!this.windDown.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windDown.advance();
            }
            break;
          }
          this.stopAction();
          break;
        case 8:
          if (!this.windLDAnim.isFinished()) {
            if (index == this.skydivers.length - 1) {
              this.windLDAnim.advance();
            }
            break;
          }
          this.stopAction();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Draws the current gust once at the swipe start tapX, tapY, with diagonal gusts shifted by
   * offsetX and offsetY. When the animation has finished the gust mode returns to 0.
   */
  private void drawWind(Graphics g) {
    switch (this.windMode) {
      case 1:
        if (!this.windLeft.isFinished()) {
          this.windLeft.draw(g, this.tapX, this.tapY, 10);
          return;
        }
        this.windMode = 0;
        return;
      case 2:
        if (!this.windLUAnim.isFinished()) {
          this.windLUAnim.draw(g, this.tapX + offsetX, this.tapY + offsetY, 40);
          return;
        }
        this.windMode = 0;
        return;
      case 3:
        if (!this.windUp.isFinished()) {
          this.windUp.draw(g, this.tapX, this.tapY, 33);
          return;
        }
        this.windMode = 0;
        return;
      case 4:
        if (!this.windRUAnim.isFinished()) {
          this.windRUAnim.draw(g, this.tapX - offsetX, this.tapY + offsetY, 36);
          return;
        }
        this.windMode = 0;
        return;
      case 5:
        if (!this.windRight.isFinished()) {
          this.windRight.draw(g, this.tapX, this.tapY, 6);
          return;
        }
        this.windMode = 0;
        return;
      case 6:
        if (!this.windRDAnim.isFinished()) {
          this.windRDAnim.draw(g, this.tapX - offsetX, this.tapY - offsetY, 20);
          return;
        }
        this.windMode = 0;
        return;
      case 7:
        if (!this.windDown.isFinished()) {
          this.windDown.draw(g, this.tapX, this.tapY, 17);
          return;
        }
        this.windMode = 0;
        return;
      case 8:
        if (!this.windLDAnim.isFinished()) {
          this.windLDAnim.draw(g, this.tapX + offsetX, this.tapY - offsetY, 24);
          return;
        }
        this.windMode = 0;
        break;
      default:
        break;
    }
  }

  /**
   * Frees plane slots whose x has passed flyerMinX; scrolled-off planes are freed here too once
   * that far left.
   */
  private void pruneFlyers() {
    for (int index = 0; index < this.flyers.length; index++) {
      if (this.flyers[index] != null && this.flyers[index].posX < flyerMinX) {
        this.flyers[index] = null;
      }
    }
  }

  /**
   * Frees helicopter slots marked finished, after a crossing or the end of the death pop-up.
   */
  private void pruneHelicopters() {
    for (int index = 0; index < this.helicopters.length; index++) {
      if (this.helicopters[index] != null && this.helicopters[index].finished) {
        this.helicopters[index] = null;
      }
    }
  }

  /**
   * Frees cloud slots marked finished by Bullet.
   */
  private void pruneClouds() {
    for (int index = 0; index < this.clouds.length; index++) {
      if (this.clouds[index] != null && this.clouds[index].finished) {
        this.clouds[index] = null;
      }
    }
  }

  /**
   * Frees UFO slots marked finished; a diver still marked abducted by a freed UFO is released by
   * the diver update next frame.
   */
  private void pruneUfos() {
    for (int index = 0; index < this.ufos.length; index++) {
      if (this.ufos[index] != null && this.ufos[index].finished) {
        this.ufos[index] = null;
      }
    }
  }

  /**
   * Moves animals outside the collision step: scroll-off with the shared speed once the wave is
   * done; fish rise to peakY, puff there, then fall and finish at the bottom; birds cross the
   * screen and finish 30 pixels past the far edge. Collected fish and caught birds stop moving.
   */
  private void updateAnimals() {
    for (int index = 0; index < this.animals.length; index++) {
      if (this.animals[index] == null) continue;
      Actor actor = this.animals[index];
      if (actor.owner.spawnDelay <= 0 && actor.owner.readyToAdvance) {
        if (actor.posX > -100) {
          actor.posX += actor.owner.scrollSpeed;
        } else {
          actor.gone = true;
        }
      } else if (actor.type == 0) {
        if (!actor.collected) {
          // After 20 puffed frames the fish leaves both the puffed and rising states, so the
          // falling branch takes over.
          if (actor.puffed && actor.puffTimer >= 20) {
            actor.rising = false;
            actor.puffed = false;
          }
          // While rising, the fish moves toward peakY by its velocity, which is 1 within 10 pixels
          // of the peak; at peakY it snaps there, puffs and its velocity becomes 0.
          if (actor.rising) {
            if (actor.posY - actor.velocity > actor.peakY + 10) {
              if (actor.velocity < 0 && actor.owner.frameCount % 2 == 0) {
                actor.velocity--;
              }
            } else {
              actor.velocity = 1;
            }
            if (actor.posY > actor.peakY) {
              actor.posY -= actor.velocity;
            } else {
              actor.posY = actor.peakY;
              actor.puffed = true;
              actor.velocity = 0;
            }
          } else {
            // Falling: the fish moves down until the screen bottom, where it finishes; its
            // velocity grows by one every other frame while more than 15 pixels below peakY, and a
            // splash starts once it passes the waterline.
            int screenHeight = MainEngine.getScreenHeight();
            if (actor.posY < screenHeight) {
              actor.posY += actor.velocity;
            } else {
              actor.posY = screenHeight;
              actor.finished = true;
            }
            if (actor.posY + actor.velocity > actor.peakY + 15) {
              if (actor.owner.frameCount % 2 == 0) {
                actor.velocity++;
              }
            } else {
              actor.velocity = 1;
            }
            if (actor.posY > waterLevel) {
              actor.splashing = true;
            }
          }
        }
      } else if (actor.type == 1 && !actor.caught) {
        if (actor.movingRight) {
          if (actor.posX < MainEngine.getScreenWidth() + 30) {
            actor.posX += actor.speed;
          } else {
            actor.finished = true;
          }
        } else if (actor.posX > -30) {
          actor.posX -= actor.speed;
        } else {
          actor.finished = true;
        }
      }
    }
  }

  private void pruneAnimals() {
    for (int index = 0; index < this.animals.length; index++) {
      if (this.animals[index] != null && this.animals[index].finished) {
        this.animals[index] = null;
      }
    }
  }

  /**
   * Pads scores below 1000 to four digits: 7 gives 0007, 42 gives 0042, 123 gives 0123, 0 gives
   * 0000; 1000 and above are returned unpadded.
   */
  private String formatScore(int value) {
    this.scoreBuffer.delete(0, this.scoreBuffer.length());
    if (value / 1000 != 0) {
      return String.valueOf(value);
    }
    if (value / 100 != 0) {
      this.scoreBuffer.insert(0, "0");
      return this.scoreBuffer.insert(this.scoreBuffer.length(), String.valueOf(value)).toString();
    }
    if (value / 10 != 0) {
      this.scoreBuffer.insert(0, "00");
      return this.scoreBuffer.insert(this.scoreBuffer.length(), String.valueOf(value)).toString();
    }
    if (value != 0) {
      this.scoreBuffer.insert(0, "000");
      return this.scoreBuffer.insert(this.scoreBuffer.length(), String.valueOf(value)).toString();
    }
    return "0000";
  }

  /**
   * Lays out the pause menu for the current screen and opens it: the panel starts off the left
   * side with menuX 0 and the contents a screen width to the right, and paint slides both in.
   * Restart and quit sit above the middle, music off and on either side of center below it, and
   * the two track buttons beside music on.
   */
  private void initPauseMenu() {
    int screenWidth = MainEngine.getScreenWidth();
    int screenHeight = MainEngine.getScreenHeight();
    this.menuActive = true;
    this.menuOriginX = screenWidth;
    this.pauseTop = screenHeight / 2;
    this.menuX = -screenWidth + this.menuOriginX;
    this.pauseOffsetX = screenWidth;
    this.firstItemY = (screenHeight >> 1) - Options.restartButton.lineHeight * 3 / 2;
    this.secondItemY = this.firstItemY + Options.restartButton.lineHeight * 3 / 2;
    this.musicY = (screenHeight >> 1) + Options.cursorBig.getHeight() * 6 / 5;
    this.musicOffY = this.musicY;
    this.musicOnX = (screenWidth >> 1) + (Options.cursorBig.getWidth() << 1) / 3;
    this.musicOffX = (screenWidth >> 1) - (Options.cursorBig.getWidth() << 1) / 3;
    this.oneX = this.musicOnX + (Options.cursorBig.getWidth() >> 1) + Options.optionOne.getWidth();
    this.oneY = this.musicY - (Options.cursorBig.getWidth() >> 2);
    this.twoX = this.oneX;
    this.twoY = this.musicY + (Options.cursorBig.getWidth() >> 2);
    // The six positions are stored in the order the key handler's menuSelection uses, so a change
    // here must match the cases in paint.
    int[][] positions = {{screenWidth / 2, this.firstItemY}, {screenWidth / 2, this.secondItemY}, {this.musicOffX, this.musicOffY}, {this.musicOnX, this.musicY}, {this.oneX, this.oneY}, {this.twoX, this.twoY}};
    Engine.game.menuPositions[8] = positions;
  }

  /**
   * Draws the restart confirmation as a band from menuBandY down, shifted by menuSlide, with the
   * wrapped question lines centered and the yes and no buttons, ids 33 and 34, at the bottom
   * corners.
   */
  private static void drawConfirm(Graphics g) {
    int screenWidth = MainEngine.getScreenWidth();
    int screenHeight = MainEngine.getScreenHeight();
    g.setColor(234909951);
    g.fillRect(0, menuBandY + menuSlide, screenWidth, screenHeight);
    g.setColor(16777215);
    g.fillRect(0, menuBandY + menuSlide + 2, screenWidth, screenHeight);
    for (int index = 0; index < confirmLines.length; index++) {
      Engine.normalFont.drawText(g, confirmLines[index], screenWidth >> 1, menuTextY + menuSlide + index * Engine.normalFont.getLineHeight(), 3);
    }
    TouchRegions.drawButton(g, Options.yesButton, menuLeftIconX, menuIconY + menuSlide, 17, 33, 0);
    TouchRegions.drawButton(g, Options.noButton, menuRightIconX, menuIconY + menuSlide, 17, 34, 0);
  }

  /**
   * Lays out and opens the restart confirmation: text wrapped to five eighths of the width, the
   * band starting a sixth down, and menuSlide set to the screen height so the band slides up from
   * below. confirmRestart starts false so only an explicit yes restarts.
   */
  private static void openConfirm() {
    int screenWidth = MainEngine.getScreenWidth();
    int screenHeight = MainEngine.getScreenHeight();
    menuLeftIconX = Options.yesButton.getWidth() >> 1;
    menuRightIconX = screenWidth - (Options.noButton.getWidth() >> 1);
    menuIconY = screenHeight - Options.yesButton.getHeight();
    menuTextY = screenHeight >> 1;
    menuBandY = screenHeight / 6;
    menuSlide = screenHeight;
    confirmLines = Screen.wrapText(Engine.getText(85), screenWidth * 5 / 8);
    confirmActive = true;
    confirmSliding = true;
    confirmRestart = false;
  }

  /**
   * Draws the water strip so it tiles across x: with anchors TOP|RIGHT (24) and TOP|LEFT (20) one
   * copy ends at x and one starts there, and one more copy is added on each side when the strip
   * alone does not reach that screen edge.
   */
  private void drawWater(Graphics g, int x) {
    g.drawImage(Options.waterImage, x, this.waterY, 24);
    g.drawImage(Options.waterImage, x, this.waterY, 20);
    int width = Options.waterImage.getWidth();
    if (x - width > 0) {
      g.drawImage(Options.waterImage, x - width, this.waterY, 24);
    }
    if (x + width < MainEngine.getScreenWidth()) {
      g.drawImage(Options.waterImage, x + width, this.waterY, 20);
    }
  }

  /**
   * A drag that arrives while no press is latched is queued as a new press at the drag point;
   * other drag events are ignored.
   */
  public final void pointerDragged(int x, int y) {
    if (!pointerLatched) {
      pointerLatched = true;
      this.pointerPressed(x, y);
    }
  }

  /**
   * Applies a queued press. In play it checks the pause button, opens every closed diver under the
   * point that is not too low, hits every helicopter and UFO under it, and records the point as a
   * swipe start unless a chute was opened. Paused, it maps the pressed button id to a confirmation
   * answer or a menu action, stopping at the first match.
   */
  private void handlePress(int x, int y) {
    TouchRegions.press(x, y);
    if (!this.paused) {
      if (TouchRegions.pressedId() == 38) {
        this.paused = true;
        Config.stopMusic();
        this.initPauseMenu();
      }
      for (int index = 0; index < this.skydivers.length; index++) {
        if (this.skydivers[index] != null && this.skydivers[index].closed && !this.skydivers[index].tooLow
            && Geometry.pointInRect(x, y, this.skydivers[index].posX - (this.skydivers[index].width >> 1), this.skydivers[index].posY - (this.skydivers[index].height >> 1), this.skydivers[index].width, this.skydivers[index].height)) {
          // The press opened a chute, so its release must not also start a gust.
          this.ignoreNextRelease = true;
          this.skydivers[index].closed = false;
          this.skydivers[index].fallRate = this.skydivers[index].fallRate / 2;
          this.skydivers[index].opening = true;
          if (this.skydivers[index].rollBonus()) {
            this.skydivers[index].bonusPending = true;
          }
        }
      }
      for (int index = 0; index < this.helicopters.length; index++) {
        if (this.helicopters[index] != null
            && Geometry.pointInRect(x, y, this.helicopters[index].posX - this.helicopters[index].width / 2, this.helicopters[index].posY - this.helicopters[index].height / 2, this.helicopters[index].width, this.helicopters[index].height)) {
          this.helicopters[index].hitFlash = true;
          // The crack is drawn where the tap landed, while key strikes use the enemy's own
          // position.
          this.helicopters[index].crackX = x;
          this.helicopters[index].crackY = y;
          if (this.helicopters[index].health == 1) {
            this.score++;
            this.checkBonusLife();
          }
          this.helicopters[index].health = this.helicopters[index].health > 0 ? this.helicopters[index].health - 1 : 0;
        }
      }
      for (int index = 0; index < this.ufos.length; index++) {
        if (this.ufos[index] != null
            && Geometry.pointInRect(x, y, this.ufos[index].posX - this.ufos[index].width / 2, this.ufos[index].posY - this.ufos[index].height / 2, this.ufos[index].width, this.ufos[index].height)) {
          this.ufos[index].hitFlash = true;
          this.ufos[index].crackX = x;
          this.ufos[index].crackY = y;
          if (this.ufos[index].health == 1) {
            this.score++;
            this.checkBonusLife();
          }
          this.ufos[index].health = this.ufos[index].health > 0 ? this.ufos[index].health - 1 : 0;
          if (this.ufos[index].health == 0 && this.ufos[index].targetIndex >= 0 && this.skydivers[this.ufos[index].targetIndex] != null && this.skydivers[this.ufos[index].targetIndex].abducted) {
            this.skydivers[this.ufos[index].targetIndex].abducted = false;
            this.skydivers[this.ufos[index].targetIndex].finished = false;
          }
        }
      }
      // pressX and pressY keep their old values when the press opened a chute; the release is
      // ignored in that case anyway.
      if (!this.ignoreNextRelease) {
        this.pressX = x;
        this.pressY = y;
      }
    }
    // While the confirmation is up only the yes and no buttons react; otherwise the menu buttons
    // do.
    if (this.paused) {
      if (confirmActive) {
        if (TouchRegions.pressedId() == 33) {
          confirmSliding = false;
          confirmRestart = true;
          return;
        }
        if (TouchRegions.pressedId() == 34) {
          confirmSliding = false;
          confirmRestart = false;
          return;
        }
      } else {
        if (TouchRegions.pressedId() == 35) {
          this.restartChosen = false;
          this.menuActive = false;
          this.resumeChosen = true;
          return;
        }
        if (TouchRegions.pressedId() == 36) {
          openConfirm();
          return;
        }
        if (TouchRegions.pressedId() == 37) {
          this.menuActive = false;
          this.restartChosen = false;
          this.quitChosen = true;
          Options.playing = false;
          return;
        }
        if (TouchRegions.pressedId() == 40) {
          Options.musicEnabled = false;
          return;
        }
        if (TouchRegions.pressedId() == 39) {
          Options.musicEnabled = true;
          return;
        }
        if (TouchRegions.pressedId() == 41) {
          Options.musicTrack = 0;
          return;
        }
        if (TouchRegions.pressedId() == 42) {
          Options.musicTrack = 1;
        }
      }
    }
  }

  /**
   * Turns a press and release into a gust when the swipe is long enough and the press did not open
   * a chute; in hybrid mode with a key gust running, releases are ignored. The mode comes from the
   * swipe direction, and divers near the swipe start get a push toward the side the swipe went. On
   * a 240-wide screen the squared length must reach 576.
   */
  private void handleRelease(int x, int y) {
    if (!this.paused) {
      int screenWidth = MainEngine.getScreenWidth();
      if (!this.ignoreNextRelease) {
        if (Config.hybridControls && this.gestureControl) {
          return;
        }
        this.dragX = x;
        this.dragY = y;
        this.dragDistSq = (this.pressX - this.dragX) * (this.pressX - this.dragX) + (this.pressY - this.dragY) * (this.pressY - this.dragY);
        // only swipes longer than a tenth of the screen width count as gusts
        if (this.dragDistSq >= screenWidth * screenWidth / 100) {
          this.tapX = this.pressX;
          this.tapY = this.pressY;
          // Both branches set the same mode and differ only in the push flag nearby divers get: a
          // swipe ending left of its start pushes left, any other pushes right.
          if (this.pressX > this.dragX) {
            this.windMode = directionFromDelta(this.dragX - this.pressX, this.dragY - this.pressY);
            for (int index = 0; index < this.skydivers.length; index++) {
              if (this.skydivers[index] != null && this.skydivers[index].isNear(this.tapX, this.tapY)) {
                this.skydivers[index].pushLeft = true;
              }
            }
          }
          if (this.pressX <= this.dragX) {
            this.windMode = directionFromDelta(this.dragX - this.pressX, this.dragY - this.pressY);
            for (int index = 0; index < this.skydivers.length; index++) {
              if (this.skydivers[index] != null && this.skydivers[index].isNear(this.tapX, this.tapY)) {
                this.skydivers[index].pushRight = true;
              }
            }
          }
          // Rewinding every gust animation makes the new gust play from its first frame.
          if (this.windMode != 0) {
            this.windLeft.frameIndex = 0;
            this.windRight.frameIndex = 0;
            this.windUp.frameIndex = 0;
            this.windDown.frameIndex = 0;
            this.windLUAnim.frameIndex = 0;
            this.windLDAnim.frameIndex = 0;
            this.windRUAnim.frameIndex = 0;
            this.windRDAnim.frameIndex = 0;
          }
        }
      }
    }
    // Cleared in every case, so a chute-opening press blocks only its own release.
    this.ignoreNextRelease = false;
  }

  /**
   * Only records the point for the next paint and latches the pointer; a second press before that
   * paint replaces the first.
   */
  public final void pointerPressed(int x, int y) {
    queuedTapX = x;
    queuedTapY = y;
    pointerLatched = true;
  }

  /**
   * Maps a swipe vector to gust mode 1 to 8. After adding 1 to each size, which also avoids
   * dividing by zero, a side at least three times the other gives a straight mode: left 1, right
   * 5, up 3, down 7 in screen y. Otherwise it is diagonal: 4 right and up, 6 right and down, 8
   * left and down, 2 left and up. Example: dx -30, dy 5 give 31 / 6 = 5, mode 1; dx 20, dy 15 give
   * 21 / 16 = 1 and 16 / 21 = 0, mode 6.
   */
  private static int directionFromDelta(int dx, int dy) {
    int absX = Math.abs(dx) + 1;
    int absY = Math.abs(dy) + 1;
    if (absX / absY > 2) {
      if (dx < 0) {
        return 1;
      }
      return 5;
    }
    if (absY / absX > 2) {
      if (dy < 0) {
        return 3;
      }
      return 7;
    }
    if (dx > 0) {
      if (dy > 0) {
        return 6;
      }
      return 4;
    }
    if (dy > 0) {
      return 8;
    }
    return 2;
  }

  /**
   * Records the release point for the next paint and unlatches the pointer, so the next drag
   * counts as a new press.
   */
  public final void pointerReleased(int x, int y) {
    queuedReleaseX = x;
    queuedReleaseY = y;
    pointerLatched = false;
  }

  /**
   * Draws the first image centered on even frames and the second one pixel to the right on odd
   * frames, which gives sprites a one-pixel jitter; a null image leaves its frames empty, so the
   * other one blinks.
   */
  public final void drawAlternating(Graphics g, Image first, Image second, int x, int y, int anchor) {
    if (this.frameCount % 2 == 0) {
      if (first != null) {
        g.drawImage(first, x, y, 3);
      }
    } else if (second != null) {
      g.drawImage(second, x + 1, y, 3);
    }
  }

  /**
   * Tests two boxes given by center and half sizes, edges included: |x1 - x2| must not exceed the
   * sum of the half widths, and likewise for y. Example: centers 100 and 110 with half widths 0
   * and 10 overlap. With a Graphics object both boxes are also outlined; the calls in this class
   * pass null.
   */
  public static boolean rectsOverlap(Graphics g, int x1, int y1, int halfWidth1, int halfHeight1, int x2, int y2, int halfWidth2, int halfHeight2) {
    boolean overlap = false;
    if (g != null) {
      g.setColor(255, 0, 0);
      g.drawRect(x1 - halfWidth1, y1 - halfHeight1, halfWidth1 * 2, halfHeight1 * 2);
      g.drawRect(x2 - halfWidth2, y2 - halfHeight2, halfWidth2 * 2, halfHeight2 * 2);
    }
    if (Math.abs(x1 - x2) <= halfWidth1 + halfWidth2 && Math.abs(y1 - y2) <= halfHeight1 + halfHeight2) {
      overlap = true;
    }
    return overlap;
  }

  /**
   * Pauses the round with the menu laid out and music stopped, as the pause key and the pause
   * button do.
   */
  public final void pause() {
    this.initPauseMenu();
    this.paused = true;
    Config.stopMusic();
  }

  /**
   * Stores the key for the next paint; a later key before that paint replaces it.
   */
  public final void keyPressed(int keyCode) {
    this.pendingAction = keyCode;
    this.actionPending = true;
  }

  /**
   * Starts a gust from a key. In pure touch mode keys are ignored; in hybrid mode the gust also
   * sets gestureControl, which makes every open chute react and draws the gust on each diver.
   */
  private void startAction(int mode) {
    if (!Config.keysOnly) {
      if (!Config.hybridControls) {
        return;
      }
      this.gestureControl = true;
    }
    this.windMode = mode;
  }

  /**
   * Ends a key gust: returns the mode to 0 and, in hybrid mode, hands control back to swipes.
   */
  private void stopAction() {
    if (!Config.keysOnly && Config.hybridControls) {
      this.gestureControl = false;
    }
    this.windMode = 0;
  }

  public final void keyReleased() {}

  /**
   * Scales a per-frame distance from a 320-pixel base height, doubling it first on screens 160
   * high or less. If scaling gives 0 the unscaled value is returned so slow movement does not
   * stop: height 240 turns 1 into 0 and so returns 1, and 4 into 3; height 160 turns 1 into 2 and
   * then 1.
   */
  public static int scaleForHeight(int value) {
    if (MainEngine.getScreenHeight() <= 160) {
      value <<= 1;
    }
    int scaled;
    if ((scaled = MainEngine.getScreenHeight() * value / 320) == 0) {
      return value;
    }
    return scaled;
  }

  /**
   * Gives an extra life when the score is exactly 50, 150, 300, 500 or 1000, which works because
   * every score change in this class is a single increment. The mode's stored bonus-life count,
   * added to the starting lives by startGame, is raised to 1 through 5 for the milestone reached
   * and never lowered: reaching 150 with a stored 0 stores 2.
   */
  public final void checkBonusLife() {
    int current;
    int bonusLives = current = Options.normalMode ? Options.bonusLivesNormal : Options.bonusLivesAlt;
    if (this.score == 50 || this.score == 150 || this.score == 300 || this.score == 500 || this.score == 1000) {
      this.lives++;
      if (this.score == 50 && current < 1) {
        bonusLives = 1;
      }
      if (this.score == 150 && current < 2) {
        bonusLives = 2;
      }
      if (this.score == 300 && current < 3) {
        bonusLives = 3;
      }
      if (this.score == 500 && current < 4) {
        bonusLives = 4;
      }
      if (this.score == 1000 && current < 5) {
        bonusLives = 5;
      }
    }
    if (Options.normalMode) {
      Options.bonusLivesNormal = bonusLives;
      return;
    }
    Options.bonusLivesAlt = bonusLives;
  }

  /**
   * Advances every shark attack by one step and removes those reaching 10; the index steps back
   * after a removal so the element shifted into that position is not skipped.
   */
  private static void pruneSharkAttacks() {
    for (int index = 0; index < sharkAttacks.size(); index++) {
      SharkAttack attack = (SharkAttack) sharkAttacks.elementAt(index);
      attack.timer++;
      if (attack.timer >= 10) {
        sharkAttacks.removeElementAt(index);
        index--;
      }
    }
  }

  /**
   * Layout values shared with the entity classes; startGame overwrites these initial values from
   * the screen size and images.
   */
  public static int centerX;
  public static int leftX = 60;
  public static int rightX = 180;
  public static int groundY = 360;
  public static int shipWidth = 84;
  public static int bigShipWidth = 125;
  /**
   * Where new planes appear: mid-screen horizontally, half a plane below the top bar.
   */
  private static int spawnStartX;
  private static int spawnStartY = 30;
  /**
   * Diagonal gusts drawn at the swipe start are shifted by these amounts.
   */
  private static int offsetX = 20;
  private static int offsetY = 20;
  public static int spawnX;
  /**
   * The mode's best score as it was before the latest saveStats.
   */
  public static int bestScoreA;
  public static int bestScoreB;
  public static int frameHeight;
  public static int frameWidth;
  public static int helicopterWidth;
  public static int helicopterHeight;
  /**
   * Left limit for planes: they stop moving there and are pruned once past it.
   */
  public static int flyerMinX = -80;

  /**
   * Pending touch events written by the pointer callbacks and consumed by paint; -1 means no event
   * is waiting.
   */
  private static int queuedTapX = -1;
  private static int queuedTapY = -1;
  private static int queuedReleaseX = -1;
  private static int queuedReleaseY = -1;

  /**
   * Confirmation dialog layout from openConfirm: button centers near the bottom corners, question
   * text around mid-screen, and the band's top a sixth down.
   */
  private static int menuLeftIconX;
  private static int menuRightIconX;
  private static int menuIconY;
  private static int menuTextY;
  private static int menuBandY;

  /**
   * Vertical shift of the whole confirmation dialog; screen height hides it below, 0 shows it in
   * place.
   */
  private static int menuSlide = 0;

  /**
   * confirmActive keeps the dialog up, confirmSliding is true while it should be shown and false
   * once answered, and confirmRestart holds the answer until the slide back ends.
   */
  private static boolean confirmActive = false;
  private static boolean confirmSliding = false;
  private static String[] confirmLines;
  private static boolean confirmRestart = false;
  /**
   * A quarter of it, 3 pixels, sets the shark start line below the screen bottom.
   */
  private static int horizonPad = 15;

  /**
   * Running shark attacks, drawn by drawScene and aged and removed by pruneSharkAttacks.
   */
  public static Vector sharkAttacks;

  /**
   * Wave tables, one entry per wave for 28 waves and read at waveNumber - 1: landings needed per
   * wave and ships used, 1 or 2. The last 14 entries repeat the first 14.
   */
  int[] waveDelays = {1, 4, 9, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 1, 4, 9, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20};
  int[] waveTypes = {1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1};
  int[] waveGroups = {1, 1, 2, 3, 4, 3, 4, 1, 1, 2, 3, 4, 3, 4, 1, 1, 2, 3, 4, 3, 4, 1, 1, 2, 3, 4, 3, 4};
  int[] waveLevels = {1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
  /**
   * Frame intervals for plane, threat and animal spawns. 9999 in the early waves means a spawn
   * only at frameCount 0; threats then come more often, from 270 frames down to 70, and restart at
   * 330 for the last 14 waves.
   */
  private int[] flyerIntervals = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
  private int[] threatIntervals = {9999, 9999, 9999, 270, 250, 230, 210, 190, 170, 150, 130, 110, 90, 70, 330, 310, 290, 270, 250, 230, 210, 190, 170, 150, 130, 110, 90, 70};
  private int[] animalIntervals = {9999, 9999, 9999, 160, 180, 200, 200, 200, 200, 200, 200, 200, 200, 200, 100, 120, 140, 160, 180, 200, 200, 200, 200, 200, 200, 200, 200, 200};

  /**
   * One pending key code and its flag, set by keyPressed and consumed at the start of paint.
   */
  private int pendingAction;
  private boolean actionPending;

  // scroll state of the water strip
  private static int waterIndex;
  /**
   * waterDir is +1 or -1 and flips each time waterIndex wraps; waterOffset stays within 0 to the
   * screen width.
   */
  private static int waterOffset;
  private static int waterDir;

  private Image[] windRightFrames;
  private Image[] windLeftFrames;
  private Image[] windUpFrames;
  private Image[] windDownFrames;
  private Image[] windLUFrames;
  private Image[] windRUFrames;
  private Image[] windLDFrames;
  private Image[] windRDFrames;
  private Animation windLeft;
  private Animation windRight;
  private Animation windUp;
  private Animation windDown;
  private Animation windLUAnim;
  private Animation windLDAnim;
  private Animation windRUAnim;
  private Animation windRDAnim;
  /**
   * Current gust, 0 for none or 1 to 8 as returned by directionFromDelta; key and swipe input set
   * it, and the draw helpers return it to 0 when the gust animation ends.
   */
  int windMode;

  /**
   * Start and end of the last swipe; pressX and pressY are set on press, dragX and dragY on
   * release.
   */
  private int dragX;
  private int dragY;
  private int pressX;
  private int pressY;

  /**
   * Frame counter that times spawns, drops, image cycling and jitter; paint wraps it at 2000.
   */
  int frameCount = 0;
  /**
   * While true, paint runs the pause menu instead of the game step and drawScene adds the pause
   * panel.
   */
  private boolean paused;
  /**
   * Set by the resume button or key; paint unpauses once the menu has slid out.
   */
  private boolean resumeChosen;

  /**
   * Entity arrays sized by startGame; a null slot is free and is reused by the next spawn of that
   * type.
   */
  private Wave[] flyers;
  private Enemy[] ufos;
  private Enemy2[] helicopters;
  private Bullet[] clouds;
  private Actor[] animals;

  /**
   * Lives left, never below 0; checkGameOver ends the round at 0, and drawScene shows them beside
   * the score.
   */
  int lives;
  int score;
  /**
   * Start of the last accepted swipe, kept until the next one; gusts drawn at the swipe start and
   * the diver touch zones both read it.
   */
  int tapX;
  int tapY;

  private int[] debugLog;
  private int[] debugLogRef;
}
