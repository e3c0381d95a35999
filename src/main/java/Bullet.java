/**
 * Holds one projectile in the skydive scene. It starts beyond one side of the screen with
 * warning-mark and arrow animations, crosses the screen once warned, and is flagged finished when
 * 50 pixels past the far edge. scrollOff instead shifts it by the scene's scroll speed until it is
 * gone.
 */
public final class Bullet {
    int rightEdge;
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

    public Bullet(SkydiveScene scene, int startX, int startY) {
        this.owner = scene;
        rightEdge = MainEngine.getScreenWidth();
        armed = true;
        int screenWidth = MainEngine.getScreenWidth();

        posX = startX;
        posY = startY;
        width = 50;
        height = 25;

        // A start x within the screen matches neither branch, leaving speed 0 and fromLeft false.
        if (startX < 0) {
            fromLeft = true;
            speed = 1;
        } else if (startX > screenWidth) {
            fromLeft = false;
            speed = -1;
        }

        markAnim = new Animation(scene, scene.warningMarkFrames, 2, false);
        leftArrowAnim = new Animation(scene, scene.warningLeftFrames, 2, false);
        rightArrowAnim = new Animation(scene, scene.warningRightFrames, 2, false);

        markAnim.frameIndex = 0;
        leftArrowAnim.frameIndex = 0;
        rightArrowAnim.frameIndex = 0;
    }

    public final void scrollOff() {
        // Sets gone, and stops moving, once posX is -100 or less.
        if (posX > -100) {
            posX += owner.scrollSpeed;
        } else {
            gone = true;
        }
    }

    public final void move() {
        // Does nothing until warned is set; rightEdge is the screen width taken at construction.
        if (warned) {
            posX += speed;

            if (fromLeft && posX > rightEdge + 50) {
                finished = true;
                return;
            }

            if (!fromLeft && posX < -50) {
                finished = true;
            }
        }
    }

}
