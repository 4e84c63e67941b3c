/*
 * Background runnable that decodes the banner's first image from a file path. When decoding gives
 * a usable bitmap, it posts an ImageSetTask to the UI thread to show it.
 */
package com.obrobex.zjad;

import android.app.Activity;
import android.graphics.BitmapFactory;

class BitmapLoadTask implements  Runnable {
    final NativeBannerView banner;
    final BannerInfo info;
    final Activity activity;

    BitmapLoadTask(NativeBannerView banner, BannerInfo info, Activity activity) {
        this.banner = banner;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void run() {

        try{
            // Holding the banner's lock while assigning the bitmap serializes this step with any
            // other code that synchronizes on the same lock.
            synchronized (banner.lock) {
                // decodeFile returns null when the file is missing or can't be decoded, and in
                // that case nothing is posted to the UI thread.
                banner.bitmap = BitmapFactory.decodeFile(info.imagePath);
                if(banner.bitmap != null && !banner.bitmap.isRecycled()){
                    // show the decoded image on the UI thread
                    activity.runOnUiThread(new ImageSetTask(this));
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }
        catch (Error e){
            e.printStackTrace();
        }

    }
}
