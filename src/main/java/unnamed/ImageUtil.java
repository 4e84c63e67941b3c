package unnamed;

import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

/** Sets a drawable, vector or not, on an ImageView. */
public class ImageUtil {
    public static void setImage(ImageView view, int drawableRes) {
        if (view != null) {
            view.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), drawableRes));
        }
    }
}
