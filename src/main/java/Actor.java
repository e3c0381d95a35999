public final class Actor {
    final SkydiveScene owner;
    Animation animation;
    int x;
    int y;
    int width;
    int height;
    int type;
    int state;
    boolean visible;
    int facing;
    boolean movingLeft;
    boolean blinking;
    int speed;
    int maxHealth;
    int frame;
    
    int pace;
    boolean bouncing;
    boolean grounded;
    int centerY;
    boolean dying;
    boolean shooting;
    boolean flipped;
    
    public Actor(SkydiveScene owner, int x, int y, int type) {
        this.owner = owner;
        final int sw = MainEngine.getScreenWidth();
        this.x = x;
        this.y = y;
        this.type = type;
        if (type == 0) {
            this.centerY = MainEngine.getScreenHeight() >> 1;
            this.bouncing = true;
            this.maxHealth = 15;
            this.width = 28;
            this.height = 14;
            this.state = 2;
        }
        else {
            if (x > sw) {
                this.movingLeft = false;
            } else if (x < 0) {
                this.movingLeft = true;
            }
            this.width = 52;
            this.height = 34;
            this.state = 0;
            this.speed = 3;
        }
        this.animation = new Animation(owner, owner.fallFrames, 1, true);
        this.animation.frameIndex = 0;
    }
}
