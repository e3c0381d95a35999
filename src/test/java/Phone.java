import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: the phone. Starts the MIDlet as MicroEmulator's headless host
 * does, hands it touches and keys through the display, and reads the game's
 * state, whose classes live in the MIDlet's own class loader.
 */
final class Phone {
    /**
     * Raw key codes handed to the display. The game must read these values as the soft keys and
     * directions.
     */
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    final Common emulator;
    final MIDlet midlet;

    /**
     * midlet is read from MIDletBridge here, so a Phone must be built only after initMIDlet.
     */
    private Phone(Common emulator) {
        this.emulator = emulator;
        this.midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game with a new, empty record store */
    static Phone start() throws Exception {
        return start(null);
    }

    /** Starts the game on the given record store (that of an earlier run), or a new one */
    static Phone start(RecordStoreManager records) throws Exception {
        // Headless keeps its Common in a private field. Reflection reaches it so the parameters
        // below can be set by hand.
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        List args = new ArrayList();
        // In-memory record store, a resizable 240×400 screen, properties from the project's JAD,
        // and MainEngine as the MIDlet class.
        String[] words = {"--rms", "memory", "--resizableDevice", "240", "400", "--propertiesjad", "src/main/jad/skydive.jad", "MainEngine"};
        for (int i = 0; i < words.length; i++) {
            args.add(words[i]);
        }
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Must come before initMIDlet, so the game starts on the records of the earlier run.
        if (records != null) {
            emulator.setRecordStoreManager(records);
        }
        emulator.initMIDlet(true);
        Phone phone = new Phone(emulator);
        phone.waitFor("the main menu", new Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.screen() == p.get("Engine", "game") && p.getBoolean(p.get("Engine", "game"), "mainMenu.active");
            }
        });
        return phone;
    }

    /** Taps Play on the main menu and waits for the first wave */
    Object play() throws Exception {
        Object game = get("Engine", "game");
        // menuPositions[1][0] holds the x and y of Play.
        int[] play = ((int[][][]) get(game, "menuPositions"))[1][0];
        tap(play[0], play[1]);
        final Object scene = get("Engine", "scene");
        waitFor("the first wave", new Condition() {
            public boolean holds(Phone p) throws Exception {
                return p.screen() == scene && p.getInt(scene, "waveNumber") >= 1;
            }
        });
        return scene;
    }

    /**
     * Starts a game from the menu as Game's loading step does, with the given
     * number of waves done and the given dice for the game's random numbers
     */
    Object play(int wavesDone, Random dice) throws Exception {
        final Object scene = get("Engine", "scene");
        set(scene, "random", dice);
        set(scene, "ended", Boolean.FALSE);
        // random and ended are set before startGame runs. waveNumber is written just after it, so
        // wavesDone replaces whatever startGame leaves there.
        call(scene, "startGame");
        set(scene, "waveNumber", Integer.valueOf(wavesDone));
        // Static setScreen, reached through the MIDlet's class loader.
        type("GameCanvas").getMethod("setScreen", new Class[] {type("Screen"), boolean.class}).invoke(null, new Object[] {scene, Boolean.TRUE});
        waitFor("the wave", new Condition() {
            public boolean holds(Phone p) throws Exception {
                // frameCount above 1 means at least two frames have run on the scene.
                return p.screen() == scene && p.getInt(scene, "frameCount") > 1;
            }
        });
        return scene;
    }

    /** Dice that always roll the same number */
    static Random dice(final int value) {
        // Only nextInt() is fixed. nextInt(bound) and the other methods still draw from the seeded
        // sequence.
        return new Random() {
            public int nextInt() {
                return value;
            }
        };
    }

    /** Waits for a diver to leave a plane */
    Object diver(final Object scene) throws Exception {
        final Object[] found = new Object[1];
        waitFor("a diver", new Condition() {
            public boolean holds(Phone p) throws Exception {
                Object[] divers = (Object[]) p.get(scene, "skydivers");
                for (int i = 0; divers != null && i < divers.length; i++) {
                    // Null slots and divers of zero width are skipped. The first diver with a
                    // width counts as having left.
                    if (divers[i] != null && p.getInt(divers[i], "width") > 0) {
                        found[0] = divers[i];
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits until a field of a game object (or a static one, given the class name) has the value */
    void waitFor(final Object target, final String path, final Object value) throws Exception {
        // value must not be null. A String target is read as a class name for a static field.
        waitFor(path + " = " + value, new Condition() {
            public boolean holds(Phone p) throws Exception {
                return value.equals(target instanceof String ? p.get((String) target, path) : p.get(target, path));
            }
        });
    }

    /** Closes the MIDlet as the menu's Exit does and waits for the loop to end */
    void close() throws Exception {
        set("Engine", "destroyed", Boolean.TRUE);
        // Gives the loop time to see the flag and stop.
        sleep(300);
    }

    interface Condition {
        boolean holds(Phone phone) throws Exception;
    }

    void waitFor(String what, Condition condition) throws Exception {
        // Polls every 20 ms for up to 20 s, then fails naming what it waited for.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds(this)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * The 150 ms pauses let the game loop see the press and the release on separate frames.
     */
    void tap(int x, int y) throws Exception {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        sleep(150);
        display.pointerReleased(x, y);
        sleep(150);
    }

    /**
     * Drags in four equal steps. From (0, 0) to (100, 40) it passes (25, 10), (50, 20), (75, 30)
     * and (100, 40), with integer division truncating.
     */
    void swipe(int x1, int y1, int x2, int y2) throws Exception {
        display().pointerPressed(x1, y1);
        sleep(100);
        for (int i = 1; i <= 4; i++) {
            display().pointerDragged(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            sleep(70);
        }
        display().pointerReleased(x2, y2);
        sleep(150);
    }

    void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        sleep(150);
        display().keyReleased(keyCode);
        sleep(100);
    }

    /** What the phone's screen shows */
    BufferedImage screenshot() {
        org.microemu.device.j2se.J2SEMutableImage image = (org.microemu.device.j2se.J2SEMutableImage) emulator.getDevice().getDeviceDisplay().getDisplayImage();
        // Null when the device image is not a BufferedImage.
        return image.getImage() instanceof BufferedImage ? (BufferedImage) image.getImage() : null;
    }

    /** The Screen the canvas paints */
    Object screen() throws Exception {
        return get("GameCanvas", "screen");
    }

    Class type(String name) throws ClassNotFoundException {
        // Game classes must come from the MIDlet's loader. initialize true runs their static
        // initializers.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    /** A static field of a game class, or a dotted path of fields from it */
    Object get(String className, String path) throws Exception {
        return walk(null, type(className), path);
    }

    /** A field of a game object, or a dotted path of fields from it */
    Object get(Object target, String path) throws Exception {
        return walk(target, target.getClass(), path);
    }

    int getInt(Object target, String path) throws Exception {
        // Throws if the path ends on null or on a value that is not an Integer.
        return ((Integer) (target instanceof String ? get((String) target, path) : get(target, path))).intValue();
    }

    boolean getBoolean(Object target, String path) throws Exception {
        return ((Boolean) (target instanceof String ? get((String) target, path) : get(target, path))).booleanValue();
    }

    private Object walk(Object target, Class type, String path) throws Exception {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            // A numeric name indexes an Object[]; in "mainMenu.items.2.text", the 2 picks an
            // element. A primitive array fails the cast.
            if (Character.isDigit(names[i].charAt(0))) {
                target = ((Object[]) target)[Integer.parseInt(names[i])];
            } else {
                target = field(type, names[i]).get(target);
            }
            // Any null along the path ends the walk with null instead of throwing.
            if (target == null) {
                return null;
            }
            // The next name is looked up on the runtime class of the current value.
            type = target.getClass();
        }
        return target;
    }

    void set(String className, String name, Object value) throws Exception {
        field(type(className), name).set(null, value);
    }

    void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class type, String name) throws NoSuchFieldException {
        // Walks up the superclasses, so inherited private fields are found. The nearest
        // declaration wins.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of a game object with the given arguments */
    Object call(Object target, String name, Object... args) throws Exception {
        // The first method with the right name and argument count wins. Parameter types are not
        // checked, so same-count overloads are ambiguous.
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
