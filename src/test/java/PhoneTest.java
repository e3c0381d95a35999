import org.junit.After;

/**
 * A test that plays the game on a phone, closed after each test
 */
public abstract class PhoneTest {
    protected Phone phone;

    /**
     * Closing after every test stops the game loop before the next test starts a phone.
     */
    @After
    public void closePhone() throws Exception {
        if (phone != null) {
            phone.close();
        }
    }

    /** Makes the spawn timers of the wave fire on the next frame */
    protected void spawnThreats(Object scene) throws Exception {
        phone.set(scene, "frameCount", Integer.valueOf(2000));
    }

    /**
     * Waits for the first non-null element of the named array field and returns it. s and a are
     * final copies for the Condition.
     */
    protected Object first(Object scene, String array) throws Exception {
        final Object s = scene;
        final String a = array;
        final Object[] found = new Object[1];
        phone.waitFor("one of " + array, new Phone.Condition() {
            public boolean holds(Phone p) throws Exception {
                Object[] items = (Object[]) p.get(s, a);
                for (int i = 0; items != null && i < items.length; i++) {
                    if (items[i] != null) {
                        found[0] = items[i];
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits for a diver and opens the chute with a tap */
    protected Object openChute(Object scene) throws Exception {
        Object diver = phone.diver(scene);
        // A tap on the diver's point must open the chute.
        tapOn(diver);
        phone.waitFor(diver, "chuteOpen", Boolean.TRUE);
        return diver;
    }

    protected void tapOn(Object thing) throws Exception {
        phone.tap(phone.getInt(thing, "posX"), phone.getInt(thing, "posY"));
    }

    /** Puts a diver at a place, as the wind or a fall might */
    protected void move(Object diver, int x, int y) throws Exception {
        phone.set(diver, "posX", Integer.valueOf(x));
        phone.set(diver, "posY", Integer.valueOf(y));
    }
}
