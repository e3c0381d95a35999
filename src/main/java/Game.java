import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The front end (Engine.game): the main menu, the records, the game over
 * and demo end screens, and the resources and helpers both screens share.
 */
public final class Game extends Screen {

    /**
     * Text layout: height of a line of the normal font and the top of the screens
     */
    static final class FontInfo {
        int lineHeight;
        int offsetY;
    }

    /**
     * The main menu's labels; the menu is laid out again when it is not active
     */
    static final class Menu {
        MessageLines[] items;
        boolean active;
    }

    private static final int STATE_MENU = 1;
    private static final int STATE_RECORDS = 2;
    private static final int STATE_GAME_OVER = 3;
    private static final int STATE_DEMO_END = 4;
    private static final int STATE_LOADING = 5;

    private static final int ITEM_PLAY = 0;
    private static final int ITEM_RECORDS = 1;
    private static final int ITEM_MODE = 2;
    private static final int ITEM_EXIT = 3;

    private static final int NO_KEY = -9999;

    public static boolean lowMemory = false;
    public static boolean plainBackground = false;
    public static String localePath = "";
    public static int margin = 2;
    public static int backgroundX = 0;
    public static int backgroundY = 0;
    public static int centerY = 200;
    public static int secondTrack = 1;

    /** Set while the full version's key is absent: a game then ends at score 10 */
    public static boolean demoMode = true;
    public static boolean demoEnded;
    public static boolean inGame;
    public static boolean interstitialShown;
    public static boolean slideFinished;
    public static boolean exitUrlSet = false;
    public static String exitUrl;

    public static FontInfo fontInfo = new FontInfo();

    private static boolean textLoaded;

    int[][][] layouts = new int[1][][];
    int[][][] menuPositions = new int[9][][];
    Menu mainMenu = new Menu();
    String loadingText;
    Image[] openDiverFrames;
    /** Frames painted, by which a FrameAnimation steps */
    int frameCount;

    private int state = STATE_MENU;
    private int pendingKey = NO_KEY;
    /**
     * -1 in tapX means no tap is waiting.
     */
    private int tapX = -1;
    private int tapY = -1;

    /**
     * Loads the label button tiles, which the locale labels use at start-up
     */
    public static void init() {
        Options.labelStyle = new Image[3];
        Options.labelStyle[0] = ImageLoader.loadImage("/intro/label_l.png");
        Options.labelStyle[1] = ImageLoader.loadImage("/intro/label_c.png");
        Options.labelStyle[2] = ImageLoader.loadImage("/intro/label_r.png");
    }

    /**
     * Reads the text file once the MIDlet has started
     */
    public static void prepareText() {
        // The text file is read only on the first call.
        if (!textLoaded) {
            Engine.initBabble("text", null, 0);
            textLoaded = true;
        }
    }

    /**
     * @return the text as this build's fonts show it
     */
    public static String translate(String text) {
        return text;
    }

    /**
     * Puts the front end in its starting state: the main menu, first item
     */
    public static void resetState() {
        inGame = false;
        Options.menuSelection = 0;
    }

    /**
     * Clears what the last game left on the front end
     */
    public static void reset() {
        demoEnded = false;
        interstitialShown = false;
    }

    /**
     * Builds the labels from the text file
     */
    public void refresh() {
        loadingText = Engine.getText(17);
        Options.restartButton = new MessageLines(Engine.getText(83), Engine.largeFont, Options.labelStyle);
        Options.quitButton = new MessageLines(Engine.getText(84), Engine.largeFont, Options.labelStyle);
        MessageLines[] items = new MessageLines[4];
        items[ITEM_PLAY] = new MessageLines(Engine.getText(1), Engine.largeFont, Options.labelStyle);
        items[ITEM_RECORDS] = new MessageLines(Engine.getText(2), Engine.largeFont, Options.labelStyle);
        items[ITEM_EXIT] = new MessageLines(Engine.getText(5), Engine.largeFont, Options.labelStyle);
        mainMenu.items = items;
        refreshMode();
    }

