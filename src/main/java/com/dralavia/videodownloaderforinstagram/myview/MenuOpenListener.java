/*
 * Animator callback attached to each menu item's opening animation. Both end and cancel only defer
 * to the adapter's default handling, so it adds no behavior of its own.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class MenuOpenListener extends ViewPropertyAnimatorListenerAdapter {
    final FloatingMenu menu;

    MenuOpenListener(FloatingMenu floatingMenu) {
        this.menu = floatingMenu;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
    }

    @Override
    public void onAnimationCancel(View view) {
        super.onAnimationCancel(view);
    }
}
