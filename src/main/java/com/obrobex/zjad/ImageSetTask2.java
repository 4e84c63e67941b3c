/*
 * Counterpart of ImageSetTask for the second image: it runs on the UI thread and sets bitmap2 into
 * imageView2.
 */
package com.obrobex.zjad;

class ImageSetTask2 implements Runnable {
    final BitmapLoadTask2 loadTask;

    ImageSetTask2(BitmapLoadTask2 loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        if(loadTask.banner.imageView2 != null
                && loadTask.banner.bitmap2 != null
                && !loadTask.banner.bitmap2.isRecycled())
        {
            // Exceptions from setting the image are printed rather than thrown, so the UI thread
            // keeps running.
            try {
                loadTask.banner.imageView2.setImageBitmap(loadTask.banner.bitmap2);
            }catch (Exception e){

                e.printStackTrace();
            }
        }
    }
}
