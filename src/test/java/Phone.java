import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    final Common emulator;
    final MIDlet midlet;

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
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        List args = new ArrayList();
        String[] words = {"--rms", "memory", "--resizableDevice", "240", "400", "--propertiesjad", "src/main/jad/skydive.jad", "MainEngine"};
        for (int i = 0; i < words.length; i++) {
            args.add(words[i]);
        }
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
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

    /** Closes the MIDlet as the menu's Exit does and waits for the loop to end */
    void close() throws Exception {
        set("Engine", "destroyed", Boolean.TRUE);
        sleep(300);
    }

    interface Condition {
        boolean holds(Phone phone) throws Exception;
    }

    void waitFor(String what, Condition condition) throws Exception {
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

    void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        sleep(150);
        display().pointerReleased(x, y);
        sleep(150);
    }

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
        return image.getImage() instanceof BufferedImage ? (BufferedImage) image.getImage() : null;
    }

    /** The Screen the canvas paints */
    Object screen() throws Exception {
        return get("GameCanvas", "game");
    }

    Class type(String name) throws ClassNotFoundException {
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
        return ((Integer) (target instanceof String ? get((String) target, path) : get(target, path))).intValue();
    }

    boolean getBoolean(Object target, String path) throws Exception {
        return ((Boolean) (target instanceof String ? get((String) target, path) : get(target, path))).booleanValue();
    }

    private Object walk(Object target, Class type, String path) throws Exception {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            Field field = field(type, names[i]);
            target = field.get(target);
            if (target == null) {
                return null;
            }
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

    Object call(Object target, String name) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 0) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(target, new Object[0]);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
