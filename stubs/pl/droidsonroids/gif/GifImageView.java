// Stand-in for android-gif-drawable's view (its decoder needs Android-only native libraries): a
// plain ImageView that layouts can hold.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
