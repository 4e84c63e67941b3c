/*
 * Vertical layout around a text view that folds to a set number of lines and unfolds to its full
 * height when tapped. setText flags a measure pass. onMeasure then records the full text height
 * and, while collapsed, the collapsed layout height, and posts FoldHeightTask to record the
 * non-text height. onClick flips the collapsed flag and runs a FoldAnimation between these
 * heights. FoldAnimationListener then ends the animating state and notifies the
 * FoldStatusListener.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import facebookvideodownloader.videodownloaderforfacebook.R;

public class FoldTextView extends LinearLayout implements View.OnClickListener {
    private TextView stateView;
    TextView contentView;
    /**
     * True from a click until its animation ends; while true, onInterceptTouchEvent takes every
     * touch.
     */
    boolean animating;
    boolean collapsed = true;

    private int maxLines; // 最大行数
    private int textSizePx;
    private float lineSpacing;
    private int textColor;
    private int animDuration;
    private String unfoldText;
    private String foldText;

    private int stateGravity;

    private int stateTextColor;

    private Drawable unfoldIcon;
    private Drawable foldIcon;
    private OnClickListener clickListener;

    /**
     * Height of all text lines plus compound padding; set only when the text exceeds maxLines.
     */
    private int fullHeight;
    private int collapsedHeight;
    /**
     * Set by FoldHeightTask after layout and passed to FoldAnimation as the max-height offset.
     */
    int extraHeight;
    private boolean needsMeasure;
    private Runnable heightTask = new FoldHeightTask(this);
    FoldStatusListener statusListener;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Inflates the child layout into this view, then reads the styled attributes by index with
     * fallbacks such as one line, 300 ms and black text. Missing icons fall back to bundled
     * drawables, and all icons are scaled to 12 dp.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_fold_textview, this, true);
        setOrientation(LinearLayout.VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FoldTextView);
        maxLines = typedArray.getInt(6, 1);
        animDuration = typedArray.getInt(0, 300);

        textSizePx = typedArray.getDimensionPixelSize(3, 10);
        lineSpacing = typedArray.getFloat(1, 1.0f);
        textColor = typedArray.getColor(2, Color.BLACK);

        unfoldText = typedArray.getString(10) == null ? "" : typedArray.getString(10);
        foldText = typedArray.getString(5) == null ? "" : typedArray.getString(5);

        stateGravity = typedArray.getInt(8, 2);
        stateTextColor = typedArray.getColor(7, Color.BLACK);

        Drawable unfold = typedArray.getDrawable(9) == null
                ? ContextCompat.getDrawable(context, R.drawable.ic_unfold)
                : typedArray.getDrawable(9);
        unfoldIcon = BitmapUtils.scaleDrawable(getContext(), unfold, 12);

        Drawable fold = typedArray.getDrawable(4) == null
                ? ContextCompat.getDrawable(context, R.drawable.ic_fold)
                : typedArray.getDrawable(4);
        foldIcon = BitmapUtils.scaleDrawable(getContext(), fold, 12);

        typedArray.recycle();
    }

    /**
     * Returns an empty string until initViews has found the content view.
     */
    public CharSequence getText() {
        return contentView == null ? "" : contentView.getText();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        updateState();
        animating = true;
        Animation animation;
        if (collapsed) {
            animation = new FoldAnimation(this, getHeight(), collapsedHeight, contentView, animDuration, extraHeight);
        } else {
            // Expanding targets the current height plus the text still hidden: a 120 px view with
            // a 100 px text view and 300 px of full text animates to 320 px.
            animation = new FoldAnimation(this, getHeight(),
                    getHeight() + fullHeight - contentView.getHeight(), contentView, animDuration, extraHeight);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new FoldAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        contentView.setLineSpacing(0, lineSpacing);
        contentView.setOnClickListener(this);

        stateView = findViewById(R.id.tv_state);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A value of 2 aligns the state view to the end, 1 centres it and 0 puts it at the start;
        // any other value leaves the default gravity.
        switch (stateGravity) {
            case 2:
                params.gravity = Gravity.END;
                break;
            case 1:
                params.gravity = Gravity.CENTER;
                break;
            case 0:
                params.gravity = Gravity.START;
                break;
        }
        stateView.setLayoutParams(params);
        stateView.setTextColor(stateTextColor);
        stateView.setCompoundDrawablePadding(10);
        stateView.setOnClickListener(this);
        stateView.setVisibility(GONE);
        updateState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps touches from the children while a fold animation runs, so taps on the text or
        // state view do nothing until it ends.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure once to find the full height and the line count.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so later layout passes take the plain path until setText sets it again; a
        // GONE view keeps the flag for later.
        needsMeasure = false;
        stateView.setVisibility(GONE);
        // Removing the line limit lets the first pass report the real line count.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits in maxLines needs no folding, so fullHeight and collapsedHeight keep
        // their old values.
        if (contentView.getLineCount() <= maxLines) {
            return;
        }
        fullHeight = measureFullHeight(contentView);

        // Now adjust the height according to the state and measure again.
        if (collapsed) {
            contentView.setMaxLines(maxLines);
        }
        stateView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Posted because heights are only known after layout; the task subtracts the content
            // height from this view's height.
            contentView.post(heightTask);
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * measure the height from top of the TextView to the bottom of the last line.
     */
    private int measureFullHeight(TextView textView) {
        // The top of the line after the last one is the text's bottom, so three 40 px lines give
        // 120 plus top and bottom padding.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView
                .getCompoundPaddingBottom();
    }

    private void updateState() {

    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical layout is supported; a horizontal request throws IllegalArgumentException.
        if (orientation == LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("目前只支持垂直布局！");
        }
        super.setOrientation(orientation);
    }

    public void setStatusListener(FoldStatusListener listener) {
        this.statusListener = listener;
    }

    public void setText(CharSequence text) {
        // Schedules the fold heights to be recomputed on the next measure; null or empty text
        // hides the whole view, and a GONE view skips that pass.
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
