/**
 * A UFO, with its warning and beam animations.
 */
public final class Enemy {

    final SkydiveScene owner;
    boolean fromLeft;
    boolean entered;
    int width;
    int height;
    int velocity;
    int posX;
    int posY;
    Animation markAnim;
    Animation leftArrowAnim;
    Animation rightArrowAnim;
    Animation beamAnim;
    int beamTimer;

    int targetIndex;
    boolean finished;
    boolean gone;
    boolean hitFlash;
    int bonusTimer;
    int captured;
    boolean hovering;

    int crackX;
    int health;
    boolean initialized;
    boolean leaving;
    int beamOffset;
    int crackY;
    int targetX;
    int targetY;
    int warningCount;

    boolean pulling;
    
    /**
     * Creates an enemy at the given position.
     * If spawned at x<0, initially moves right (+velocity); if spawned off-screen right, moves left.
     */
    public Enemy(SkydiveScene owner, int x, int y) {
        this.owner = owner;
        int screenW = MainEngine.getScreenWidth();

        this.posX = x;
        this.posY = y;
        this.width = 48;
        this.height = 32;
        this.hovering = false;

        // Starting health comes from the global difficulty flag as it stands at construction: 3 in
        // easy mode, otherwise 5.
        if (Options.easyMode) {
            health = 3;
        }
        else {
            health = 5;
        }
        // Horizontal speed scales with screen width. On a 240-pixel screen it is 240/20+1 = 13 per
        // step, negated when entering from the right. An x from 0 to screenW matches neither
        // branch and leaves velocity at 0 and fromLeft false.
        if (x < 0) {
            this.fromLeft = true;
            velocity = screenW / 20 + 1;
        }
        else if (x > screenW) {
            this.fromLeft = false;
            velocity = -(screenW / 20 + 1);
        }
        // With the height fixed at 32, this is 16.
        this.beamOffset = this.height / 2;
        this.targetIndex = -1;

        // The three warning animations step every second tick and then hold their last frame,
        // while the beam loops on every tick.
        markAnim = new Animation(owner, owner.warningMarkFrames, 2, false);
        leftArrowAnim = new Animation(owner, owner.warningLeftFrames, 2, false);
        rightArrowAnim = new Animation(owner, owner.warningRightFrames, 2, false);
        beamAnim = new Animation(owner, owner.ufoBeamFrames, 1, true);
        markAnim.frameIndex = 0;
        leftArrowAnim.frameIndex = 0;
        rightArrowAnim.frameIndex = 0;
        beamAnim.frameIndex = 0;
    }
}
