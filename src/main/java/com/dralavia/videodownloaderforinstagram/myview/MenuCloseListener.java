/*
 * Animator callback for the menu's fade-out. It empties the menu container once the fade finishes,
 * leaving it childless so the next toggle opens the menu again.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class MenuCloseListener extends ViewPropertyAnimatorListenerAdapter {
    final FloatingMenu menu;

    MenuCloseListener(FloatingMenu floatingMenu) {
        this.menu = floatingMenu;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        this.menu.container.removeAllViews();
    }

    @Override
    public void onAnimationCancel(View view) {
        super.onAnimationCancel(view);
    }
}
