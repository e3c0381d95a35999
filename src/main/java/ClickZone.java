/**
 * Holds one diver's position, motion and state flags, plus the animations built from the owning
 * scene's frame sets. The constructor starts the diver closed and launching, with every animation
 * rewound to its first frame. The query methods read the owner's boat slots, random source and
 * wind mode. isOffscreen tests whether the diver has passed the ground line less a margin.
 * isOverShip tests whether the diver is over a boat, rollBonus draws a one-in-four chance, and
 * isNear tests a touch point against the open chute.
 */
public final class ClickZone {

    boolean abducted;
    boolean chuteOpen;
    boolean closed;
    boolean bonusPending;
    boolean crashed;
    boolean finished;
    boolean gone;
    boolean landed;
    boolean leaningLeft;
    boolean leaningRight;
    boolean opening;
    boolean launching;
    boolean pushLeft;
    boolean pushRight;
    boolean shocked;
    boolean shredded;
    boolean sinking;
    boolean tooLow;
    final SkydiveScene owner;
    int boatIndex;
    int posX;
    int posY;
    int width;
    int height;
    int bonusOffset;
    int halfHeight;
    int velocityX;
    int velocityY;
    int fallRate;
    Animation splashAnim;
    Animation franticAnim;
    // Animations
    Animation launchAnim;
    Animation lowOpenAnim;
    Animation shredAnim;
    Animation openAnim;
    Animation openingAnim;
    Animation shockAnim;
    Animation landingAnim;
    Animation crashAnim;

    public ClickZone(SkydiveScene scene, int x, int y) {
        owner = scene;
        posX = x;
        posY = y;
        halfHeight = 0;
        pushLeft = false;
        chuteOpen = false;
        closed = true;
        bonusPending = false;
        crashed = false;
        finished = false;
        gone = false;
        opening = false;
        launching = true;
        franticAnim = new Animation(scene, scene.franticFrames, 1, true);
        launchAnim = new Animation(scene, scene.launchFrames, 1, false);
        lowOpenAnim = new Animation(scene, scene.openWaterFrames, 1, true);
        shredAnim = new Animation(scene, scene.shredFrames, 1, true);
        openAnim = new Animation(scene, Engine.game.openDiverFrames, 1, true);
        openingAnim = new Animation(scene, scene.openingFrames, 1, false);
        shockAnim = new Animation(scene, scene.electrocuteFrames, 1, true);
        landingAnim = new Animation(scene, scene.openLandingFrames, 1, false);
        crashAnim = new Animation(scene, scene.closedShipFrames, 1, false);
        if (!Game.lowMemory) {
            // The splash animation exists only when memory is not low, so splashAnim stays null
            // otherwise and every use of it needs the same guard.
            splashAnim = new Animation(scene, scene.splashFrames, 1, true);
        }
        // Same lowMemory guard as above, because splashAnim is null when memory is low.
        if (!Game.lowMemory) {
            splashAnim.frameIndex = 0;
        }
        franticAnim.frameIndex = 0;
        launchAnim.frameIndex = 0;
        lowOpenAnim.frameIndex = 0;
        shredAnim.frameIndex = 0;
        openAnim.frameIndex = 0;
        openingAnim.frameIndex = 0;
        shockAnim.frameIndex = 0;
        landingAnim.frameIndex = 0;
        crashAnim.frameIndex = 0;
        velocityX = 0;
        // Fall rate is the scene's height-scaled value for 4, so descent speed tracks screen
        // height.
        fallRate = SkydiveScene.scaleForHeight(4);
    }

    public final boolean isOffscreen() {
        // halfHeight counts twice, once below the centre and once off the ground line, and half
        // the banner height is also removed; e.g. groundY 300, bannerHeight 40, halfHeight 10
        // gives true once posY exceeds 270. With the constructor's halfHeight of 0 this is simply
        // posY > groundY - bannerHeight/2.
        if (posY + halfHeight > SkydiveScene.groundY - halfHeight - Options.bannerHeight / 2) {
            return true;
        }
        return false;
    }

    public final boolean isOverShip() {
        boolean ret = false;
        // Both boat slots are checked without an early exit, so boatIndex ends on the last
        // matching slot; e.g. a diver over slots 0 and 1 records 1.
        for (int i = 0; i < 2; i++) {
            if (owner.boats[i] != null) {
                // Bounds are inclusive: with bigShipWidth 60 and screenX 100, posX 70 through 130
                // counts as over the ship.
                if (owner.boats[i].kind == 1 && posX >= owner.boats[i].screenX - SkydiveScene.bigShipWidth / 2
                        && posX <= owner.boats[i].screenX + SkydiveScene.bigShipWidth / 2) {
                    boatIndex = i;
                    ret = true;
                }
                if (owner.boats[i].kind == 2) {
                    // Kind 2 also matches at its second position wrapX when wrapping is set, still
                    // using the big-ship width.
                    if ((posX >= owner.boats[i].screenX - SkydiveScene.bigShipWidth / 2
                            && posX <= owner.boats[i].screenX + SkydiveScene.bigShipWidth / 2)
                            || (owner.boats[i].wrapping && posX >= owner.boats[i].wrapX - SkydiveScene.bigShipWidth / 2
                            && posX <= owner.boats[i].wrapX + SkydiveScene.bigShipWidth / 2)) {
                        boatIndex = i;
                        ret = true;
                    }
                }
                if (owner.boats[i].kind == 3 && posX >= owner.boats[i].screenX - SkydiveScene.shipWidth / 2
                        && posX <= owner.boats[i].screenX + SkydiveScene.shipWidth / 2) {
                    boatIndex = i;
                    ret = true;
                }
                // the second-position test here applies to every kind
                if ((owner.boats[i].kind == 4 && posX >= owner.boats[i].screenX - SkydiveScene.shipWidth / 2
                        && posX <= owner.boats[i].screenX + SkydiveScene.shipWidth / 2)
                        || (owner.boats[i].wrapping && posX >= owner.boats[i].wrapX - SkydiveScene.shipWidth / 2
                        && posX <= owner.boats[i].wrapX + SkydiveScene.shipWidth / 2)) {
                    boatIndex = i;
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Rolls whether a chute the player opens earns the landing bonus: one in four does
     */
    public final boolean rollBonus() {
        // Math.abs keeps the remainder non-negative; Integer.MIN_VALUE stays negative, but its
        // remainder by 4 is 0, so it counts as a hit.
        return Math.abs(owner.random.nextInt()) % 4 == 0;
    }

    public final boolean isNear(int x, int y) {
        // Touches count only with the chute open and wind mode non-zero, inside a box 100 wider
        // and 100 taller than the diver and centred on it. For example, width 40 and height 60
        // give a 140 by 160 box from posX-70 and posY-80.
        if (chuteOpen && owner.windMode != 0 && Geometry.pointInRect(x, y, posX - (width + 100) / 2, posY - (height + 100) / 2,
                width + 100, height + 100)) {
            return true;
        }
        return false;
    }
}
