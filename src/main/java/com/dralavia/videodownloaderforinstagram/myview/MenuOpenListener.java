package com.dralavia.videodownloaderforinstagram.myview;

import android.view.View;

import unnamed.Xb;

class MenuOpenListener extends Xb {
    final FloatingMenu menu;

    MenuOpenListener(FloatingMenu floatingMenu) {
        this.menu = floatingMenu;
    }

    @Override
    public void b(View view) {
        super.b(view);
    }

    @Override
    public void c(View view) {
        super.c(view);
    }
}
