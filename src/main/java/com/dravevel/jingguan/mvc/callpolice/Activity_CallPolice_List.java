/*
 * Shows a pull-to-refresh list of alarm records, each row with time, name, alarm type and a
 * nine-photo grid. onCreate wires the views and then fetches; a pull on the refresh layout runs
 * the same fetch. parseData turns the response's "datas" array into Moment objects in
 * mCallpoliceList and hands them to the adapter. ViewAnimator child 0 is shown after a successful
 * fetch and child 1 after a failed one. Tapping a photo stores the grid in mCurrentClickNpl, and
 * photoPreviewWrapper then checks the storage permission before opening the preview.
 */
package com.dravevel.jingguan.mvc.callpolice;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.callpolice.bean.Moment;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 越界报警
 */
@ContentView(R.layout.activity_call_police_ist)
public class Activity_CallPolice_List extends BaseActivity implements EasyPermissions.PermissionCallbacks,
		BGARefreshLayout.BGARefreshLayoutDelegate, BGANinePhotoLayout.Delegate {

	private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
	@ViewInject(R.id.ac_callpolice_list_bgalayout)
	private BGARefreshLayout mRefreshLayout;
	@ViewInject(R.id.ac_callpolice_list_recyview)
	private RecyclerView mReview;
	@ViewInject(R.id.ac_callpolice_list_animator)
	private ViewAnimator mAnimator;
	private MomentAdapter mMomentAdapter;
	/**
	 * Kept in a field because photoPreviewWrapper takes no arguments and may be called again by
	 * EasyPermissions after a grant.
	 */
	private BGANinePhotoLayout mCurrentClickNpl;
	private static final int REQUEST_CODE_ADD_MOMENT = 1;
	/**
	 * The same list instance is reused on every refresh and is cleared at the start of each parse.
	 */
	private List<Moment> mCallpoliceList = new ArrayList<>();

	@Override
	public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
		mCurrentClickNpl = ninePhotoLayout;
		photoPreviewWrapper();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only denials for the preview request show a toast.
		if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
			Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getDataList();
	}

	private void initView() {
		initTitle(true, "越界报警");
		// Built here because it must exist before setAdapter runs below.
		mMomentAdapter = new MomentAdapter(mReview);
		mReview.addOnScrollListener(new BGARVOnScrollListener(this));
		BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, false);
		stickinessRefreshViewHolder.setStickinessColor(R.color.main);
		stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
		mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
		mReview.setLayoutManager(new LinearLayoutManager(this));
		mReview.setAdapter(mMomentAdapter);
		// Routes pull-down and load-more gestures to the two onBGARefreshLayout callbacks in this
		// class.
		mRefreshLayout.setDelegate(this);
	}

	private void getDataList() {
		showLoadingDialog();
		// Both callbacks call endRefreshing, so the header stops whether the fetch came from
		// onCreate or from a pull.
		XutilsHttp.getInstance().get(Constant.IndexPoliceUrl, null, new XutilsHttp.XCallBack() {
			@Override
			public void onResponse(String result) {
				dismissLoadingDialog();
				parseData(result);
				mAnimator.setDisplayedChild(0);
				mRefreshLayout.endRefreshing();
			}

			@Override
			public void onFail(String result) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取数据失败" + result);
				mAnimator.setDisplayedChild(1);
				mRefreshLayout.endRefreshing();
			}
		});
	}

	/**
	 * 解析数据
	 * @param result
	 */
	private void parseData(String result) {
		try {
			// Expects {"datas":[...]}. Non-JSON input throws before the list is cleared. A missing
			// "datas" throws at size() after the clear. In both cases the catch below skips
			// setData.
			JSONArray datasArray = JSONObject.parseObject(result).getJSONArray("datas");
			mCallpoliceList.clear();
			if (datasArray.size()>0){
				for (int i = 0; i <datasArray.size() ; i++) {
					JSONObject dataObject = datasArray.getJSONObject(i);
					// getIntValue gives 0 for a missing field, so the id or status becomes "0". A
					// single alarmImage string becomes a one-element list, for example "a.jpg"
					// gives ["a.jpg"], and an empty value gives an empty list and a grid with no
					// photos.
					Moment moment = new Moment(EmptyUtils.BackNotNullStr("" + dataObject.getIntValue("alarmId")),
							EmptyUtils.BackNotNullStr(dataObject.getString("name")),
							EmptyUtils.BackNotNullStr(dataObject.getString("alarmType")),
							EmptyUtils.BackNotNullStr(dataObject.getString("alarmTime")),
							EmptyUtils.BackNotNullStr("" + dataObject.getIntValue("status")),
							EmptyUtils.isEmpty(dataObject.getString("alarmImage")) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(
									EmptyUtils.BackNotNullStr(dataObject.getString("alarmImage")))
							)
					);
					mCallpoliceList.add(moment);
				}
			}
			// Runs after an empty array too, so an empty "datas" clears the shown rows.
			mMomentAdapter.setData(mCallpoliceList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getDataList();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false turns off load-more; every record comes from the single request.
		return false;
	}

	@AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
	private void photoPreviewWrapper() {
		// Guards against a call, such as one after a permission grant, before any photo was
		// tapped.
		if (mCurrentClickNpl == null) {
			return;
		}

		// Directory handed to the preview screen as its download location.
		File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, perms)) {
			// One photo opens a single-image preview; more opens the whole set at the tapped
			// position; zero items open nothing.
			if (mCurrentClickNpl.getItemCount() == 1) {
				// 预览单张图片
				startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir, mCurrentClickNpl.getCurrentClickItem()));
			} else if (mCurrentClickNpl.getItemCount() > 1) {
				// 预览多张图片
				startActivity(BGAPhotoPreviewActivity.newIntent(this, downloadDir,
						mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
			}
		} else {
			// On a grant, the annotation reruns this method, which reuses the stored
			// mCurrentClickNpl.
			EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片",
					REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results so EasyPermissions can call onPermissionsDenied and the
		// @AfterPermissionGranted method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private class MomentAdapter extends BGARecyclerViewAdapter<Moment> {
		public MomentAdapter(RecyclerView recyclerView) {
			super(recyclerView, R.layout.item_callpolice_list);
		}

		@Override
		protected void fillData(BGAViewHolderHelper helper, int position, Moment model) {
			helper.setText(R.id.ac_crollpolicelist_tv_time, model.alarmTime);
			helper.setText(R.id.ac_crollpolicelist_name, model.name);
			helper.setText(R.id.ac_crollpolicelist_tv_content, model.alarmType);
			BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
			// Set on each bind because recycled rows reuse the same grid views.
			ninePhotoLayout.setDelegate(Activity_CallPolice_List.this);
			ninePhotoLayout.setData(model.photos);
		}
	}
}
