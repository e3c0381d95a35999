/**
 * Holds the position, size and per-frame flags of one scene object, which the constructor sets up
 * in one of two shapes. Type 0 starts rising toward half the screen height at velocity 15, while
 * every other type moves sideways at speed 3. Each object gets its own looping splash animation.
 */
public final class Actor {
    final SkydiveScene owner;
    Animation splashAnim;
    int posX;
    int posY;
    int width;
    int height;
    int type;
    int bonusType;
    boolean caught;
    int bonusTimer;
    boolean movingRight;
    boolean collected;
    int speed;
    int velocity;
    int bonusOffset;
    
    int puffTimer;
    boolean rising;
    boolean finished;
    int peakY;
    boolean gone;
    boolean puffed;
    boolean splashing;
    
    public Actor(SkydiveScene owner, int x, int y, int type) {
        this.owner = owner;
        final int sw = MainEngine.getScreenWidth();
        this.posX = x;
        this.posY = y;
        this.type = type;
        if (type == 0) {
            this.peakY = MainEngine.getScreenHeight() >> 1;
            this.rising = true;
            this.velocity = 15;
            this.width = 28;
            this.height = 14;
            this.bonusType = 2;
        }
        else {
            // An x that lies on screen matches neither branch, so movingRight keeps its default of
            // false.
            if (x > sw) {
                this.movingRight = false;
            } else if (x < 0) {
                this.movingRight = true;
            }
            this.width = 52;
            this.height = 34;
            this.bonusType = 0;
            this.speed = 3;
        }
        this.splashAnim = new Animation(owner, owner.splashFrames, 1, true);
        this.splashAnim.frameIndex = 0;
    }
}
