/*
 * Shows a choice between two modules. A tap logs an analytics event, stores the chosen module in
 * the User settings, saves them and, 36 ms later, posts a LaunchEmptyActivityRunnable through the
 * handler. The fragment also shows a native ad in its layout: it loads the ad on resume, pauses it
 * on pause, and shows it again when an AdVisibilityEvent of type 2 arrives. EventBus registration
 * starts in onCreateView and lasts until onDestroy. A remove-ad menu item with id 2 is added only
 * while ads are still shown and the feature is enabled.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdVisibilityEvent;
import androidx.core.view.MenuItemCompat;
import unnamed.NativeAdManager;

public class GuideFragment extends Fragment implements View.OnClickListener {

    private final int moduleInstagram = 1;
    private final int moduleFacebook = 2;
    private LinearLayout nativeAdLayout;
    private Handler handler = new HostHandler(this);

    public static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void selectModule(int module) {
        User.getInstance(getContext()).setCurrentModule(module);
        User.getInstance(getContext()).save(getContext());
        // The launch is posted after the module is saved, so the runnable runs with the new choice
        // already persisted.
        handler.postDelayed(new LaunchEmptyActivityRunnable(this), 36);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_instagram:
                AnalyticsUtil.logEventAndMark(getContext(), "guide_fragment", "click guide instagram", "");
                selectModule(0);
                break;
            case R.id.guide_facebook:
                AnalyticsUtil.logEventAndMark(getContext(), "guide_fragment", "click guide facebook", "");
                selectModule(1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // getContext is needed for the ad-removed check, so a detached fragment adds nothing to
        // the menu.
        if (!isAdded()) {
            return;
        }
        if (!PurchaseManager.isAdRemoved(getContext()) && AdConfig.isRemoveAdEnabled()) {
            // Item id 2 is the one onOptionsItemSelected acts on.
            MenuItem itemBrowse = menu.add(Menu.NONE, 2, Menu.NONE, R.string.remove_ad);
            itemBrowse.setIcon(R.drawable.ic_remove_ad);
            MenuItemCompat.setShowAsAction(itemBrowse, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, null);
        // onCreateView can run again for the same instance while unregister happens only in
        // onDestroy, and EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        nativeAdLayout = view.findViewById(R.id.guide_native_ad_layout);
        NativeAdManager.getInstance().showAd(MainTabActivity.getActivityOrRestart(getActivity()), nativeAdLayout);
        view.findViewById(R.id.guide_instagram).setOnClickListener(this);
        view.findViewById(R.id.guide_facebook).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdVisibilityEvent event) {
        // The layout is null until onCreateView has run, and a detached fragment has no activity
        // to show the ad in.
        if (event.type == 2 && getActivity() != null) {
            if (nativeAdLayout != null) {
                NativeAdManager.getInstance().showAd(MainTabActivity.getActivityOrRestart(getActivity()), nativeAdLayout);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 2) {
            FragmentActivity activity = getActivity();
            // Another host activity gets only the analytics event.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).removeAds();
            }
            AnalyticsUtil.logEventAndMark(getActivity(), "\u9996\u9875", "\u70b9\u51fbremove ad", "");
            return true;
        }
        // Every item is reported as handled; only id 2 has an action.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeAdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NativeAdManager.getInstance().resume();
        NativeAdManager.getInstance().loadAd(MainTabActivity.getActivityOrRestart(getActivity()));
    }
}
