/**
 * A rectangular touch region that TouchRegions hit-tests
 */
final class Region {
    /**
     * Fields are not final, so bounds and hit values can be changed after construction.
     */
    int x;
    int y;
    int width;
    int height;
    int hitId;
    int hitTag;

    /**
     * Stores each argument unchecked, so negative or zero sizes are kept.
     */
    Region(int x, int y, int width, int height, int hitId, int hitTag) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.hitId = hitId;
        this.hitTag = hitTag;
    }
}
