/*
 * Base for fragments. onCreateView inflates getLayoutId, then initView and initData run once the
 * host activity is created. The saved language is reapplied in onCreate and onResume, and the
 * fragment's simple name is recorded in AppState.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    /**
     * Set on each onCreateView to the host activity, held weakly so the fragment does not keep
     * that activity alive.
     */
    public WeakReference<Activity> activityRef;


    public abstract void initView();

    public abstract int getLayoutId();

    public abstract void initData();


    /**
     * Needs a created view: with layout id 0, or before onCreateView, getView returns null.
     */
    protected final View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so subclasses can look up views here.
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(getActivity());
        if (getLayoutId() == 0) return null;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.setLanguage(getActivity(), PreferenceUtil.getInt2(getActivity(), "langage_index", -1));

        try {
            AppState.getInstance().currentFragmentName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        // Applied before super.onResume, the same order BaseActivity uses.
        LanguageUtil.setLanguage(getActivity(), PreferenceUtil.getInt2(getActivity(), "langage_index", -1));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
