package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import unnamed.Xb;

class MenuCloseListener extends Xb {
    final FloatingMenu menu;

    MenuCloseListener(FloatingMenu floatingMenu) {
        this.menu = floatingMenu;
    }

    @Override
    public void b(View view) {
        super.b(view);
        this.menu.container.removeAllViews();
    }

    @Override
    public void c(View view) {
        super.c(view);
    }
}
