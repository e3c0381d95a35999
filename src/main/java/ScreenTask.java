/**
 * Wraps a Screen as a Runnable; run just calls execute.
 */
public abstract class ScreenTask extends Screen implements Runnable {

	public void run() {
		execute();
	}
}
