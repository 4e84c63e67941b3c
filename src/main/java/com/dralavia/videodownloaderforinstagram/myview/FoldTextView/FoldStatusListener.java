/*
 * Callback that receives the content TextView and whether it is now folded.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

import android.widget.TextView;

public interface FoldStatusListener {
    void onStateChanged(TextView textView, boolean isFold);
}
