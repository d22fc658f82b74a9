// Stand-in for AnyLayer (per.goweii.anylayer.Align): where a popup sits relative to its target.
package per.goweii.anylayer;

public class Align {

    public enum Direction {
        HORIZONTAL
    }

    public enum Horizontal {
        /** The popup's right edge meets the target's left edge. */
        TO_LEFT
    }

    public enum Vertical {
        /** The popup's vertical centre is the target's. */
        CENTER
    }
}
