/*
 * Records how much taller the FoldTextView is than its content text view, which later serves as
 * the text's max-height offset.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

class FoldHeightTask implements Runnable {
    final FoldTextView foldTextView;

    FoldHeightTask(FoldTextView foldTextView) {
        this.foldTextView = foldTextView;
    }

    @Override
    public void run() {
        foldTextView.extraHeight = foldTextView.getHeight() - foldTextView.contentView.getHeight();
    }
}
