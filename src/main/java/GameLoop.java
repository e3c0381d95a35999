/**
 * Main game thread.
 * Runs the core game loop: idle detection, screen repainting,
 * frame rate control, and shutdown.
 */
public final class GameLoop implements Runnable {

    /** The Canvas instance used for rendering and repainting */
    private GameCanvas canvas;

    /** Timestamp of the last frame start (used for frame rate limiting) */
    private static long lastFrameTime = 0L;

    /** Timestamp of the previous tick (used for idle detection) */
    public static long lastTickTime = 0L;

    public GameLoop(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Main game loop body.
     * Continuously: checks idle timeout, triggers repaint, throttles frame rate,
     * until the application is marked as destroyed.
     */
    public final void run() {
        do {
            // ---- Idle Detection ----
            if (Config.checkIdle) {
                // If too much time passed since the previous tick, notify the active screen
                if (lastTickTime != 0L && System.currentTimeMillis() - lastTickTime > Config.idleTimeoutMs) {
                    // Game screens pause Engine.game; every other screen pauses Engine.scene.
                    if (GameCanvas.screen instanceof Game) {
                        Engine.game.pause();
                    } else {
                        Engine.scene.pause();
                    }
                }
                lastTickTime = System.currentTimeMillis();
            }
            // ---- Render Frame ----
            lastFrameTime = System.currentTimeMillis();
            // Request a paint cycle
            canvas.repaint();
            // serviceRepaints blocks until paint finishes, so elapsed below includes paint time.
            if (!Config.noServiceRepaints) {
                canvas.serviceRepaints();
            }
            // ---- Frame Rate Limiting ----
            long elapsed = System.currentTimeMillis() - lastFrameTime;
            long delay = 60L;
            if (Config.limitFrames) {
                delay = Config.frameDelayMs;
            }
            // Frame budget: with the default 60 ms and a 20 ms paint, the sleep is 40 ms. At least
            // 5 ms is always slept so other threads get time.
            long sleepTime = delay - elapsed;
            if (sleepTime < 5L) {
                sleepTime = 5L;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ie) {
                // Sleep interrupted - continue
            }
            // ---- Exit Condition ----
        } while (!Engine.destroyed);
        // ---- Shutdown Sequence ----
        // Open exit URL if configured
        if (Config.openUrlOnExit && Game.exitUrlSet) {
            // Order is exit URL request, then destroyApp, then notifyDestroyed. Failures are
            // swallowed so notifyDestroyed is always reached.
            try {
                Engine.instance.platformRequest(Game.exitUrl);
            } catch (Exception ignored) {}
        }
        // Destroy the MIDlet
        try {
            Engine.instance.destroyApp(true);
        } catch (Exception ignored) {}
        // Notify the platform that the MIDlet is destroyed
        Engine.instance.notifyDestroyed();
    }
}
