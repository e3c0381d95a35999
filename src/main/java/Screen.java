/*
 * Base class for screens: enter runs onEnter and then marks the screen active, and exit runs
 * update and then marks it inactive, so subclasses use update as their exit hook. Subclasses
 * supply painting and input handlers, and execute does nothing unless overridden. wrapText splits
 * a string into lines that fit a pixel width in Engine.normalFont.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Screen
{
    private boolean active;
    public int tabBarY;

    public final boolean isActive()
    {
        return active;
    }

    public final void enter()
    {
        onEnter();
        active = true;
    }

    public final void exit()
    {
        update();
        active = false;
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract void onEnter();

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void keyReleased();

    public abstract void keyPressed(int keyCode);

    public abstract void pause();

    public void execute() {}

    /**
     * Measures character by character and breaks at '\n' or when the running width reaches
     * maxWidth, going back to just after the last space when a word would be cut. Lines keep their
     * trailing space or newline, and empty pieces are dropped: "ab\ncd" with a large width gives
     * "ab\n" and "cd".
     */
    public static String[] wrapText(String string, int maxWidth)
    {
        int stringLength = string.length();
        int index = -1;
        int breakIndex = -1;
        int splitPosition = 0;
        int lineWidth = 0;
        int lastSpace = -1;
        Vector stringParts = new Vector();
        while(++index < stringLength) 
        {
            char character;
            if((character = string.charAt(index)) == '\n')
                breakIndex = index + 1;
            else
            {
                if(character == ' ')
                    lastSpace = index;
                lineWidth += Engine.normalFont.textWidth("" + character);
            }
            if(breakIndex == -1 && lineWidth >= maxWidth)
                if(index < stringLength - 1 && string.charAt(index + 1) != ' ' && string.charAt(index + 1) != '\n' && lastSpace > -1)
                    breakIndex = index = lastSpace + 1;
                else
                    breakIndex = index + 1;
            if(breakIndex > 0)
            {
                int split = breakIndex;
                // When the character at the break is '|', the line ends one place earlier.
                if(character == '|')
                    split--;
                if(splitPosition < split)
                    stringParts.addElement(string.substring(splitPosition, split));
                splitPosition = breakIndex;
                breakIndex = -1;
                lastSpace = -1;
                lineWidth = 0;
            }
        }
        if(splitPosition < stringLength)
            stringParts.addElement(string.substring(splitPosition, stringLength));
        String wrapped[] = new String[stringParts.size()];
        stringParts.copyInto(wrapped);
        return wrapped;
    }
}
