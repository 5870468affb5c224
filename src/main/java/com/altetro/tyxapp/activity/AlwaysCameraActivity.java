/*
 * Screen for sending a photo alarm: it previews the photo at the path passed in the "photoPath"
 * extra and collects a description, a name and a phone number. On submit it checks that a user is
 * logged in and that each field is filled, then uploads the photo as a JPEG with the text fields
 * and the stored credentials. It shows a loading dialog while the upload runs, and closes the
 * screen only when the server answers with code 200.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wave.annotation.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.network.API;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.BitmapUtils;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.ReponseVo;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

@EActivity(R.layout.activity_always_camera)
public class AlwaysCameraActivity extends BaseActivity {
	@ViewById(R.id.mIVTitleLeft)
	public ImageView mIVTitleLeft;

	@ViewById(R.id.mTVTitleLeft)
	public TextView mTVTitleLeft;

	@ViewById(R.id.mTVTitleContent)
	public TextView mTVTitleContent;

	@ViewById(R.id.mIVTitleRight)
	public ImageView mIVTitleRight;

	@ViewById(R.id.mIVTitleRight1)
	public ImageView mIVTitleRight1;

	@ViewById(R.id.mTVTitleRight)
	public TextView mTVTitleRight;

	@ViewById(R.id.mIVIcon)
	public ImageView mIVIcon;

	@ViewById(R.id.mETContent)
	public EditText mETContent;

	@ViewById(R.id.mTVRealName)
	public TextView mTVRealName;
	@ViewById(R.id.mTVPhone)
	public TextView mTVPhone;

	/**
	 * Created in initView(), so it is null until the views are bound.
	 */
	API mNetApi;


	@Pref
	UserPrefs_ mUserPrefs;

	/**
	 * Local file path of the photo; it is used both for the preview and as the file that is
	 * uploaded, so it must point to a readable image.
	 */
	@Extra("photoPath")
	String photoPath;

	@AfterViews
	void initView() {
		mNetApi = NetworkClient.createNetworkApi();
		mIVTitleLeft.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_black));
		mTVTitleContent.setText("拍照报警");
		mIVTitleRight.setVisibility(View.GONE);
		mIVTitleRight1.setVisibility(View.GONE);
		mTVTitleRight.setVisibility(View.VISIBLE);
		mTVTitleRight.setText("提交");
		// The path is turned into a file URI for the image loader, and icon_always_bg is shown
		// while the image loads or if it fails.
		ImageLoader.getInstance().displayImage("file:///" + photoPath, mIVIcon, BitmapUtils.getDefaultDisplayImageOptions(R.mipmap.icon_always_bg));
	}

	@Click(R.id.mIVTitleLeft)
	void close() {
		finish();
	}

	/**
	 * The submit handler is bound to mBtnCommint, not to the "提交" title text set above.
	 */
	@Click(R.id.mBtnCommint)
	void onBtnCommintClick() {
		// The keyboard is closed first so that the toast below is not hidden behind it.
		SystemUtil.closeInputMethod(this);
		String context = mETContent.getText().toString();
		String userName = mTVRealName.getText().toString();
		String mobile = mTVPhone.getText().toString();

		// The checks run in order and only the first failure is shown; a user id below 0 (the -1
		// default) means no one is logged in.
		if(mUserPrefs.userId().get() < 0) {
			showToaskMsg("未登陆账号，请先登陆账号");
		}else if (SystemUtil.isEmpty(context)) {
			showToaskMsg("请对报警情况进行描述");
		} else if (SystemUtil.isEmpty(userName)) {
			showToaskMsg("请输入姓名");
		}else if (SystemUtil.isEmpty(mobile)) {
			showToaskMsg("请输入手机号码");
		}else {
			File mPhoto = new File(photoPath);
			// The MIME type is always image/jpeg, whatever the file's format.
			TypedFile file = new TypedFile("image/jpeg", mPhoto);
			showLoading();
			// The user id is sent twice: once with the token as credentials and once as a separate
			// request value.
			mNetApi.addAlarm(mUserPrefs.userId().get(), mUserPrefs.token().get(), mUserPrefs.userId().get(), context, userName, mobile, file, new Callback<ReponseVo>() {
				@Override
				public void success(ReponseVo reponseVo, Response response) {
					closeLoading();
					// A null body or any code other than 200 counts as a failure, and the screen
					// stays open so the user can try again.
					if(reponseVo != null && reponseVo.getCode() == 200) {
						showToaskMsg("成功");
						finish();
					}else {
						showToaskMsg("提交失败");
					}
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					// The loading dialog is closed on both paths. A network failure is logged and
					// reported as a failed submission.
					closeLoading();
					DLog.e(retrofitError.getMessage());
					showToaskMsg("提交失败");
				}
			});
		}

	}
}
