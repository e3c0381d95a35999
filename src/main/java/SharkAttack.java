final class SharkAttack {
    public boolean chuteOpen;
    public int diverX;
    public int diverY;
    public int sharkX;
    public int timer;

    public SharkAttack(SkydiveScene scene, int val, int c, int r, boolean isActive) {
        chuteOpen = isActive;
        diverX = c;
        diverY = r;
        sharkX = val;
        timer = 0;
    }
}
