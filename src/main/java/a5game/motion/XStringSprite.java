package a5game.motion;

/**
 * A block of text placed by its top-left corner, wrapped at line breaks and at the maximum width.
 */
public class XStringSprite extends XLabel {
    public XStringSprite(String text, int color, int fontSize, int maxWidth) {
        super(text, fontSize, 4 | 16);
        setColor(color);
        setMaxWidth(maxWidth);
    }

    /**
     * Replaces only the text; color, font size and maximum width stay as set.
     */
    public void setContents(String text) {
        setString(text);
    }
}
