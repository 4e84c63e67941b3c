/*
 * Builds a floating action menu inside a given container. show() inflates share, repost and image
 * items, plus a video item for menu type 1, wires them all to one click listener and animates them
 * in. hide() fades the container out, and MenuCloseListener removes the items when the fade ends.
 * toggle() chooses between the two by whether the container has children, so the child count is
 * the menu's only open/closed state.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import facebookvideodownloader.videodownloaderforfacebook.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class FloatingMenu {
    /**
     * Package-visible so MenuCloseListener can clear it after the close animation.
     */
    ViewGroup container;
    private Context context;
    private View.OnClickListener clickListener;
    private int menuType;

    public FloatingMenu(Context context2, ViewGroup menuContainer, int mType, View.OnClickListener listener) {
        context = context2;
        container = menuContainer;
        clickListener = listener;
        menuType = mType;
    }

    /**
     * A null container makes toggle a no-op.
     */
    public void toggle() {
        if (container != null) {
            if (container.getChildCount() != 0) {
                hide();
            } else {
                show();
            }
        }
    }

    public void show() {
        // Alpha is reset to 1 because hide() leaves the container at alpha 0 after its fade.
        ViewCompat.setAlpha(container, 1.0f);
        View shareView = createMenuItem(R.id.download_share, R.drawable.ic_share_white_24dp, context.getString(R.string.history_item_share));
        View repostView = createMenuItem(R.id.download_repost, R.drawable.ic_repeat_white_24dp, context.getString(R.string.menu_item_Repost));
        View imgView = createMenuItem(R.id.download_img, R.drawable.ic_image_48px, context.getString(R.string.menu_item_Download_img));
        View videoView = null;
        // Only menu type 1 gets the video item; any other value yields three items.
        if (menuType == 1) {
            videoView = createMenuItem(R.id.download_video, R.drawable.ic_videocam_48px, context.getString(R.string.menu_item_Download_video));
        }
        container.addView(shareView);
        container.addView(repostView);
        container.addView(imgView);
        if (menuType == 1 && videoView != null) {
            container.addView(videoView);
        }
        container.bringToFront();
        animateChildren();
    }

    public void hide() {
        // The container fades to 0 over the platform's short animation time. Children stay
        // attached until the end callback removes them, so a toggle during the fade still sees
        // children and calls hide again.
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(container);
        anim.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        anim.alpha(0.0f);
        anim.setInterpolator(new FastOutLinearInInterpolator());
        anim.setListener(new MenuCloseListener(this));
        anim.start();
    }

    private View createMenuItem(int id, int icon, String title) {
        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fab_menu_item_end, null, false);
        item.setId(id);
        FloatingActionButton fab = (FloatingActionButton) item.findViewById(R.id.mini_fab);
        CardView card = (CardView) item.findViewById(R.id.card_view);
        TextView titleView = (TextView) item.findViewById(R.id.title_view);
        // The button and card start fully transparent; animateItem brings them to alpha 1.
        ViewCompat.setAlpha(fab, 0.0f);
        ViewCompat.setAlpha(card, 0.0f);
        card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        titleView.setText(title);
        titleView.setTypeface(null, 1);
        titleView.setTextColor(context.getResources().getColor(R.color.gray));
        fab.setImageResource(icon);
        item.setOnClickListener(clickListener);
        return item;
    }

    public void animateChildren() {
        int numChildren = menuContainerChildCount();
        // Walks the children from last to first with a delay scale of (count - 1) - i. With four
        // items, the last one added gets 0 and the first (share) gets 3.
        for (int i = numChildren - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            animateItem(child.findViewById(R.id.mini_fab), Math.abs((numChildren - 1) - i));
            View card = child.findViewById(R.id.card_view);
            // The card is animated only if the item has one.
            if (card != null) {
                animateItem(card, Math.abs((numChildren - 1) - i));
            }
        }
    }

    private int menuContainerChildCount() {
        return container.getChildCount();
    }

    private void animateItem(View view, int delayScale) {
        // Each view starts at quarter scale, shifted right by the keyline_1 dimension. It then
        // grows to full size, slides back by the same amount and fades in.
        float dxEnd = context.getResources().getDimensionPixelSize(R.dimen.keyline_1);
        ViewCompat.setScaleX(view, 0.25f);
        ViewCompat.setScaleY(view, 0.25f);
        ViewCompat.setTranslationX(view, ViewCompat.getTranslationX(view) + dxEnd);
        ViewPropertyAnimatorCompat upAnim = ViewCompat.animate(view);
        upAnim.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        upAnim.scaleX(1.0f);
        upAnim.scaleY(1.0f);
        upAnim.translationXBy(-dxEnd);
        upAnim.alpha(1.0f);
        // Items further from the bottom start later
        upAnim.setStartDelay(delayScale * 4 * 16);
        upAnim.setInterpolator(new LinearOutSlowInInterpolator());
        upAnim.setListener(new MenuOpenListener(this));
        upAnim.start();
    }
}
