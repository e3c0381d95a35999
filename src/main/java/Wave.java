/**
 * Holds one plane of a wave. It starts offsetX beyond the right edge, moving left at 4, with a
 * drop interval and drop count rolled from the scene's random source and the current wave's
 * settings.
 */
public final class Wave {
    int posX;
    int posY;
    int speed;
    int dropLimitX;
    int dropsLeft;
    int dropInterval;
    boolean gone;
    final SkydiveScene owner;

    public Wave(SkydiveScene scene, int offsetX, int y) {
        this.owner = scene;
        int screenWidth = MainEngine.getScreenWidth();
        scene.chosenSlot = -1;
        posX = screenWidth + offsetX;
        this.posY = y;
        speed = -4;
        // Example: wave 3 with a roll of 4 gives 15 + 4 - 3 = 16.
        dropInterval = 15 + Math.abs(scene.random.nextInt()) % 10 - scene.waveNumber;
        // from wave 15 on the roll can take the interval to zero: the plane then drops every frame
        if (dropInterval == 0)
            dropInterval = 1;
        // dropLimitX is still 0 here, so a positive threshold sets it to two thirds of the screen
        // width, 160 for a width of 240.
        if (dropLimitX < screenWidth - (Options.sideMargin >> 1))
            dropLimitX = screenWidth * 2 / 3;
        if (scene.waveDelays[scene.waveNumber - 1] > 4)
            dropsLeft = Math.abs(scene.random.nextInt()) % 4 + 1;
        else
            dropsLeft = 1;
    }
}
