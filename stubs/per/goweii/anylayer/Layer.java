// Stand-in for AnyLayer (per.goweii.anylayer.Layer): a shown layer, its views and its callbacks.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public abstract class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    public abstract void show();

    public abstract void dismiss();

    /** A view of the layer's content; still answers after dismiss(). Null before show(). */
    public abstract <V extends View> V getView(int id);
}
