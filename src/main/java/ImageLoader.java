/*
 * Loads images from resources and crops sub-images, counting each load or crop attempt in
 * loadCount. Both return null on failure, so callers must check.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static int loadCount = 0;

    public static final Image loadImage(String path) {
        // Only IOException is caught here, whereas cropImage catches every exception.
        try {
            loadCount++;
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static final Image cropScaled(Image source, int xGrid, int yGrid, int widthGrid, int heightGrid,
            int transform, int gridColumns, int gridRows) {
        // Grid units scale to pixels by multiplying before dividing: a 200-pixel-wide source with
        // 4 columns puts xGrid 1 at x 50.
        int x0 = xGrid * source.getWidth() / gridColumns;
        int y0 = yGrid * source.getHeight() / gridRows;
        int width = widthGrid * source.getWidth() / gridColumns;
        int height = heightGrid * source.getHeight() / gridRows;
        return cropImage(source, x0, y0, width, height, transform);
    }

    private static Image cropImage(Image source, int x, int y, int width, int height, int transform) {
        loadCount++;

        try {
            return Image.createImage(source, x, y, width, height, transform);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
