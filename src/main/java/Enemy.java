/**
 * An enemy unit with walk, hurt, attack and death animations.
 */
public final class Enemy {

    final SkydiveScene owner;
    boolean movingRight;
    boolean active;
    int width;
    int height;
    int dx;
    int x;
    int y;
    Animation walkAnimation;
    Animation hurtAnimation;
    Animation attackAnimation;
    Animation deathAnimation;
    int attackTimer;

    int direction;
    boolean attacking;
    boolean hurt;
    boolean shot;
    int hitTimer;
    int deathTimer;
    boolean grounded;

    int health;
    int speed;
    boolean dead;
    boolean facingLeft;
    int halfHeight;
    int flashTimer;
    int stateTimer;
    int phase;
    int mode;

    boolean visible;
    
    /**
     * Creates an enemy at the given position.
     * If spawned at x<0, initially moves right (+dx); if spawned off-screen right, moves left.
     */
    public Enemy(SkydiveScene owner, int x, int y) {
        this.owner = owner;
        int screenW = MainEngine.getScreenWidth();

        this.x = x;
        this.y = y;
        this.width = 48;
        this.height = 32;
        this.grounded = false;

        if (Options.setting27) {
            speed = 3;
        }
        else {
            speed = 5;
        }
        if (x < 0) {
            this.movingRight = true;
            dx = screenW / 20 + 1;
        }
        else if (x > screenW) {
            this.movingRight = false;
            dx = -(screenW / 20 + 1);
        }
        this.halfHeight = this.height / 2;
        this.direction = -1;

        walkAnimation = new Animation(owner, owner.walkFrames, 2, false);
        hurtAnimation = new Animation(owner, owner.hurtFrames, 2, false);
        attackAnimation = new Animation(owner, owner.attackFrames, 2, false);
        deathAnimation = new Animation(owner, owner.deathFrames, 1, true);
        walkAnimation.frameIndex = 0;
        hurtAnimation.frameIndex = 0;
        attackAnimation.frameIndex = 0;
        deathAnimation.frameIndex = 0;
    }
}
