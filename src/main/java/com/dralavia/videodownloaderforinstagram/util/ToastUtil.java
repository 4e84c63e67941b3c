/*
 * Shows toasts without letting failures escape. A message whose text equals one of the listed
 * success strings is placed at the bottom with a 250-pixel offset, and any other message uses the
 * default position. On API 25 both paths use SafeToast instead of Toast. Any exception or error
 * while building or showing the toast is printed and passed to ErrorReporter instead of being
 * thrown. showCustomToast separately shows a fixed layout near the top of the screen.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.ErrorReporter;
import unnamed.SafeToast;

public class ToastUtil {
    /**
     * Resource ids of the success messages; each is resolved with getString at call time, so
     * matching follows the current locale.
     */
    private static int[] successMessageIds = {
            R.string.start_downloading,
            R.string.toast_video_save_finish,
            R.string.toast_img_save_finish,
            R.string.lib_have_download,
            R.string.download_successfully,
    };

    public static void showToast(Context context, CharSequence msg, int duration) {
        if (context == null) {
            return;
        }
        try {
            boolean success = false;
            for (int id : successMessageIds) {
                if (!TextUtils.isEmpty(msg)) {
                    // equals is called on the message itself, so a String with identical text is
                    // the case sure to match; styled or other CharSequence types may not count as
                    // success.
                    if (msg.equals(context.getString(id))) {
                        success = true;
                        break;
                    }
                }
            }
            if (success) {
                // API 25 uses SafeToast instead of Toast
                if (Build.VERSION.SDK_INT == 25) {
                    SafeToast successToast = SafeToast.makeText(context, msg, duration);
                    successToast.setGravity(Gravity.BOTTOM, 0, 250);
                    successToast.show();
                } else {
                    Toast successToast = Toast.makeText(context, msg, duration);
                    successToast.setGravity(Gravity.BOTTOM, 0, 250);
                    successToast.show();
                }

            } else {
                if (Build.VERSION.SDK_INT == 25) {
                    SafeToast.makeText(context, msg, duration).show();
                } else {
                    Toast.makeText(context, msg, duration).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }  catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public static void showCustomToast(Context context) {
        Toast toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The 60 dp top offset is converted to pixels, so it keeps the same physical distance on
        // any screen density.
        toast.setGravity(Gravity.TOP,0, AppUtils.dpToPx(context, 60.0F));
        toast.show();
    }
}
