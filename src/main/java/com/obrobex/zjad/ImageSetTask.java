/*
 * UI-thread step that puts the first decoded bitmap into the banner's first image view.
 */
package com.obrobex.zjad;

class ImageSetTask implements Runnable {
    final BitmapLoadTask loadTask;

    ImageSetTask(BitmapLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // The checks are repeated here because this runs later than the post; a null view, a null
        // bitmap or a recycled bitmap leaves the view unchanged.
        if(loadTask.banner.imageView != null
                && loadTask.banner.bitmap != null
                && !loadTask.banner.bitmap.isRecycled())
        {
            try {
                loadTask.banner.imageView.setImageBitmap(loadTask.banner.bitmap);
            }catch (Exception e){

                e.printStackTrace();
            }
        }
    }
}
