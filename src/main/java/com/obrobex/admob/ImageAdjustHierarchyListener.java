/*
 * Turns on adjustViewBounds for each ImageView added directly to the watched ViewGroup, so the
 * image keeps its aspect ratio when sized.
 */
package com.obrobex.admob;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImageAdjustHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private final AdmobNativeCard owner;

    ImageAdjustHierarchyListener(AdmobNativeCard owner) {
        this.owner = owner;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only direct children are seen; an ImageView added inside a nested group does not reach
        // this method.
        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
