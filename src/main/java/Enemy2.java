/**
 * Holds one helicopter enemy in the skydive scene: its position, its size from the scene's
 * helicopter constants, health, velocity, warning animations and flags for hits, warnings, death
 * and removal. The constructor sets starting values from the difficulty setting, the side it
 * starts on and a random roll; all other fields start at their defaults.
 */
public final class Enemy2 {
    int posX;
    int posY;
    int width;
    int height;
    int health;
    int velocityX;
    int velocityY;
    int deathTimer;
    int bonusOffset;
    boolean hitFlash;
    boolean warned;
    int crackX;
    int crackY;
    boolean fromLeft;
    int warningCount;
    Animation markAnim;
    Animation leftArrowAnim;
    Animation rightArrowAnim;
    boolean gone;
    boolean finished;
    final SkydiveScene owner;

    public Enemy2(SkydiveScene scene, int startX, int startY) {
        this.owner = scene;
        int screenWidth = MainEngine.getScreenWidth();

        // Save starting position
        posX = startX;
        posY = startY;

        width = SkydiveScene.helicopterWidth;
        height = SkydiveScene.helicopterHeight;

        deathTimer = 0;
        warningCount = 0;

        // Health depends on difficulty
        if (Options.easyMode) {
            health = 3;
        } else {
            health = 5;
        }

        // Determine direction based on start position
        if (startX < 0) {
            // Starting left of the screen gives velocityX 3 (rightward) and starting right of it
            // gives -3. A start within the screen matches neither branch, so velocityX stays 0 and
            // fromLeft stays false.
            fromLeft = true;
            velocityX = 3;
        } else if (startX > screenWidth) {
            fromLeft = false;
            velocityX = -3;
        }

        // Random wobble value
        if (Math.abs(scene.random.nextInt()) % 2 == 0) {
            // An even roll gives velocityY -1 and an odd roll gives 0.
            velocityY = -1;
        } else {
            velocityY = 0;
        }

        // Load sprites
        markAnim = new Animation(scene, scene.warningMarkFrames, 2, false);
        leftArrowAnim = new Animation(scene, scene.warningLeftFrames, 2, false);
        rightArrowAnim = new Animation(scene, scene.warningRightFrames, 2, false);

        // Each warning animation starts at its first frame.
        markAnim.frameIndex = 0;
        leftArrowAnim.frameIndex = 0;
        rightArrowAnim.frameIndex = 0;
    }

}
