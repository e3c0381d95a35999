/*
 * Runs the MIDlet lifecycle. The constructor loads config, sizes the screen, loads fonts and saved
 * state, builds the game and scene, and shows the intro canvas. The first startApp then enables
 * locales, builds the language labels and their layout table, sets demo mode from an app property,
 * and resets the game. Later startApp calls only re-show the canvas. destroyApp saves config and
 * storage and marks the engine destroyed. mapKeyCode turns device key codes into the action
 * constants or digit characters.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainEngine extends Engine {

    /**
     * demoMode is set when this differs from the hash of the trimmed C2M-Demo app property.
     */
    private int savedHash = -793766370 - 1;
    public static Image offscreenImage;
    public static Graphics offscreenGraphics;
    private boolean running;
    public static boolean isDebug = false;
    /**
     * Static, so it survives a new MainEngine instance and the one-time locale and layout setup in
     * startApp never repeats.
     */
    private static boolean firstStart = true;
    /**
     * Action codes 0 to 6 returned by mapKeyCode; digit keys come back as character codes 48 to
     * 57, so the two sets never overlap.
     */
    private static int ACTION_FIRE = 0;
    private static int ACTION_UP = 1;
    private static int ACTION_DOWN = 2;
    private static int ACTION_LEFT = 3;
    private static int ACTION_RIGHT = 4;
    private static int ACTION_POINTER_DOWN = 5;
    private static int ACTION_POINTER_UP = 6;

    public MainEngine() {
        // Config is initialised first because the screen sizing below reads Config.fixedSize and
        // the fixed dimensions.
        Config.init();
        Game.init();

        // Set screen size
        if (Config.fixedSize) {
            Engine.screenWidth = Config.fixedWidth;
            Engine.screenHeight = Config.fixedHeight;
        } else {
            // A throwaway canvas is made only to query the device's drawable size, then garbage is
            // collected to reclaim it.
            Displayable canvas = new GameCanvas();
            Engine.screenWidth = canvas.getWidth();
            Engine.screenHeight = canvas.getHeight();
            Engine.collectGarbage();
        }

        Engine.gameStorage = new SaveGame();

        Engine.display = Display.getDisplay(this);

        try {
            Engine.largeFont = new TextRenderer("/font2");
            if (Config.largeFontOnly) {
                Engine.normalFont = Engine.largeFont;
            } else {
                Engine.normalFont = new TextRenderer("/font1");
            }
            Engine.game.fontInfo.lineHeight = Engine.normalFont.getLineHeight();
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }

        // load internal state
        Engine.gameStorage.load();

        Engine.game = new Game();
        Engine.scene = new SkydiveScene();

        Engine.destroyed = false;
        // The intro screen is the first one shown.
        Engine.canvas = new GameCanvas(new IntroScreen(), null);
        Engine.display.setCurrent(Engine.canvas);
        running = true;
       
        // The offscreen buffer matches the screen size chosen above.
        if (Config.useOffscreen) {
            offscreenImage = Image.createImage(Engine.screenWidth, Engine.screenHeight);
            offscreenGraphics = offscreenImage.getGraphics();
        }
       
    }

    protected void destroyApp(boolean unconditional) {
        // Config is saved before storage, and destroyed is set last so a later startApp knows to
        // shut down.
        Config.saveState();
        running = false;

        // save internal state
        Engine.gameStorage.save();

        Engine.destroyed = true;
    }

    protected void pauseApp() {
        // Config is saved and the current screen paused only when saveOnPause is enabled.
        if (Config.saveOnPause) {
            Config.saveState();
            GameCanvas.screen.pause();
        }
    }

    protected void startApp() {
        // A startApp after destroyApp calls destroyApp on the stored instance and notifies the
        // platform of destruction; execution then carries on into the code below.
        if (Engine.destroyed) {
            Engine.instance.destroyApp(true);
            Engine.instance.notifyDestroyed();
        }
        // instance must be set before selectLocale, which reads app properties through
        // Engine.instance.
        Engine.instance = this;

        if (firstStart) {
            firstStart = false;

            /* 
             * Determine which locale is being used
             * If only a single locale is supported there's no need to display a language selection screen
             */
            Engine.selectLocale();

            MainEngine engine = this;
            Engine.game.fontInfo.offsetY = 40;
            Game.centerY = Engine.screenHeight / 2;
            int screenHeight = Engine.screenHeight;

            // Create list of locale indexes that are actually used
            if (Options.flagImage == null) {
                Options.flagImage = ImageLoader.loadImage("/loadonce/fdg.png");
            }
            Options.localeIds = new int[Engine.enabledLocaleCount];
            int localeOut = 0;
            for (int index = 0; index < Engine.locales.length; index++) {
                if (Engine.localeEnabled[index]) {
                    String locale = Engine.locales[index];
                    // Maps each enabled locale string to a fixed id 0 to 5; any other string gets
                    // -1, which matches no case in the switch below and leaves its label null.
                    Options.localeIds[localeOut++] = ("en-GB".equals(locale)) ? 0
                            : ("fr-FR".equals(locale)) ? 1
                            : ("de-DE".equals(locale)) ? 2
                            : ("it-IT".equals(locale)) ? 3
                            : ("es-ES".equals(locale)) ? 4
                            : ("por-POR".equals(locale)) ? 5
                            : -1;

                }
            }

            Options.localeLabels = new MessageLines[Options.localeIds.length];
            for (int index = 0; index < Options.localeIds.length; index++) {
                int localeId = Options.localeIds[index];
                // prepareText runs before each round of translate calls.
                Game.prepareText();
                String english = "English";
                String french = Game.translate("Fran\u00c7ais");
                String german = "Deutsch";
                String italian = "Italiano";
                String spanish = Game.translate("Espa\u00f1ol");

                switch (localeId) {
                    case 0:
                        Options.localeLabels[index] = new MessageLines(english, Engine.largeFont,
                                Options.labelStyle);
                        break;

                    case 1:
                        Options.localeLabels[index] = new MessageLines(french, Engine.largeFont,
                                Options.labelStyle);
                        break;

                    case 2:
                        Options.localeLabels[index] = new MessageLines(german, Engine.largeFont,
                                Options.labelStyle);
                        break;

                    case 3:
                        Options.localeLabels[index] = new MessageLines(italian, Engine.largeFont,
                                Options.labelStyle);
                        break;

                    case 4:
                        Options.localeLabels[index] = new MessageLines(spanish, Engine.largeFont,
                                Options.labelStyle);
                        break;

                    case 5:
                        Options.localeLabels[index] = new MessageLines("Portugese?", Engine.largeFont,
                                Options.labelStyle);
                        break;

                }

            }

            Options.localeLabelY = new int[Options.localeIds.length];
            Options.localeCount = Options.localeIds.length;

            /*
             * Position the flags and language names, maximising the vertical spread and then slinging bits in the spaces to make them symmetrical
             */
            int lineHeight = Options.localeLabels[0].lineHeight; // NB assumes single-line strings for the flag locations
            // Labels start one line from the top and end one line from the bottom. When three
            // half-lines per label fit, the block is centred instead. For example, screenHeight
            // 400, lineHeight 20 and two locales give labelHeight 60, labelY 170 and spacing 60.
            int labelY = lineHeight;
            int maxLabelY = screenHeight - lineHeight;
            int spacingSpaceHeight = maxLabelY - labelY;
            int labelHeight = 3 * Options.localeLabels[0].lineHeight;
            labelHeight *= Options.localeLabels.length;
            labelHeight /= 2;
            if (labelHeight < spacingSpaceHeight) {
                labelY = (screenHeight - labelHeight) / 2;
                spacingSpaceHeight = labelHeight;
            }

            // With one locale the gap is unused, and this default avoids dividing by localeCount -
            // 1 = 0.
            int spaceBetweenFlags = screenHeight / 2;
            if (Options.localeCount > 1) {
                // Continuing the example: (60 - 2*20) / 1 = 20 pixels between labels.
                spaceBetweenFlags = (spacingSpaceHeight - Options.localeLabels.length * lineHeight) / (Options.localeCount - 1);
            }

            // Set locations
            for (int i = 0; i < Options.localeIds.length; i++) {
                Options.localeLabelY[i] = labelY + i * (spaceBetweenFlags + lineHeight);

                // Adding half a line gives the label's vertical centre; in the example this yields
                // 180 and 220.
                Options.localeLabelY[i] += lineHeight >> 1;
            }

            // Fill layout table
            int[][] texts = new int[Options.localeIds.length][2];
            for (int i = 0; i < Options.localeIds.length; i++) {
                texts[i][0] = Engine.screenWidth >> 1;
                // x is the screen centre plus 40% of the label width; e.g. width 240 and a
                // 100-wide label give 160.
                texts[i][0] += (Options.localeLabels[i].totalWidth * 4) / 10;
                texts[i][1] = Options.localeLabelY[i];
            }
            // layouts[0] receives one x,y pair per enabled locale for the language screen.
            Engine.game.layouts[0] = texts;

            // readAppProperty turns a missing property into an empty string, so trim never sees
            // null.
            int newDemoHash = engine.readAppProperty("C2M-Demo").trim().hashCode();
            Game.demoMode = (engine.savedHash != newDemoHash);

            Game.resetState();

            Engine.game.refresh();

            // running is cleared only by destroyApp, so saved state is reloaded here only after a
            // destroy.
            if (!running) {
                // load internal state
                Engine.gameStorage.load();
            }
        } else {
            // Later starts skip all setup and re-show the existing canvas.
            Engine.display.setCurrent(Engine.canvas);
        }
    }

    public static int getScreenWidth() {
        return Engine.screenWidth;
    }

    public static int getScreenHeight() {
        return Engine.screenHeight;
    }

    public static String readAppProperty(String name) {
        String ret = Engine.instance.getAppProperty(name);
        // Callers get an empty string rather than null for missing properties.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static int mapKeyCode(Canvas cvs, int code) {
        // The pointer pseudo-codes 1000 and 1001 are checked before any device key mapping.
        if (code == 1000) {
            return ACTION_POINTER_DOWN;
        }
        if (code == 1001) {
            return ACTION_POINTER_UP;
        }

        // directional keys map to rotated actions
        if (code == cvs.getKeyCode(Canvas.FIRE)) {
            return ACTION_FIRE;
        } else if (code == cvs.getKeyCode(Canvas.UP)) {
            return ACTION_LEFT;
        } else if (code == cvs.getKeyCode(Canvas.DOWN)) {
            return ACTION_RIGHT;
        } else if (code == cvs.getKeyCode(Canvas.LEFT)) {
            return ACTION_UP;
        } else if (code == cvs.getKeyCode(Canvas.RIGHT)) {
            return ACTION_DOWN;
        } else if (code == '0') {
            return '0';
        } else if (code == '1') {
            return '1';
        } else if (code == '2') {
            return '2';
        } else if (code == '3') {
            return '3';
        } else if (code == '4') {
            return '4';
        } else if (code == '5') {
            return '5';
        } else if (code == '6') {
            return '6';
        } else if (code == '7') {
            return '7';
        } else if (code == '8') {
            return '8';
        } else if (code == '9') {
            return '9';
        } else {
            // Any unrecognised key yields -700.
            return -700;
        }
    }
}
