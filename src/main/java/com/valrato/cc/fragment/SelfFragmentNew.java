/*
 * Builds the profile and settings screen: a header with the user's name, avatar and star count
 * above a list of nine menu entries. Item clicks and header clicks go to separate listener classes
 * that receive this fragment. refreshUserInfo reads the saved name, loads the avatar and asks the
 * server for account data through AccountScoreCallback; it runs when the view is created and again
 * on every resume. Confirm dialogs, account reset and sharing are exposed for those listeners to
 * call.
 */
package com.valrato.cc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valrato.astro.R;
import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.ResetAccountCallback;
import com.valrato.cc.adapter.SetUpListAdapter;
import com.valrato.cc.util.ShareUtil;
import com.valrato.cc.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelfFragmentNew extends Fragment {

	/**
	 * The "user" preferences file; resetAccount clears entries in it.
	 */
	private SharedPreferences prefs;

	MainActivity mainActivity;
	DbUtils dbManager;
	private List<String> menuItems;

	private View rootView,
			headerView;
	private TextView nameView;
	private ImageView avatarView;
	private ImageLoader imageLoader;
	private ListView listView;
	private SetUpListAdapter adapter;

	/**
	 * 友盟分享服务
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	TextView starCountView;

	/**
	 * 显示确认对话框，7 为清除缓存，9 为退出登录
	 */
	static void showConfirmDialog(SelfFragmentNew fragment, int which) {
		String title = null;
		if (which == 7) {
			title = "\u786e\u5b9a\u8981\u6e05\u9664\u7f13\u5b58\u5417\uff1f";
		} else if (which == 9) {
			title = "\u786e\u5b9a\u8981\u9000\u51fa\u767b\u5f55\u5417\uff1f";
		}
		new AlertDialog.Builder(fragment.mainActivity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
				.setPositiveButton(fragment.getString(R.string.app_ok), new ConfirmDialogClickListener(fragment, which))
				.setNegativeButton(fragment.getString(R.string.app_cancel), new NoOpDialogClickListener(fragment))
				.create().show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_options, container, false);
		// The activity is read here and not in onActivityCreated, because the views and loaders
		// below need it during creation.
		mainActivity = (MainActivity) this.getActivity();
		headerView = LayoutInflater.from(mainActivity).inflate(
				R.layout.set_up_head, null);
		listView = ((ListView) rootView.findViewById(R.id.lv_set_up));
		avatarView = ((ImageView) headerView.findViewById(R.id.iv_self_icon));
		nameView = (TextView) headerView.findViewById(R.id.tv_self_name);
		starCountView = (TextView) headerView.findViewById(R.id.tv_self_start);
		imageLoader = ImageLoader.getImageLoader("round", mainActivity);
		dbManager = DbUtils.create(mainActivity, "contactList.db");
		prefs = mainActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Order matters: list positions are these indexes plus one for the header, and click
		// handling depends on that.
		menuItems = new ArrayList<String>();
		menuItems.add(getString(R.string.list_set_up_personal_account_manage));
		menuItems.add(getString(R.string.add_small_x_x));
		menuItems.add(getString(R.string.file_manage));
		menuItems.add(getString(R.string.welcom_page));
		menuItems.add(getString(R.string.feedback));
		menuItems.add(getString(R.string.share_to_cece_friend));
		menuItems.add(getString(R.string.clear_cache));
		menuItems.add(getString(R.string.about_us));
		menuItems.add(getString(R.string.log_out));
		refreshUserInfo();
		listView.addHeaderView(headerView);
		adapter = new SetUpListAdapter(getActivity(), menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelfMenuItemClickListener(SelfFragmentNew.this));
		headerView.setOnClickListener(new OptionsClickListener(SelfFragmentNew.this));
		return rootView;

	}


	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// Mode 0 equals MODE_PRIVATE, so this reads the same "user" file as the prefs field.
		SharedPreferences userPrefs = mainActivity.getSharedPreferences("user", 0);
		nameView.setText(userPrefs.getString("username", ""));
		// The avatar is loaded only when both the loader and the current user are set, but the
		// account request below is sent every time.
		if(imageLoader != null && ZhiXinLuApplication.currentUser != null)
		imageLoader.DisplayImage(ZhiXinLuApplication.currentUser.getIconUrl(), avatarView, false, mainActivity);
		mainActivity.api().account(new AccountScoreCallback(this));
	}

	/**
	 * 注销
	 */
	public void resetAccount(){
			// commit writes synchronously, so the cleared name and icon URL are saved before the
			// reset request starts.
			prefs.edit().putString("username", "")
					.putString("userIconUrl", "").commit();
			mainActivity.api().reset(new ResetAccountCallback(mainActivity));
	}

	public void shareContentByUMeng(String content){
		String url="http://www.share.example/mobile/app?src=inapp";
		if(url.equals(""))
			return;
		Uri.parse(url);

		String shareImage = "";
		// A bitmap of the activity's root view is saved and its result used as the share image;
		// content is passed for both text arguments of oneKeyShare.
		shareImage=mainActivity.saveBitmap(mainActivity.getRootBitmap(),"web");
		if(!url.equals("")) {
			ShareUtil.oneKeyShare(
                    mainActivity,
					shareService,
                    url,
                    shareImage,
                    content,
                    content,
					false);
		}
	}
}
