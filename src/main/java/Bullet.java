public final class Bullet {
    int spawnTime;
    int posX;
    int posY;
    int width;
    int height;
    int speed;
    boolean armed;
    boolean striking;
    int strikeTimer;
    Animation markAnim;
    Animation leftArrowAnim;
    Animation rightArrowAnim;
    boolean fromLeft;
    int warningCount;
    boolean warned;
    boolean finished;
    boolean gone;
    final SkydiveScene owner;

    public Bullet(SkydiveScene engine, int startX, int startY) {
        this.owner = engine;
        spawnTime = MainEngine.getScreenWidth();
        armed = true;
        int screenWidth = MainEngine.getScreenWidth();

        posX = startX;
        posY = startY;
        width = 50;
        height = 25;

        if (startX < 0) {
            fromLeft = true;
            speed = 1;
        } else if (startX > screenWidth) {
            fromLeft = false;
            speed = -1;
        }

        markAnim = new Animation(engine, engine.warningMarkFrames, 2, false);
        leftArrowAnim = new Animation(engine, engine.warningLeftFrames, 2, false);
        rightArrowAnim = new Animation(engine, engine.warningRightFrames, 2, false);

        markAnim.frameIndex = 0;
        leftArrowAnim.frameIndex = 0;
        rightArrowAnim.frameIndex = 0;
    }

    public final void scrollOff() {
        if (posX > -100) {
            posX += owner.scrollSpeed;
        } else {
            gone = true;
        }
    }

    public final void move() {
        if (warned) {
            posX += speed;

            if (fromLeft && posX > spawnTime + 50) {
                finished = true;
                return;
            }

            if (!fromLeft && posX < -50) {
                finished = true;
            }
        }
    }

}
