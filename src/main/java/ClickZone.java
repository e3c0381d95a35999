public final class ClickZone {

    boolean selected;
    boolean visible;
    boolean enabled;
    boolean pressed;
    boolean highlighted;
    boolean dragging;
    boolean focused;
    boolean locked;
    boolean animating;
    boolean hasPrimary;
    boolean reversed;
    boolean repeating;
    boolean hovered;
    boolean scrollable;
    boolean flipped;
    boolean bounded;
    boolean wrapping;
    boolean ready;
    final SkydiveScene owner;
    int hitIndex;
    int touchY;
    int posY;
    int width;
    int height;
    int phase;
    int offset;
    int stateFlag;
    int spacing;
    int animFrame;
    Animation primaryImage;
    Animation secondaryImage;
    // Animations
    Animation iconA;
    Animation iconB;
    Animation iconC;
    Animation iconD;
    Animation iconE;
    Animation iconF;
    Animation iconG;
    private Animation iconH;
    Animation iconI;

    public ClickZone(SkydiveScene scene, int x, int y) {
        owner = scene;
        touchY = x;
        posY = y;
        offset = 0;
        locked = false;
        visible = false;
        enabled = true;
        pressed = false;
        highlighted = false;
        dragging = false;
        focused = false;
        reversed = false;
        repeating = true;
        secondaryImage = new Animation(scene, scene.secondaryFrames, 1, true);
        iconA = new Animation(scene, scene.iconFramesA, 1, false);
        iconB = new Animation(scene, scene.iconFramesB, 1, true);
        iconC = new Animation(scene, scene.iconFramesC, 1, true);
        iconD = new Animation(scene, Engine.game.sharedFramesD, 1, true);
        iconE = new Animation(scene, scene.iconFramesE, 1, false);
        iconF = new Animation(scene, Engine.game.sharedFramesF, 1, true);
        iconG = new Animation(scene, scene.iconFramesG, 1, false);
        iconH = new Animation(scene, scene.iconFramesH, 1, true);
        iconI = new Animation(scene, scene.iconFramesI, 1, false);
        new Animation(scene, scene.shipFrames, 1, true);
        if (!Game.lowMemory) {
            primaryImage = new Animation(scene, scene.primaryFrames, 1, true);
        }
        if (!Game.lowMemory) {
            primaryImage.frameIndex = 0;
        }
        secondaryImage.frameIndex = 0;
        iconA.frameIndex = 0;
        iconB.frameIndex = 0;
        iconC.frameIndex = 0;
        iconD.frameIndex = 0;
        iconE.frameIndex = 0;
        iconF.frameIndex = 0;
        iconG.frameIndex = 0;
        iconH.frameIndex = 0;
        iconI.frameIndex = 0;
        stateFlag = 0;
        animFrame = SkydiveScene.scaleForHeight(4);
    }

    public final boolean isOffscreen() {
        if (posY + offset > SkydiveScene.groundY - offset - Options.bannerHeight / 2) {
            return true;
        }
        return false;
    }

    public final boolean detectHit() {
        boolean ret = false;
        for (int i = 0; i < 2; i++) {
            if (owner.boats[i] != null) {
                if (owner.boats[i].kind == 1 && touchY >= owner.boats[i].screenX - SkydiveScene.bigShipWidth / 2
                        && touchY <= owner.boats[i].screenX + SkydiveScene.bigShipWidth / 2) {
                    hitIndex = i;
                    ret = true;
                }
                if (owner.boats[i].kind == 2) {
                    if ((touchY >= owner.boats[i].screenX - SkydiveScene.bigShipWidth / 2
                            && touchY <= owner.boats[i].screenX + SkydiveScene.bigShipWidth / 2)
                            || (owner.boats[i].hasSecond && touchY >= owner.boats[i].secondX - SkydiveScene.bigShipWidth / 2
                            && touchY <= owner.boats[i].secondX + SkydiveScene.bigShipWidth / 2)) {
                        hitIndex = i;
                        ret = true;
                    }
                }
                if (owner.boats[i].kind == 3 && touchY >= owner.boats[i].screenX - SkydiveScene.shipWidth / 2
                        && touchY <= owner.boats[i].screenX + SkydiveScene.shipWidth / 2) {
                    hitIndex = i;
                    ret = true;
                }
                // the second-position test here applies to every kind
                if ((owner.boats[i].kind == 4 && touchY >= owner.boats[i].screenX - SkydiveScene.shipWidth / 2
                        && touchY <= owner.boats[i].screenX + SkydiveScene.shipWidth / 2)
                        || (owner.boats[i].hasSecond && touchY >= owner.boats[i].secondX - SkydiveScene.shipWidth / 2
                        && touchY <= owner.boats[i].secondX + SkydiveScene.shipWidth / 2)) {
                    hitIndex = i;
                    ret = true;
                }
            }
        }
        return ret;
    }

    public final boolean hitTestRect(int x, int y) {
        if (visible && owner.windMode != 0 && Geometry.pointInRect(x, y, touchY - (width + 100) / 2, posY - (height + 100) / 2,
                width + 100, height + 100)) {
            return true;
        }
        return false;
    }
}
