public final class SpriteEntry {

    final SkydiveScene owner;

    /**
     * Position on screen
     */
    int screenX, screenY;

    /**
     * Type of unit (1 to 4)
     */
    int kind;

    /**
     * Hit width of the unit
     */
    int width;

    /**
     * Horizontal offset (negated speed for types 2 and 4)
     */
    int speed;

    /**
     * Horizontal start offset given to the constructor
     */
    int originX;

    /**
     * X position of the second unit
     */
    int wrapX;

    int targetX;

    boolean gone;

    /**
     * Whether a second unit is present at wrapX
     */
    boolean wrapping;

    int slot;

    boolean arrived;

    /**
     * Starts x pixels past the right screen edge. waveNumber counts from 1 and must be at least 1.
     * Kinds 2 and 4 take the negated wave level as speed. A kind outside 1 to 4 leaves width 0.
     */
    public SpriteEntry(SkydiveScene scene, int x, int y) {
        owner = scene;
        screenX = MainEngine.getScreenWidth() + x;
        screenY = y;
        kind = scene.waveGroups[scene.waveNumber - 1];
        if (kind == 2 || kind == 4) {
            speed = -scene.waveLevels[scene.waveNumber - 1];
        } else {
            speed = 0;
        }
        gone = false;
        if (kind <= 2) {
            width = SkydiveScene.bigShipWidth;
        } else if (kind <= 4) {
            width = SkydiveScene.shipWidth;
        }
        originX = x;
    }
}
