/*
 * Background runnable for the banner's second image. It decodes imagePath2 into bitmap2 under the
 * banner lock and, when the result is non-null and not recycled, hands off to ImageSetTask2 on the
 * UI thread.
 */
package com.obrobex.zjad;

import android.app.Activity;
import android.graphics.BitmapFactory;

class BitmapLoadTask2 implements  Runnable {
    final NativeBannerView banner;
    final BannerInfo info;
    final Activity activity;

    BitmapLoadTask2(NativeBannerView banner, BannerInfo info, Activity activity) {
        this.banner = banner;
        this.info = info;
        this.activity = activity;
    }
    @Override

    public void run() {

        try{
            synchronized (banner.lock) {
                // A null result, as for an unreadable or missing file, skips the UI hand-off and
                // leaves bitmap2 null.
                banner.bitmap2 = BitmapFactory.decodeFile(info.imagePath2);
                if(banner.bitmap2 != null && !banner.bitmap2.isRecycled()){
                    // show the decoded image on the UI thread
                    activity.runOnUiThread(new ImageSetTask2(this));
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