    private void refreshMode() {
        // Text 3 names the normal mode and text 4 the easy one.
        mainMenu.items[ITEM_MODE] = new MessageLines(Engine.getText(Options.normalMode ? 3 : 4), Engine.largeFont, Options.labelStyle);
    }

    /**
     * Loads the images both screens share
     */
    public void loadResources() {
        // waterImage marks the whole set as loaded, so every later call, including each onEnter,
        // returns here.
        if (Options.waterImage != null) {
            return;
        }
        Options.waterImage = ImageLoader.loadImage("/game/water.png");
        Options.buttonImages[7] = ImageLoader.loadImage("/intro/pause.png");
        Options.yesButton = ImageLoader.loadImage("/intro/yes.png");
        Options.noButton = ImageLoader.loadImage("/intro/no.png");
        Options.resumeButton = ImageLoader.loadImage("/intro/resume.png");
        Options.menuCursor = ImageLoader.loadImage("/intro/cursor.png");
        openDiverFrames = new Image[3];
        for (int index = 0; index < openDiverFrames.length; index++) {
            openDiverFrames[index] = ImageLoader.loadImage(new StringBuffer().append("/game/skydiver_open").append(index + 1).append(".png").toString());
        }
    }

    public void setState(int newState) {
        state = newState;
    }

    /**
     * Starts a new game: the loading text shows for a frame, then the game screen takes over
     */
    public void restartGame() {
        setState(STATE_LOADING);
    }

    public void showGameOver() {
        setState(STATE_GAME_OVER);
    }

    public void showDemoEnd() {
        setState(STATE_DEMO_END);
    }

    /*
     * Slides: a value slides from base + dir * screen height to base while
     * sliding in, and back while sliding out
     */
    public static int slideTarget(int base, boolean sliding, int dir) {
        if (sliding) {
            return base;
        }
        // Sliding out, the target is a full screen away: base 0, dir -1 and height 400 give -400.
        return base + dir * Engine.screenHeight;
    }

    public static int slideStep(int current, int base, boolean sliding, int dir) {
        int distance = slideTarget(base, sliding, dir) - current;
        // Moves a third of the remaining distance per frame, truncated toward zero: 30 gives 10
        // and -7 gives -2. Below 3 the third is 0, so the last step covers the rest and the value
        // lands exactly on its target.
        int step = distance / 3;
        if (step == 0) {
            return distance;
        }
        return step;
    }

    /**
     * @return whether the value reached its target; clears slideFinished if not
     */
    public static boolean slideDone(int current, int base, boolean sliding, int dir) {
        // This only clears slideFinished and never sets it, so the flag stays true only if every
        // value checked since it was set has arrived.
        boolean done = current == slideTarget(base, sliding, dir);
        if (!done) {
            slideFinished = false;
        }
        return done;
    }

    public static void drawBackground(Graphics g, int x, int y) {
        g.setColor(0x87ceeb);
        g.fillRect(x, y, Engine.screenWidth, Engine.screenHeight);
    }

