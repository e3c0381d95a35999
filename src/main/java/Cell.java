final class Cell {
    public boolean active;
    public int col;
    public int row;
    public int value;
    public int age;

    public Cell(SkydiveScene scene, int val, int c, int r, boolean isActive) {
        active = isActive;
        col = c;
        row = r;
        value = val;
        age = 0;
    }
}
