import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shared static state for the MIDlet: screen size, fonts, scene, and the text table loaded from a
 * locale resource.
 */
public abstract class Engine extends MIDlet {

    static MainEngine instance;

    public static SaveGame gameStorage;

    public static Game game;

    public static SkydiveScene scene;

    public static GameCanvas canvas;

    public static Display display;
    public static int screenWidth = 240;
    public static int screenHeight = 400;
    public static String pendingText = "";
    public static TextRenderer normalFont;
    public static TextRenderer largeFont;
    
    public static boolean destroyed = false;
    private Hashtable propertyCache;

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }

    /**
     * Caches misses as well as hits. A null read, or one that throws, is stored as the marker
     * string because Hashtable holds no null values. Any stored value starting with the marker
     * reads back as null.
     */
    private String getCachedProperty(String key) {
        if (propertyCache == null) {
            propertyCache = new Hashtable();
        }

        if (propertyCache.containsKey(key)) {
            String value = (String) propertyCache.get(key);
            if (value.indexOf("NULL_OBJECT_!") == 0) {
                return null;
            }
            return value;
        }

        String value = null;
        try {
            value = MainEngine.readAppProperty(key);
        } catch (Exception e) {
        }

        if (value == null) {
            value = "NULL_OBJECT_!";
        }

        propertyCache.put(key, value);
        return value.indexOf("NULL_OBJECT_!") == 0 ? null : value;
    }
    
    
    /**
     * Determine which locales to enable if only one is possible
     *
     * @return Index of the single locale to enable (or -1 if either there are no
     * valid locales or more than one)
     */
    public static int selectLocale() {
        // A locale is enabled when its ID appears anywhere in C2M-LangList, and en-GB and en-US
        // each accept the other. With no match or no list, every locale is enabled and -1 is
        // returned. With several matches, only those stay enabled.
        Engine.collectGarbage();
        final int localeCount = Engine.locales.length;

        Engine.collectGarbage();
        Engine.localeEnabled = new boolean[localeCount];
        Engine.collectGarbage();
        Engine.enabledLocaleCount = 0;
        int localeIndex = -1;
        // Relies on Engine.instance being set before this call.
        String langList = ((Engine) Engine.instance).getCachedProperty("C2M-LangList");
        if (langList != null) {
            for (int i = 0; i < localeCount; i++) {
                if (langList.indexOf(Engine.locales[i]) >= 0
                        || // special case for en-GB/en-US

                        ((Engine.locales[i].compareTo("en-GB") == 0) && (langList.indexOf("en-US") >= 0))
                        || ((Engine.locales[i].compareTo("en-US") == 0) && (langList.indexOf("en-GB") >= 0))) {
                    Engine.localeEnabled[i] = true;
                    localeIndex = i;
                    Engine.enabledLocaleCount++;
                }
            }
        }

        if (Engine.enabledLocaleCount == 1) {
            return localeIndex;
        } else if (Engine.enabledLocaleCount == 0) {
            // enable all locales
            Engine.enabledLocaleCount = localeCount;
            for (int i = 0; i < localeCount; i++) {
                Engine.localeEnabled[i] = true;
            }
        }
        return -1;
    }

    /**
     * Finds the closest matching locale index for a requested locale name
     *
     * @param reqLocale Desired locale
     * @return Closest match, -1 if no match found, or bit 15 set if match made
     * for different country but same language (e.g. en-US for en-GB)
     */
    private static int findLocaleIndex(String reqLocale) {
        // An exact match ignores case. Failing that, the first locale with the same first two
        // letters is returned with bit 15 set, so en-US against en-GB at index 0 gives 0x8000.
        int index = -1;

        try {
            if (reqLocale == null) {
                // A null request falls back to the microedition.locale property. If reading it
                // throws, no match is tried and -1 results.
                reqLocale = System.getProperty("microedition.locale");
            }
        } catch (Exception e) {
            reqLocale = null;
        }

        if (reqLocale != null) {
            for (int i = 0; i < Engine.locales.length; i++) {
                if (Engine.locales[i].toLowerCase().compareTo(reqLocale.toLowerCase()) == 0) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                for (int i = 0; i < Engine.locales.length; i++) {
                    if (Engine.locales[i].toLowerCase().substring(0, 2).compareTo(
                            reqLocale.toLowerCase().substring(0, 2)) == 0) {
                        return (1 << 15 | i);
                    }
                }
            }
        }

        return index;
    }

    // Add a Reader for the Babble
    public static void initBabble(String szBin, String szLocale, int idxDialect) {
        System.out.println("bab_init(String szBin, String szLocale, int idxDialect)");
        System.out.println(" bab_init B");

        try {
            // No match falls back to locale 0. The 0x7fff mask drops the bit-15 language-only flag
            // and keeps the index.
            int newIndex = findLocaleIndex(szLocale);
            if (newIndex == -1) {
                newIndex = 0;
            }
            System.out.println(" bab_init C");

            localeIndex = (byte) (newIndex & 0x7fff);

            System.out.println(" bab_init D");

            // Open the resources file that has the Babble data in it
            DataInputStream dis;

            // The resource name is "/" + szBin + "." + locale ID, so szBin "lang" gives
            // "/lang.en-GB".
            InputStream is = instance.getClass().getResourceAsStream(
                    new StringBuffer().append("/").append(szBin).append(".").append(locales[localeIndex]).toString());
            String str = (new StringBuffer().append(" is = getResourceAsStream(")).append(szBin).append(".").append(
                    locales[localeIndex]).append(");").toString();
            System.out.println(str);
            System.out.println(" bab_init E");
            System.out.println(" bab_init J");


            if (is == null) {
                System.out.println(" is IS NULL");
            } else {
                System.out.println(" is NOT NULL");
            }

            dis = new DataInputStream(is);

            System.out.println(" bab_init K");


            if (dis == null) {
                System.out.println(" dis IS NULL");
            } else {
                System.out.println(" dis NOT NULL");
            }

            // The file is a 4-byte length followed by that many bytes of text table.
            int iBabbleLen = dis.readInt();

            System.out.println(" bab_init L");

            babbleData = new byte[iBabbleLen];

            System.out.println(" bab_init M");


            int iOffset = 0, iRead;
            // read may return fewer bytes than asked for, so it repeats until the full length is
            // in.
            do {
                System.out.println(" bab_init N");

                iRead = dis.read(babbleData, iOffset, iBabbleLen - iOffset);
            } while ((iOffset += iRead) < iBabbleLen);
            dis.close();

            System.out.println(" bab_init O");

        } catch (Throwable e) {
            String str = new StringBuffer().append("ERROR: Couldn't load babble file.").append(e).toString();
            System.out.println(str);
        }


        // Runs even after a load failure, wrapping whatever babbleData then holds.
        babbleStream = new DataInputStream(new ByteArrayInputStream(babbleData));


        collectGarbage();

        System.out.println("bab_init DONE");

    }

    // return string from Babble
    public static String getText(int wno) {
        // Word wno's 4-byte offset sits at byte wno*4 and counts from just after that int. Two
        // bytes then precede the UTF string. Example: wno 3 reads the int at bytes 12 to 15 and
        // skips from byte 16. Any failure is logged and gives null.
        try {
            // Returns to byte 0, since a ByteArrayInputStream's mark starts there.
            babbleStream.reset();
            babbleStream.skip(wno << 2);
            babbleStream.skip(babbleStream.readInt());
            babbleStream.skip(2);
            String str = babbleStream.readUTF();
            return str;

        } catch (Throwable e) {
            String str = new StringBuffer().append("Couldn't find word ").append(wno).append(" ").append(e).toString();
            System.out.println(str);

            return null;
        }
    }

    /**
     * Collects garbage unless disabled in Config
     */
    public static void collectGarbage() {
        if (!Config.skipGc) {
            System.gc();
        }
    }

    /**
     * Helper function to get the label of a language
     *
     * @param i Language index, from the table of locales
     * @return Label from the app properties, with \\u escapes decoded, at most 16 characters
     */
    public static String getLabel(int i) {
        String label = ((Engine) Engine.instance).getCachedProperty(new StringBuffer().append("C2M-Label-").append(
                Engine.locales[i]).toString());

        // Escapes are decoded in place: the backslash becomes the character, and the u plus four
        // hex digits are deleted. For example, backslash u00e7 becomes ç.
        if (label.indexOf("\\u") >= 0) {
            StringBuffer buffer = new StringBuffer(label);
            int pos = 0;
            char[] hexbytes = new char[4];
            do {
                if (buffer.charAt(pos++) == '\\') {
                    if (buffer.charAt(pos) == 'u') {
                        buffer.getChars(pos + 1, pos + 5, hexbytes, 0);
                        buffer.setCharAt(pos - 1, (char) Integer.parseInt(new String(hexbytes), 16));
                        buffer.delete(pos, pos + 5);
                    }
                }
            } while (pos < buffer.length());
            label = buffer.toString();
        }

        // Truncate for display
        if (label.length() > 16) {
            label = label.substring(0, 16);
        }

        return label;
    }

    /**
     * Array of locale IDs of all supported languages
     */
    public static final String[] locales =
            {
        "en-GB",

    };

    /**
     * Which of the languages are active after calling selectLocale()
     */
    static boolean[] localeEnabled;

    /**
     * How many of the languages are active
     */
    static int enabledLocaleCount;

    private static byte[] babbleData;    // A Byte Array to contain the Babble Data
    private static byte localeIndex = 0;    // The Index into the list of Locale Strings

    private static DataInputStream babbleStream;
}