    public static void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xe8f4ff);
        g.fillRect(x, y, width, height);
    }

    /**
     * Stand-in for an advertisement between screens; this build shows none
     */
    public static void drawInterstitial(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
    }

    public final void onEnter() {
        loadResources();
        Config.stopMusic();
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        frameCount++;
        int screenWidth = MainEngine.getScreenWidth();
        int screenHeight = MainEngine.getScreenHeight();
        drawBackground(g, -backgroundX, -backgroundY);
        g.drawImage(Options.waterImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // Until refresh builds the labels the frame stops here, and a pending key or tap stays
        // queued.
        if (mainMenu.items == null) {
            // the text file is read when the MIDlet starts
            return;
        }
        // Input is handled here on the paint pass, not in the callbacks, so state changes between
        // frames. Only the last key and the last tap since the previous frame are kept.
        if (pendingKey != NO_KEY) {
            int mappedKeyCode = Config.translateKey(Engine.canvas, pendingKey);
            handleKey(MainEngine.mapKeyCode(Engine.canvas, mappedKeyCode));
            pendingKey = NO_KEY;
        }
        if (tapX != -1) {
            handleTap(tapX, tapY);
            tapX = -1;
            tapY = -1;
        }
        // The tap above was matched against the previous frame's regions; this frame registers
        // them again below.
        TouchRegions.clearRegions();

        switch (state) {
            case STATE_MENU:
                if (!mainMenu.active) {
                    openMenu();
                }
                Engine.largeFont.drawText(g, Engine.getText(0), screenWidth >> 1, fontInfo.offsetY, 3);
                for (int index = 0; index < mainMenu.items.length; index++) {
                    TouchRegions.drawLabelButton(g, mainMenu.items[index], menuPositions[1][index][0], menuPositions[1][index][1], 3, index, 0);
                }
                // The cursor's right edge sits 2 px left of the selected label, which is centred
                // on its x.
                int[] selected = menuPositions[1][Options.menuSelection];
                g.drawImage(Options.menuCursor, selected[0] - (mainMenu.items[Options.menuSelection].totalWidth >> 1) - 2, selected[1], Graphics.RIGHT | Graphics.VCENTER);
                break;

            case STATE_RECORDS:
                // The mode line gets value -1, so it shows without a number. The ten texts line up
                // with the ten values of stats(false).
                drawPage(g, 2, new int[] {3 + (Options.normalMode ? 0 : 1), 9, 93, 10, 11, 12, 13, 14, 15, 16}, stats(false), false);
                break;

            case STATE_GAME_OVER: {
                int bestBefore = Options.normalMode ? SkydiveScene.bestScoreA : SkydiveScene.bestScoreB;
                int[] last = stats(true);
                // A new best is judged against the scene's best score, not against the mode's best
                // in Options.
                drawPage(g, 6, new int[] {92, 93, 12, 13, 14, 15, 16}, last, last[0] > bestBefore);
                break;
            }

            case STATE_DEMO_END: {
                int[] last = stats(true);
                // Only the first two values, score and best, are drawn.
                drawPage(g, 7, new int[] {92, 93}, last, false);
                break;
            }

            // The loading text is drawn on this one frame, then the game screen takes over. state
            // stays STATE_LOADING, so the front end ignores input until it is set again.
            case STATE_LOADING:
                Engine.normalFont.drawText(g, new StringBuffer().append(loadingText).append("...").toString(), screenWidth >> 1, screenHeight >> 1, 3);
                inGame = true;
                Options.gameRunning = true;
                Engine.scene.ended = false;
                Engine.scene.startGame();
                GameCanvas.setScreen(Engine.scene, true);
                break;

            default:
                break;
        }
    }

    /**
     * Lays out the main menu and selects its first item
     */
    private void openMenu() {
        int[][] positions = new int[mainMenu.items.length][2];
        // Items are 1.5 line heights apart, with the first one spacing above centerY: line height
        // 20 and centerY 200 give 170, 200, 230 and 260.
        int spacing = mainMenu.items[0].lineHeight * 3 / 2;
        for (int index = 0; index < positions.length; index++) {
            positions[index][0] = MainEngine.getScreenWidth() >> 1;
            positions[index][1] = centerY - spacing + index * spacing;
        }
        menuPositions[1] = positions;
        // Opening the menu always selects the first item again.
        Options.menuSelection = 0;
        mainMenu.active = true;
    }

    /**
     * The stats of the chosen mode: this game's (score, best, losses by cause),
     * or the records (a mode line, games, best, average and total score, losses)
     */
    private static int[] stats(boolean last) {
        if (Options.normalMode) {
            if (last) {
                return new int[] {Options.lastScoreNormal, Options.bestScoreNormal, Options.lastSharkLosses, Options.lastShredLosses,
                        Options.lastCrashLosses, Options.lastAbductLosses, Options.lastShockLosses};
            }
            return new int[] {-1, Options.gamesPlayedNormal, Options.bestScoreNormal, Options.averageScoreNormal, Options.totalScoreNormal,
                    Options.totalSharkLosses, Options.totalShredLosses, Options.totalCrashLosses, Options.totalAbductLosses, Options.totalShockLosses};
        }
        if (last) {
            return new int[] {Options.lastScoreAlt, Options.bestScoreAlt, Options.lastSharkLossesAlt, Options.lastShredLossesAlt,
                    Options.lastCrashLossesAlt, Options.lastAbductLossesAlt, Options.lastShockLossesAlt};
        }
        return new int[] {-1, Options.gamesPlayedAlt, Options.bestScoreAlt, Options.averageScoreAlt, Options.totalScoreAlt,
                Options.totalSharkLossesAlt, Options.totalShredLossesAlt, Options.totalCrashLossesAlt, Options.totalAbductLossesAlt, Options.totalShockLossesAlt};
    }

    /**
     * Draws a title, a line of text and value for each stat (a value below 0
     * draws the text alone), the new best line if asked, and the tap prompt
     */
    private void drawPage(Graphics g, int title, int[] texts, int[] values, boolean newBest) {
        int centerX = MainEngine.getScreenWidth() >> 1;
        int lineHeight = fontInfo.lineHeight;
        int y = fontInfo.offsetY;
        Engine.largeFont.drawText(g, Engine.getText(title), centerX, y, 3);
        // Two line heights under the title leave a blank line.
        y += lineHeight << 1;
        for (int index = 0; index < texts.length; index++) {
            StringBuffer line = new StringBuffer().append(Engine.getText(texts[index]));
            if (values[index] >= 0) {
                line.append(": ").append(values[index]);
            }
            Engine.normalFont.drawText(g, line.toString(), centerX, y, 3);
            y += lineHeight;
            // On the game over page the new best line follows the best line, index 1.
            if (index == 1 && newBest) {
                Engine.normalFont.drawText(g, Engine.getText(8), centerX, y, 3);
                y += lineHeight;
            }
        }
        // The prompt sits four line heights above the bottom, wherever the list ends.
        Engine.normalFont.drawText(g, Engine.getText(18), centerX, MainEngine.getScreenHeight() - (lineHeight << 2), 3);
    }

    private void handleKey(int keyCode) {
        if (state == STATE_LOADING) {
            return;
        }
        // On any other page every key or tap only goes back to the menu.
        if (state != STATE_MENU) {
            setState(STATE_MENU);
            return;
        }
        switch (keyCode) {
            // 53, 54, 56, 50 and 52 are the key codes of 5, 6, 8, 2 and 4.
            case 0:
            case 53:
                choose(Options.menuSelection);
                break;

            case 1:
            case 4:
            case 54:
            case 56:
                // Wraps round: from the last item, 3, down goes to 0.
                Options.menuSelection = (Options.menuSelection + 1) % mainMenu.items.length;
                break;

            case 2:
            case 3:
            case 50:
            case 52:
                // Adding length - 1 instead of subtracting 1 keeps the value non-negative: from 0,
                // up gives 3.
                Options.menuSelection = (Options.menuSelection + mainMenu.items.length - 1) % mainMenu.items.length;
                break;

            default:
                break;
        }
    }

    private void handleTap(int x, int y) {
        if (state == STATE_LOADING) {
            return;
        }
        if (state != STATE_MENU) {
            setState(STATE_MENU);
            return;
        }
        // Only a tap on a registered label, index 0 or more, chooses it.
        int item = TouchRegions.press(x, y);
        if (item >= 0) {
            Options.menuSelection = item;
            choose(item);
        }
    }

    private void choose(int item) {
        switch (item) {
            case ITEM_PLAY:
                restartGame();
                break;

            case ITEM_RECORDS:
                setState(STATE_RECORDS);
                break;

            case ITEM_MODE:
                // easyMode is kept the inverse of normalMode; only the mode label is rebuilt.
                Options.normalMode = !Options.normalMode;
                Options.easyMode = !Options.normalMode;
                refreshMode();
                break;

            case ITEM_EXIT:
                Engine.destroyed = true;
                break;

            default:
                break;
        }
    }

    public final void pointerPressed(int x, int y) {
        // Only stored; the next paint handles it. A later tap before then replaces this one.
        tapX = x;
        tapY = y;
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void keyPressed(int keyCode) {
        // Only stored for the next paint; a later key before then replaces this one.
        pendingKey = keyCode;
    }

    public final void keyReleased() {
    }

    /**
     * Nothing runs on the front end to pause
     */
    public final void pause() {
    }
}
