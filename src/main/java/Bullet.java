public final class Bullet {
    int spawnTime;
    int posX;
    int posY;
    int width;
    int height;
    int speed;
    boolean alive;
    boolean visible;
    int lifeTicks;
    Animation spriteA;
    Animation spriteB;
    Animation spriteC;
    boolean movingRight;
    int phase;
    boolean moving;
    boolean done;
    boolean finished;
    final SkydiveScene engine;

    public Bullet(SkydiveScene engine, int startX, int startY) {
        this.engine = engine;
        spawnTime = MainEngine.getScreenWidth();
        alive = true;
        int screenWidth = MainEngine.getScreenWidth();

        posX = startX;
        posY = startY;
        width = 50;
        height = 25;

        if (startX < 0) {
            movingRight = true;
            speed = 1;
        } else if (startX > screenWidth) {
            movingRight = false;
            speed = -1;
        }

        spriteA = new Animation(engine, engine.animImageA, 2, false);
        spriteB = new Animation(engine, engine.animImageB, 2, false);
        spriteC = new Animation(engine, engine.animImageC, 2, false);

        spriteA.frameIndex = 0;
        spriteB.frameIndex = 0;
        spriteC.frameIndex = 0;
    }

    public final void advance() {
        if (posX > -100) {
            posX += engine.scrollSpeed;
        } else {
            finished = true;
        }
    }

    public final void move() {
        if (moving) {
            posX += speed;

            if (movingRight && posX > spawnTime + 50) {
                done = true;
                return;
            }

            if (!movingRight && posX < -50) {
                done = true;
            }
        }
    }

}
