/**
 * Holds one shark attack: the shark's x, where the diver was and whether its chute was open, and a
 * timer starting at 0.
 */
final class SharkAttack {
    public boolean chuteOpen;
    public int diverX;
    public int diverY;
    public int sharkX;
    public int timer;

    public SharkAttack(SkydiveScene scene, int sharkX, int diverX, int diverY, boolean chuteOpen) {
        this.chuteOpen = chuteOpen;
        this.diverX = diverX;
        this.diverY = diverY;
        this.sharkX = sharkX;
        timer = 0;
    }
}
