public final class Wave {
    int timer;
    int lane;
    int speed;
    int startY;
    int burstCount;
    int cooldown;
    boolean active;
    final SkydiveScene engine;

    public Wave(SkydiveScene engine, int timerOffset, int lane) {
        this.engine = engine;
        int screenWidth = MainEngine.getScreenWidth();
        engine.x = -1;
        timer = screenWidth + timerOffset;
        this.lane = lane;
        speed = -4;
        cooldown = 15 + Math.abs(engine.random.nextInt()) % 10 - engine.level;
        if (startY < screenWidth - (Options.sideMargin >> 1))
            startY = screenWidth * 2 / 3;
        if (engine.boatTypes[engine.level - 1] > 4)
            burstCount = Math.abs(engine.random.nextInt()) % 4 + 1;
        else
            burstCount = 1;
    }
}
