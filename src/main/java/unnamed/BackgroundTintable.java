/*
 * Lets a view get and set its background tint list and tint mode through these methods.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface BackgroundTintable {
    void setSupportBackgroundTintList(ColorStateList tint);

    ColorStateList getSupportBackgroundTintList();

    void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);

    PorterDuff.Mode getSupportBackgroundTintMode();
}
