// Stand-in for AnyLayer (per.goweii.anylayer.AnyLayer): entry point for layers shown over a screen.
package per.goweii.anylayer;

import android.view.View;

public class AnyLayer {

    /** A popup placed next to the target view. */
    public static PopupLayer popup(View targetView) {
        return new PopupLayer(targetView);
    }
}
