/*
 * Holds the state shared by the front end and the game screen as public static fields, with no
 * methods of its own. Game.loadResources fills the shared images only while waterImage is null, so
 * they load once however often the front end is entered. The stats come in two parallel sets:
 * Game.stats reads the Normal set while normalMode is true and the Alt set otherwise, in the same
 * slot order for both.
 */
import javax.microedition.lcdui.Image;

/**
 * Static state shared by the screens: images, stats and settings,
 * menu state, layout figures and the locale labels.
 */
public final class Options {

    /*
     * Images of the game screen (loaded by SkydiveScene.onEnter)
     */
    public static Image stork;
    public static Image fishUp1;
    public static Image fishUp2;
    public static Image fishUp3;
    public static Image fishUp4;
    public static Image fishDown1;
    public static Image fishDown2;
    public static Image fishDown3;
    public static Image fishDown4;
    public static Image fishPuffed1;
    public static Image fishPuffed2;
    public static Image openWaterSheet;
    public static Image bonus1;
    public static Image bonus2;
    public static Image bonus3;
    public static Image bonus4;
    public static Image bonus5;
    public static Image cloudBlack;
    public static Image cloudLightning;
    public static Image crack;
    public static Image plane;
    public static Image shipSmall;
    public static Image shipBig;
    public static Image diverClosed1;
    public static Image diverClosed2;
    public static Image smoke1;
    public static Image smoke2;
    public static Image smoke3;
    public static Image lifeIcons;
    public static Image lifeFull;
    public static Image lifeEmpty;
    public static Image lifeMany;
    public static Image helicopter;
    public static Image helicopterRight;
    public static Image ufo;
    public static Image ufoBeam;
    public static Image musicOn;
    public static Image musicOff;
    public static Image optionOne;
    public static Image optionTwo;
    public static Image cursorBig;
    public static Image cursorSmall;

    /*
     * Images both screens share (loaded by Game)
     */
    public static Image waterImage;
    /**
     * Slot 7 holds the pause button that Game.loadResources loads; the other slots are not filled
     * by Game.
     */
    public static Image[] buttonImages = new Image[8];
    public static Image yesButton;
    public static Image noButton;
    public static Image resumeButton;
    /**
     * Drawn right-aligned just left of the selected main menu label, at its centre x minus half
     * the label's totalWidth minus 2.
     */
    public static Image menuCursor;
    public static Image flagImage;

    /** Left, centre and right tiles of a label button */
    public static Image[] labelStyle;

    /** The pause menu's label buttons: restart and quit */
    public static MessageLines restartButton;
    public static MessageLines quitButton;

    /*
     * Locales
     */
    public static int[] localeIds;
    public static MessageLines[] localeLabels;
    public static int[] localeLabelY;
    public static int localeCount;

    /*
     * Layout figures
     */
    public static int topBarHeight;
    public static int bannerHeight = 0;
    public static int sideMargin = 0;
    public static int planeWidth;
    public static int planeHeight;
    public static int shipSmallWidth;
    public static int shipSmallHeight;
    public static int shipBigWidth;

    /*
     * Menu and game state
     */
    public static int menuSelection;
    /**
     * Index of the selected main menu item, 0 to 3; Game's key handling wraps it both ways modulo
     * the item count, so pressing up from 0 gives 3, and opening the menu resets it to 0.
     */
    public static int landedCount;
    public static boolean playing;
    /**
     * Set to true by the loading screen in the same frame that hands control to the game scene.
     */
    public static boolean gameRunning;
    public static boolean continueAvailable;

    /*
     * Settings
     */
    public static boolean normalMode = true;
    /**
     * The mode item in Game flips normalMode and then sets this to its opposite, so the two flags
     * always disagree after a switch.
     */
    public static boolean easyMode = false;
    public static boolean musicEnabled = true;
    public static int musicTrack = 0;
    public static int gameSoundStatus;
    public static boolean setting31;
    public static boolean setting32;

    /*
     * Stats of the normal mode
     */
    public static int bestScoreNormal;
    /**
     * The game over page compares this game's score with the scene's best from before the game to
     * decide whether to show the new best line.
     */
    public static int lastScoreNormal;
    public static int averageScoreNormal;
    public static int gamesPlayedNormal;
    public static int totalScoreNormal;
    /**
     * Bonus lives already awarded in normal mode; the tests expect it to reach 5 at a score of
     * 1000 and to start an easy game with 5 lives plus the Alt count.
     */
    public static int bonusLivesNormal;
    public static int totalSharkLosses;
    public static int totalShredLosses;
    public static int totalCrashLosses;
    public static int totalAbductLosses;
    public static int totalShockLosses;
    /**
     * Per-game loss counts by cause, shown on the game over page in this order; the total counts
     * feed the records page.
     */
    public static int lastSharkLosses;
    public static int lastShredLosses;
    public static int lastCrashLosses;
    public static int lastAbductLosses;
    public static int lastShockLosses;

    /*
     * Stats of the easy mode
     */
    public static int bestScoreAlt;
    public static int lastScoreAlt;
    public static int averageScoreAlt;
    public static int gamesPlayedAlt;
    public static int totalScoreAlt;
    /**
     * Same as bonusLivesNormal, counted only while normalMode is false.
     */
    public static int bonusLivesAlt;
    public static int totalSharkLossesAlt;
    public static int totalShredLossesAlt;
    public static int totalCrashLossesAlt;
    public static int totalAbductLossesAlt;
    public static int totalShockLossesAlt;
    public static int lastSharkLossesAlt;
    public static int lastShredLossesAlt;
    public static int lastCrashLossesAlt;
    public static int lastAbductLossesAlt;
    public static int lastShockLossesAlt;
}
