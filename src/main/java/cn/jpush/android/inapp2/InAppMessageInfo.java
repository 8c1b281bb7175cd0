/*
 * Collects the layout and timing settings of one in-app popup through chained setters, each of
 * which stores its value and returns this object. The window values come back as primitives
 * through getters. No setter checks its input, so any value is kept as given, including null for
 * the boxed fields.
 */
package cn.jpush.android.inapp2;

// Display parameters of an in-app popup: window size, gravity and flags, durations (ms).
public class InAppMessageInfo {
    private Float horizontalMargin;
    private Float verticalMargin;
    private Integer maxHeight;
    private Integer maxWidth;
    /**
     * Width and height start at -2, gravity at 48 and flags at 0, and the getters return these
     * until the matching setter replaces them.
     */
    private Integer width = Integer.valueOf(-2);
    private Integer height = Integer.valueOf(-2);
    private Integer gravity = Integer.valueOf(48);
    private Integer flags = Integer.valueOf(0);
    private boolean cancelable;
    private boolean outsideTouchable;
    private Boolean focusable;
    private Boolean touchable;
    private int displayDuration;
    private float slideInDuration;
    private float slideOutDuration;

    public InAppMessageInfo setHorizontalMargin(Float value) { horizontalMargin = value; return this; }

    public InAppMessageInfo setVerticalMargin(Float value) { verticalMargin = value; return this; }

    public InAppMessageInfo setMaxHeight(Integer value) { maxHeight = value; return this; }

    public InAppMessageInfo setMaxWidth(Integer value) { maxWidth = value; return this; }

    /**
     * Accepts null, but getWidth then throws a NullPointerException when it unboxes the field; the
     * same holds for height, gravity and flags.
     */
    public InAppMessageInfo setLayoutWidth(Integer value) { width = value; return this; }

    public InAppMessageInfo setLayoutHeight(Integer value) { height = value; return this; }

    public InAppMessageInfo setGravity(Integer value) { gravity = value; return this; }

    public InAppMessageInfo setWindowFlags(Integer value) { flags = value; return this; }

    public InAppMessageInfo setCancelable(boolean value) { cancelable = value; return this; }

    public InAppMessageInfo setOutsideTouchable(boolean value) { outsideTouchable = value; return this; }

    public InAppMessageInfo setFocusable(Boolean value) { focusable = value; return this; }

    public InAppMessageInfo setTouchable(Boolean value) { touchable = value; return this; }

    public InAppMessageInfo setDisplayDuration(int value) { displayDuration = value; return this; }

    /**
     * The show and hide animation setters fill slideInDuration and slideOutDuration, which
     * getSlideInDuration and getSlideOutDuration return.
     */
    public InAppMessageInfo setShowAnimDuration(float value) { slideInDuration = value; return this; }

    public InAppMessageInfo setHideAnimDuration(float value) { slideOutDuration = value; return this; }

    public int getFlags() { return flags.intValue(); }

    public int getWidth() { return width.intValue(); }

    public int getHeight() { return height.intValue(); }

    public int getGravity() { return gravity.intValue(); }

    /**
     * Widens the stored int, so a stored 3000 comes back as 3000.0f.
     */
    public float getDisplayDuration() { return displayDuration; }

    public float getSlideInDuration() { return slideInDuration; }

    public float getSlideOutDuration() { return slideOutDuration; }
}
