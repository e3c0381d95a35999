/**
 * Half-open point-in-rectangle test: left and top edges count, right and bottom don't.
 */
public final class Geometry {
    public static boolean pointInRect(int px, int py, int rx, int ry, int rw, int rh) {
        return px >= rx && px < rx + rw && py >= ry && py < ry + rh;
    }
}
