public final class Wave {
    int posX;
    int posY;
    int speed;
    int dropLimitX;
    int dropsLeft;
    int dropInterval;
    boolean gone;
    final SkydiveScene owner;

    public Wave(SkydiveScene engine, int timerOffset, int lane) {
        this.owner = engine;
        int screenWidth = MainEngine.getScreenWidth();
        engine.chosenSlot = -1;
        posX = screenWidth + timerOffset;
        this.posY = lane;
        speed = -4;
        dropInterval = 15 + Math.abs(engine.random.nextInt()) % 10 - engine.waveNumber;
        // from wave 15 on the roll can take the interval to zero: the plane then drops every frame
        if (dropInterval == 0)
            dropInterval = 1;
        if (dropLimitX < screenWidth - (Options.sideMargin >> 1))
            dropLimitX = screenWidth * 2 / 3;
        if (engine.waveDelays[engine.waveNumber - 1] > 4)
            dropsLeft = Math.abs(engine.random.nextInt()) % 4 + 1;
        else
            dropsLeft = 1;
    }
}
