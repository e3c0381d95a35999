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

    public abstract void pointerPressed(int i, int j);

    public abstract void pointerDragged(int i, int j);

    public abstract void pointerReleased(int i, int j);

    public abstract void keyReleased();

    public abstract void keyPressed(int i);

    public abstract void pause();

    public void execute() {}

    public static String[] wrapText(String string, int maxWidth)
    {
        int stringLength = string.length();
        int lastSpaceIndex = -1;
        int carriageReturnIndex = -1;
        int splitPosition = 0;
        int length = 0;
        int previousLength = -1;
        Vector stringParts = new Vector();
        while(++lastSpaceIndex < stringLength) 
        {
            char character;
            if((character = string.charAt(lastSpaceIndex)) == '\n')
                carriageReturnIndex = lastSpaceIndex + 1;
            else
            {
                if(character == ' ')
                    previousLength = lastSpaceIndex;
                length += Engine.normalFont.textWidth("" + character);
            }
            if(carriageReturnIndex == -1 && length >= maxWidth)
                if(lastSpaceIndex < stringLength - 1 && string.charAt(lastSpaceIndex + 1) != ' ' && string.charAt(lastSpaceIndex + 1) != '\n' && previousLength > -1)
                    carriageReturnIndex = lastSpaceIndex = previousLength + 1;
                else
                    carriageReturnIndex = lastSpaceIndex + 1;
            if(carriageReturnIndex > 0)
            {
                int split = carriageReturnIndex;
                if(character == '|')
                    split--;
                if(splitPosition < split)
                    stringParts.addElement(string.substring(splitPosition, split));
                splitPosition = carriageReturnIndex;
                carriageReturnIndex = -1;
                previousLength = -1;
                length = 0;
            }
        }
        if(splitPosition < stringLength)
            stringParts.addElement(string.substring(splitPosition, stringLength));
        String wrapped[] = new String[stringParts.size()];
        stringParts.copyInto(wrapped);
        return wrapped;
    }
}
