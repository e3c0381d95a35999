public final class Enemy2 {
    int posX;
    int posY;
    int minX;
    int maxX;
    int speed;
    int dirX;
    int wobble;
    int timer;
    int frame;
    boolean flagA;
    boolean flagB;
    int startX;
    int startY;
    boolean movingRight;
    int cooldown;
    Animation spriteA;
    Animation spriteB;
    Animation spriteC;
    boolean hit;
    boolean dead;
    final SkydiveScene engine;

    public Enemy2(SkydiveScene engine, int startX, int startY) {
        this.engine = engine;
        int screenWidth = MainEngine.getScreenWidth();

        // Save starting position
        posX = startX;
        posY = startY;

        minX = SkydiveScene.boundLeft;
        maxX = SkydiveScene.boundRight;

        timer = 0;
        cooldown = 0;

        // Speed depends on difficulty
        if (Options.easyMode) {
            speed = 3;
        } else {
            speed = 5;
        }

        // Determine direction based on start position
        if (startX < 0) {
            movingRight = true;
            dirX = 3;
        } else if (startX > screenWidth) {
            movingRight = false;
            dirX = -3;
        }

        // Random wobble value
        if (Math.abs(engine.random.nextInt()) % 2 == 0) {
            wobble = -1;
        } else {
            wobble = 0;
        }

        // Load sprites
        spriteA = new Animation(engine, engine.animImageA, 2, false);
        spriteB = new Animation(engine, engine.animImageB, 2, false);
        spriteC = new Animation(engine, engine.animImageC, 2, false);

        spriteA.frameIndex = 0;
        spriteB.frameIndex = 0;
        spriteC.frameIndex = 0;
    }

}
