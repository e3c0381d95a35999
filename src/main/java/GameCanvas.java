import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main Canvas for the game.
 * Extends javax.microedition.lcdui.Canvas to provide the gaming surface.
 * Delegates all input and rendering to the current Screen instance.
 * Implements key and pointer input forwarding, and the paint() rendering pipeline
 * with double-buffering support.
 */
public final class GameCanvas extends Canvas {
    
    /** The Screen that is shown now (intro, front end or game scene) */
    public static Screen screen;
    
    /** The main game loop thread */
    private static Thread loopThread;
    
    /**
     * This constructor starts no loop thread and leaves the static screen as it is.
     */
    public GameCanvas() {
        this.setFullScreenMode(true);
    }
    
    /**
     * Constructor: creates the canvas and starts the main game loop thread.
     * @param initialScreen the first game screen to display
     * @param gameSettings  unused
     */
    public GameCanvas(Screen initialScreen, ScreenTask gameSettings) {
        this.setFullScreenMode(true);
        GameLoop gameLoop = new GameLoop(this);
        // Set before the thread starts so the loop's first repaint finds a screen to paint.
        GameCanvas.screen = initialScreen;
        // loopThread is static, so only the first canvas creates the thread.
        if (loopThread == null) {
            loopThread = new Thread(gameLoop);
        }
        loopThread.start();
    }
    
    /**
     * Forward key press events to the current Screen.
     * @param keyCode the key code pressed
     */
    protected final void keyPressed(int keyCode) {
        screen.keyPressed(keyCode);
    }
    
    /**
     * Forward key release events to the current Screen.
     * @param keyCode the key code released
     */
    protected final void keyReleased(int keyCode) {
        // The key code is not passed on.
        screen.keyReleased();
    }
    
    /**
     * Forward pointer drag events to the current Screen.
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     */
    protected final void pointerDragged(int x, int y) {
        screen.pointerDragged(x, y);
    }
    
    /**
     * Forward pointer press events to the current Screen.
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     */
    protected final void pointerPressed(int x, int y) {
        screen.pointerPressed(x, y);
    }
    
    /**
     * Forward pointer release events to the current Screen.
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     */
    protected final void pointerReleased(int x, int y) {
        screen.pointerReleased(x, y);
    }
    
    /**
     * Main paint method. Called after the game thread requests a repaint.
     * Handles double-buffering, overlay screens, and screen entry logic.
     * 
     * Priority:
     * 1. If current screen is not active -> enter() it
     * 2. Select back-buffer if double-buffering is enabled
     * 3. If overlay screen is active -> paint only the overlay
     * 4. Otherwise -> paint the current screen
     * 5. If double-buffering -> blit back-buffer to the real screen
     */
    public final void paint(Graphics g) {
        // A screen is entered lazily, on the paint call, the first time it is painted while
        // inactive.
        if (!screen.isActive()) {
            screen.enter();
        }
        // Kept because g may be swapped for the off-screen buffer below.
        Graphics realScreen = g;
        if (Config.useOffscreen) {
            g = MainEngine.offscreenGraphics;
        }
        // When the overlay is drawn, the screen is not painted this frame, and clearOverlay runs
        // right after.
        if (!Config.handleOverlay(this, g)) {
            screen.paint(g);
        } else {
            Config.clearOverlay();
        }
        if (Config.useOffscreen) {
            // Anchor 20 is TOP | LEFT, copying the whole buffer from the corner.
            realScreen.drawImage(MainEngine.offscreenImage, 0, 0, 20);
        }
    }
    
    /**
     * Switch the current game Screen to a new one.
     * @param newScreen the new Screen to set as current
     * @param exitOld whether to exit the current Screen first
     */
    public static void setScreen(Screen newScreen, boolean exitOld) {
        // With exitOld false the old screen gets no exit() call. The new screen is entered on its
        // next paint if it is not active.
        if (exitOld) {
            screen.exit();
        }
        GameCanvas.screen = newScreen;
    }
    
    /**
     * Called when the canvas becomes hidden.
     * Unless configured to keep running, clears the overlay and notifies the current Screen.
     */
    public final void hideNotify() {
        // With keepRunning set, hiding the canvas neither clears the overlay nor pauses the
        // screen.
        if (!Config.keepRunning) {
            Config.clearOverlay();
            screen.pause();
        }
    }
    
    /**
     * Called when the canvas becomes visible again.
     * Only logs the event.
     */
    public final void showNotify() {
        System.out.println("GameCanvas.showNotify()");
    }
}
