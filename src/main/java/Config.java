import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * This build's device settings and platform calls:
 * a 240x400 touch phone with keys (MicroEmulator).
 */
public final class Config {

    /*
     * Controls
     */
    public static boolean keysOnly;
    public static boolean hybridControls;
    public static boolean skipRegions;

    /*
     * Screen
     */
    public static boolean fixedSize;
    public static int fixedWidth = 240;
    public static int fixedHeight = 400;
    public static int widthAdjust;
    public static int heightAdjust;
    public static boolean useOffscreen;
    public static boolean largeFontOnly;

    /*
     * Game loop
     */
    public static boolean noServiceRepaints;
    public static boolean limitFrames;
    public static long frameDelayMs = 60L;
    public static boolean checkIdle;
    public static long idleTimeoutMs = 3000L;
    public static boolean resetClock;
    public static boolean keepRunning;
    public static boolean skipGc;

    /*
     * Platform
     */
    public static boolean saveOnPause;
    public static boolean showInterstitial;
    public static boolean openUrlOnExit;

    /** Left and right soft keys of this phone */
    private static final int SOFT_LEFT = -6;
    private static final int SOFT_RIGHT = -7;

    /** The music player and the track it plays (-1: none) */
    private static Player player;
    private static int playerTrack = -1;

    /** Set once the phone fails to play music, so it is not tried every frame */
    private static boolean musicFailed;

    /**
     * Sets this build's device settings
     */
    public static void init() {
        // fixedWidth, fixedHeight and the adjust values are not set here and keep their field
        // values.
        keysOnly = false;
        hybridControls = true;
        skipRegions = false;
        fixedSize = false;
        useOffscreen = false;
        largeFontOnly = false;
        noServiceRepaints = false;
        limitFrames = false;
        checkIdle = true;
        resetClock = true;
        keepRunning = false;
        skipGc = false;
        saveOnPause = true;
        showInterstitial = false;
        openUrlOnExit = false;
    }

    /**
     * Turns the soft keys into the pause (1000) and back (1001) codes
     * that MainEngine.mapKeyCode reads; other keys pass unchanged
     */
    public static int translateKey(Canvas canvas, int keyCode) {
        if (keyCode == SOFT_LEFT) {
            return 1000;
        }
        if (keyCode == SOFT_RIGHT) {
            return 1001;
        }
        return keyCode;
    }

    /**
     * Paints a platform overlay over the canvas; this phone has none
     *
     * @return true if an overlay was painted instead of the screen
     */
    public static boolean handleOverlay(Canvas canvas, Graphics g) {
        // Always false, so the screen is always painted normally.
        return false;
    }

    public static void clearOverlay() {
    }

    /**
     * Saves the game state
     */
    public static void saveState() {
        Engine.gameStorage.save();
    }

    /**
     * Plays a music track
     *
     * @param track 0 for the first track, 1 for the second
     * @param loops loop count, -1 for ever
     */
    public static void playMusic(int track, int loops) {
        // Closes any earlier player first, so at most one plays; this runs even when music has
        // failed.
        stopMusic();
        // musicFailed is never cleared, so after one failure every later call returns here.
        if (musicFailed) {
            return;
        }
        InputStream in = null;
        // Track 0 loads /music1.mid and track 1 loads /music2.mid. On success the player owns the
        // stream, so it is closed only on failure.
        try {
            in = "".getClass().getResourceAsStream(new StringBuffer().append("/music").append(track + 1).append(".mid").toString());
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(loops);
            player.start();
            playerTrack = track;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Music failed: ").append(e).toString());
            musicFailed = true;
            // createPlayer may have succeeded before start threw, so that player is closed too.
            stopMusic();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * @return whether the given track is playing
     */
    public static boolean isPlaying(int track) {
        // A player that has finished its loops leaves STARTED, so this turns false without
        // stopMusic.
        return player != null && playerTrack == track && player.getState() == Player.STARTED;
    }

    public static void stopMusic() {
        if (player != null) {
            // A failure to stop is ignored so that close and the reset below still run.
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
        // Reset even with no player, so isPlaying is false for every track.
        playerTrack = -1;
    }
}
