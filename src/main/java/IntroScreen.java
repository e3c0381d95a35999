/*
 * Shows a splash image. onEnter loads it; paint fills the screen black, draws the image centred
 * and then makes Engine.game the current screen. update, which Screen.exit calls, drops the image
 * reference. The input and pause handlers do nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Screen
{
    private Image image = null;

    public final void onEnter()
    {
        image = ImageLoader.loadImage("/intro.png");
    }

    public final void update()
    {
        image = null;
    }

    public final void paint(Graphics g)
    {
        int screenW = MainEngine.getScreenWidth();
        int screenH = MainEngine.getScreenHeight();

        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        g.drawImage(image, screenW / 2, screenH / 2, Graphics.HCENTER | Graphics.VCENTER);

        // The switch is requested during paint, after the image has been drawn.
        GameCanvas.setScreen(Engine.game, true);
    }


    public final void pointerPressed(int x, int y)
    {
    }

    public final void keyPressed(int keyCode)
    {
    }

    public final void keyReleased()
    {
    }

    public final void pause()
    {
    }
    
    public final void pointerDragged(int x, int y){
        
    }
    
    public final void pointerReleased(int x, int y){
        
    }
}
