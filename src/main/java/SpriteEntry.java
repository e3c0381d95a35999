public final class SpriteEntry {

    final SkydiveScene owner;

    /**
     * Position on screen
     */
    int screenX, startY;

    /**
     * Type of unit (1 to 4)
     */
    int kind;

    /**
     * Hit width of the unit
     */
    int sizeUnit;

    /**
     * Horizontal offset (negated speed for types 2 and 4)
     */
    int offset;

    /**
     * Horizontal start offset given to the constructor
     */
    int originX;

    /**
     * X position of the second unit
     */
    int secondX;

    int frame;

    boolean done;

    /**
     * Whether a second unit is present at secondX
     */
    boolean hasSecond;

    int counter;

    boolean active;

    public SpriteEntry(SkydiveScene scene, int x, int y) {
        owner = scene;
        screenX = MainEngine.getScreenWidth() + x;
        startY = y;
        kind = scene.kinds[scene.count - 1];
        if (kind == 2 || kind == 4) {
            offset = -scene.speeds[scene.count - 1];
        } else {
            offset = 0;
        }
        done = false;
        if (kind <= 2) {
            sizeUnit = SkydiveScene.bigShipWidth;
        } else if (kind <= 4) {
            sizeUnit = SkydiveScene.shipWidth;
        }
        originX = x;
    }
}
