/*
 * Base for fragments that splits setup from loading. The view comes from xUtils injection.
 * initStatus runs once the host activity is created. initData runs whenever the fragment is
 * visible to the user and its view exists, either right away in onActivityCreated or later from
 * setUserVisibleHint when a pager shows it. The loading dialog calls are passed to the host only
 * when it is a BaseActivity.
 */
package com.dravevel.jingguan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 功能：所有Fragment的基类。视图创建后调用initStatus()，每次对用户可见时调用initData()
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    /**
     * True only between onActivityCreated and onDestroyView; it keeps initData from running before
     * the view exists.
     */
    private boolean viewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        initStatus();
        // The hint is true by default for fragments outside a pager, so a fragment added directly,
        // like the one on the home screen, loads once here.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can report visibility before the view exists; in that case this check fails and
        // the onActivityCreated path loads the data instead.
        if (isVisibleToUser && viewReady) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so a visibility change after the view is gone does not call initData.
        viewReady = false;
        super.onDestroyView();
    }

    /**
     * 视图创建完成后调用一次
     */
    public abstract void initStatus();

    /**
     * 每次对用户可见时调用
     */
    public abstract void initData();

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
