/*
 * Runs the app's main screen: four pager pages kept in step with action bar tabs, each tab drawn
 * from a custom view with a count badge. onCreate sets up the pager and tabs, registers a receiver
 * for new chat messages, logs in to chat with the stored userId and password, checks for updates
 * and may fetch profiles. The receiver keeps the contact database current and, when the open chat
 * screen is not showing that conversation, notifies and refreshes the message page and its badge.
 * The options menu changes with the page, and MainHandler runs refreshes sent to it as message
 * codes.
 */
package com.valrato.cc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.EasyUtils;
import com.umeng.analytics.MobclickAgent;
import com.valrato.astro.AddActivity;
import com.valrato.astro.R;
import com.valrato.astro.ZhiXinLuActivity;
import com.valrato.cc.adapter.BadgeView;
import com.valrato.cc.net.ApiClient;
import com.valrato.cc.chat.activity.ChatActivity;
import com.valrato.cc.util2.AppUtils;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.fragment.FateFragment;
import com.valrato.cc.fragment.MessageFragment;
import com.valrato.cc.fragment.SelfFragmentNew;
import com.valrato.cc.fragment.TestFragment;
import com.valrato.cc.model.ContactItem;
import com.valrato.cc.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Hosts four paged tabs. The pages last made are kept in static fields, so the static refresh calls
 * reach the newest instance's pages. It also handles new chat-message broadcasts.
 */
public class MainActivity extends ZhiXinLuActivity implements ActionBar.TabListener {
	SectionsPagerAdapter sectionsPagerAdapter;
	ViewPager viewPager;
	public static final String TAG = MainActivity.class.getName();
	/**
	 * MainHandler holds this activity only through a WeakReference, so queued messages do not keep
	 * a finished activity reachable.
	 */
	public MainHandler handler = new MainHandler(this);
	public BadgeView badgeView;
	/**
	 * Set to 0 in onCreate and updated by tab selection and reselection.
	 */
	public int tabPosition;

	private SharedPreferences settingPrefs;
	public String userName;
	public String extraText;
	/**
	 * Milliseconds of the last update request; starting at 0 lets the first checkUpdate call
	 * always send.
	 */
	public long lastUpdateCheck;
	/**
	 * Holds the position of the page the adapter last created, which is not always the page on
	 * screen.
	 */
	private int currentPage = 0;
	public static MessageFragment messageFragment;

	public static SelfFragmentNew selfFragment;
	public static TestFragment testFragment;
	public static FateFragment fateFragment;
	
	private NewMessageReceiver myReceiver;
	SharedPreferences userPrefs;
	DbUtils dbManager;
	/**
	 * Built by the receiver for a sender who has no row in the contact database.
	 */
	ContactItem currentContact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager5);

		// The "setting" file supplies userId and hxpwd for the chat login, and userId as the
		// fromId of new contacts.
		settingPrefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		// Contact table shared by the receiver and showNotification.
		dbManager = DbUtils.create(this, "contactList.db");
		// Assigned before the receiver is registered, because the receiver's path ends in
		// showNotification, which uses it.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		sectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		myReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// For an ordered broadcast, the priority places this receiver among the others.
		// abortBroadcast in the receiver then keeps lower-priority receivers from getting the
		// message.
		intentFilter.setPriority(3);
		registerReceiver(myReceiver, intentFilter);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(sectionsPagerAdapter);
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Selecting the tab calls onTabSelected, which sets the pager to the page
						// already shown and records tabPosition.
						actionBar.setSelectedNavigationItem(position);
						setFragmentIndicator(position);
						// Rebuilds the menu, since onCreateOptionsMenu depends on the current
						// page.
						supportInvalidateOptionsMenu();
						if (position == 0)
							refreshFateFragment();
					}
				});
		tabPosition = 0;
		// One tab per page, in page order, so tab index and page index match. Each starts with
		// count 0, which keeps its badge hidden.
		for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar
					.newTab()
					.setCustomView(
							renderTabView(this,
									sectionsPagerAdapter.getPageTitle(i), 0))
					.setTabListener(this));
		}

		setFragmentIndicator(0);
		userName = app().var("userName");
		proxy.initApp(getIntent());
		checkUpdate();
		// 自动登录
		final String currentUsername = settingPrefs.getString("userId", "");
		String currentPassword = settingPrefs.getString("hxpwd", "");
		// Login runs only when a userId is stored; the shown callbacks do nothing with the result.
		if (CommonUtils2.isNotBlank(currentUsername)) {
			EMChatManager.getInstance().login(currentUsername, currentPassword,
					new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								public void run() {
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, final String message) {
						}
					});
		}

		MobclickAgent.onError(this);

		// When the "user" file has no username, two profiles are requested: the stored userId with
		// index 0, and a fixed id with index 1.
		if("".equals(userPrefs.getString("username", ""))){
			fetchUserMessage(settingPrefs.getString("userId", ""), 0);
				
			fetchUserMessage("stff14a687345a43452e9fbf2abe7aeef54d", 1);
		}
		
		String channel = AppUtils.getChannel(getApplication());
		if (channel != null && channel.equals("app360")) {
		} 
	}
	
	public void refreshContactUI(){
		if(fateFragment != null)
			fateFragment.refreshUI();
	}
	/**
	 * 更新版本
	 */
	public void checkUpdate() {
		// Example: calls at t and t+30s send one request, and a further call at t+61s sends again.
		long currentTime = System.currentTimeMillis();
		//防止多次调用后台接
		if(currentTime - lastUpdateCheck > 60000){
			app().lvar("test.version");
			long lastDocTime = app().lvar("docLastTime");
			long modifyTime = app().lvar("ac_doc_updated");
			// True only when a doc time is stored and it is no more than one second older than
			// modifyTime. With lastDocTime=5000, modifyTime 5800 gives true and 7000 gives false.
			boolean docModi = lastDocTime != 0 && lastDocTime + 1000 >= modifyTime;
			// The handler's code 302609 sets this flag back to false.
			app().loaded = true;
			api().checkUpdate(0, lastDocTime, docModi, new SyncCallback(this));
			// Recorded as soon as the request is issued, whatever the response.
			lastUpdateCheck = currentTime;
		}
	}

	public ApiClient getAPI() {
		return this.api();
	}

	@Override
	public void refreshUIAdapter() {
		refreshFateFragment();
	}

	public void setFragmentIndicator(int viewpagerIndext) {
	}

	@Override
	public void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "MainActivity重启了");
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean _ret = true;
		// Page 3 gets the logout item. Every other page gets the add submenu.
		if(viewPager.getCurrentItem() == 3){
			getSupportMenuInflater().inflate(R.menu.option_menu, menu);
			MenuItem logout = menu.findItem(R.id.self_option);
			logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// This id must match the one checked in onCreateDialog.
					showDialog(20131109);
					return false;
				}
			});
		}else{
			// The submenu has an empty title and shows as the add icon. Its item ids 1107004,
			// 1107003 and 1107006 are the cases handled in onOptionsItemSelected.
			SubMenu sub = menu.addSubMenu("");
			sub.setIcon(R.drawable.add);
			sub.add(1107002, 1107004, 0, getString(R.string.add_file));
			sub.add(1107001, 1107003, 1, getString(R.string.invite_friend));
			sub.add(1107005, 1107006, 2, getString(R.string.add_chat));
			sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			_ret =  super.onCreateOptionsMenu(menu);
		}
		return _ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean _ret = true;
		// Only item ids are matched; group ids play no part. Any other id returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish current activity
			finish();
			break;
		case 1107004:
			CommonUtil.jump2Activity(this, AddActivity.class);
			break;
		case 1107003:
			api().go(this, "/wxfriends/list?menu=none");
			break;
		case 1107006:
			CommonUtil.jump2Activity(this, AddContactActivity.class);
			break;
		default:
			_ret = false;
		}
		return _ret;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Confirming this dialog starts the account reset; cancel just closes it.
		if (id == 20131109) {
			Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("确定要退出登录吗？")
					.setPositiveButton(getString(R.string.app_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									resetAccount();
								}
							})
					.setNegativeButton(getString(R.string.app_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			return dialog;
		} else if (id == 5) {

			Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.sure_delete))
					.setPositiveButton(getString(R.string.app_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(getString(R.string.app_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			return dialog;
		}
		// Any other id is passed to the superclass.
		return super.onCreateDialog(id);
	}

	public void resetAccount() {
		api().reset(new ResetAccountCallback(this));
	}

	/**
	 * Acts on the page-0 fragment created last, from any instance. It does nothing before that
	 * page has been created.
	 */
	static void refreshFateFragment() {
		if (fateFragment != null)
			fateFragment.initViewAndProperty();
	}

	/**
	 * Both refreshes run only once the message page exists.
	 */
	static void refreshUserInfo() {
		if (messageFragment != null) {
			messageFragment.refresh();
			messageFragment.refreshMsg();
		}
	}

	@Override
	public void onBackPressed() {
		tryFinish(getString(R.string.click_two_times));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the login and registerReceiver in onCreate; without the unregister, the
		// receiver would stay registered after the activity is gone.
		EMChatManager.getInstance().logout();
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes a new fragment for this activity's pager and keeps it in its static
			// field, replacing that of an earlier instance.
			currentPage = position;
			Fragment fragment = null;
			if (position == 0) {
				fateFragment = new FateFragment();
				fragment = fateFragment;
			} else if (position == 1) {
				testFragment = new TestFragment();
				fragment = testFragment;
			} else if (position == 2) {
				messageFragment = new MessageFragment();
				fragment = messageFragment;
			} else if (position == 3) {
				selfFragment = new SelfFragmentNew();
				fragment = selfFragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay equal to the positions getItem and getPageTitle handle (0 to 3). The tab
			// loop in onCreate uses it too.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
				title = getString(R.string.app_name);
				break;
			case 1:
				title = getString(R.string.find);
				break;
			case 2:
				title = getString(R.string.news);
				break;
			case 3:
				title = getString(R.string.home);
				break;
			}
			// Positions outside 0 to 3 give null.
			return title;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (viewPager != null) {
			// Moving the pager fires onPageSelected, which selects this same tab again without
			// further effect.
			viewPager.setCurrentItem(tab.getPosition());
		}
		tabPosition = tab.getPosition();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		tabPosition = tab.getPosition();
	}

	public static View renderTabView(Context context, CharSequence text,
			int badgecount) {
		// Inflates the tab_badge layout; the badge TextView in it is shown or hidden by
		// setBadgeCount.
		FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.tab_badge, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView textView = (TextView) view.findViewById(R.id.tab_text);
		textView.setText(text);
		TextView badge = (TextView) view.findViewById(R.id.tab_badge);
		setBadgeCount(badge, badgecount);
		return view;
	}

	public static void updateTabBadge(ActionBar.Tab tab, int badgecount) {
		// Needs a tab whose custom view came from renderTabView, since the badge is looked up
		// inside it.
		View view = tab.getCustomView();
		TextView bg = (TextView) view.findViewById(R.id.tab_badge);
		setBadgeCount(bg, badgecount);
	}

	public void updateTabBadge(int index, int badgecount) {
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			// An index at or past the tab count is ignored.
			if (index < actionBar.getTabCount()) {
				updateTabBadge(actionBar.getTabAt(index), badgecount);
			}
		}
	}

	private static void setBadgeCount(TextView badgeBg, int badgecount) {

		// Example: 3 shows the badge with "3". A count of 0 or less hides the badge and takes no
		// layout space.
		if (badgecount > 0) {
			badgeBg.setVisibility(View.VISIBLE);
			badgeBg.setText(Integer.toString(badgecount));
		} else {
			badgeBg.setVisibility(View.GONE);
		}
	}
	
	protected NotificationManager notificationManager;

	private void fetchUserMessage(String userName, final int i){
		// The name and index are passed to UserInfoCallback with this activity.
		api().getUserMsg(userName, new UserInfoCallback(this, userName, i));
	}

	public void updateUnreadLabel() {
		// Shows the chat manager's total unread count on the badge of tab 2, the message page.
		updateTabBadge(2, EMChatManager.getInstance().getUnreadMsgsCount());
	}
	
	private final class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, Intent intent){
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// 发消息的人的username(userid)
			String msgFrom = intent.getStringExtra("from");
			// 根据消息id获取这条消息的长度等属性
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// First pass: when no contact row has toId equal to the sender, a ContactItem is built
			// from the message and the sender's profile is requested.
			try {
				//测试联系人数据是否存在，不存在的话创建
				List<ContactItem> clist = dbManager.findAll(Selector.from(ContactItem.class).where("toId", "=",message.getFrom()));
				if(clist == null || clist.size() == 0){
					currentContact = new ContactItem();
					currentContact.setId(message.getFrom());
					currentContact.setToId(message.getFrom());
					String[] parts = parseMessageBody(message.getBody().toString());
					currentContact.setLastTime(message.getMsgTime());
					currentContact.setLastMessage(parts[1]);
					String fromId = settingPrefs.getString("userId","");
					currentContact.setFromId(fromId);
					//从服务端抓取联系人用户信息
					api().getUserMsg(message.getFrom(), new ProfileUpdateCallback(MainActivity.this, message.getFrom()));
				} 
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			//到目前会话主界面（消息队列），更新新的会话的内容
			try {
				//此处响应会话的from userId取名不规范，实际代表联系人的userid
				ContactItem contact = dbManager.findFirst(Selector.from(ContactItem.class).where("toId", "=", msgFrom));
				String[] parts = parseMessageBody(message.getBody().toString());
				// Only an existing row is written; a contact that has no row is not saved here.
				if(contact != null){
					contact.setLastMessage(parts[1]);
					contact.setLastTime(message.getMsgTime());
					dbManager.update(contact);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			// 不在当前联系人的聊天界面时提醒
			if (ChatActivity.activityInstance == null || (
					message.getChatType() == EMMessage.ChatType.GroupChat ? !message
							.getTo().equals(
									ChatActivity.activityInstance
											.getToChatUsername()) :
										!msgFrom.equals(ChatActivity.activityInstance
												.getToChatUsername()))) {
				// Stops the ordered broadcast from reaching lower-priority receivers.
				abortBroadcast();
				showNotification(message);
				if(messageFragment != null){
					messageFragment.refreshMsg();
					messageFragment.refresh();
				}
				// 刷新bottom bar消息未读数
				updateUnreadLabel();
				// An extra refresh when the message page is shown.
				if(viewPager.getCurrentItem() == 2 && messageFragment != null){
					messageFragment.refresh();
				}
			}
		}
		/**
		 * Splits at the first ':' and keeps element 1. Text loses its double quotes, voice and
		 * image become fixed labels, and location gets a prefix. For example, txt:"hi" gives "hi",
		 * and txt:"a:b" gives a:b. A body with no ':' leaves no element 1, and reading it throws.
		 */
		private String[] parseMessageBody(String body){
			String[] parts = body.split(":", 2);
			if(parts[0].equals("txt")){
				parts[1] = parts[1].replace("\"", "");
			}else if(parts[0].equals("voice")){
				parts[1] = "[语音]";	
			}else if(parts[0].equals("image")){
				parts[1] = "[图片]";	
			}else if(parts[0].equals("location")){
				parts[1] = "[位置]" + parts[1];
			}
			return parts;
		}
	}

	/**
	 *  通知栏提示新消息
	 * @param message
	 */
	protected final void showNotification(EMMessage message) {
		// Nothing is posted unless EasyUtils reports the app in the foreground.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(
					this.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);
			String ticker = CommonUtils.getMessageDigest(message, this);
			if (message.getType() == EMMessage.Type.TXT)
				ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
			// 设置状态栏显示内容
			try {
				// Scans every stored contact for a toId equal to the sender. The first match sets
				// the ticker to "name: digest"; with no match, no ticker is set.
				List<ContactItem> cons = dbManager.findAll(ContactItem.class);
				if (cons != null) {
					for (int i = 0; i < cons.size(); i++) {
						if (cons.get(i).getToId().equals(message.getFrom())) {
							mBuilder.setTicker(cons.get(i).getUsername()
									+ ": " + ticker);
							break;
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			Notification notification = mBuilder.build();
			// The same id 11 is posted and then cancelled at once, so the entry does not stay in
			// the notification list.
			notificationManager.notify(11, notification);
			notificationManager.cancel(11);
		}
	}

	public void unRegisterSuccess(String sta) {
		// Ends the process only for "unregister"; any other value does nothing.
		if (sta.equals("unregister")) {
			System.exit(0);
		}
	}

	/***
	 * 界面刷新用handler
	 */
	public static final class MainHandler extends Handler {
		public WeakReference<MainActivity> activityRef;

		public MainHandler(MainActivity act) {
			activityRef = new WeakReference<MainActivity>(act);
		}

		@Override
		public final void handleMessage(Message msg) {

			// Dispatches on message codes. Code 302603 refreshes the static page-1 fragment
			// without touching the activity; the others are dropped once it has been collected.
			if (activityRef.get() == null && msg.what != 302603) {
				return;
			}
			// Codes not listed below are ignored.
			if (msg.what == 302610) {
				activityRef.get().refreshContactUI();
			} else if (msg.what == 302603) {
				if (testFragment != null) {
					testFragment.refreshUI();
				}
			} else if (msg.what == 302604) {
				// The static refresh is reached through the instance reference.
				activityRef.get().refreshFateFragment();
			} else if (msg.what == 302605) {
				Log.i(TAG, "---msg.what is : "+msg.what+"-----");
			} else if (msg.what == 302609) {
				// Clears the loaded flag that checkUpdate sets before its request.
				activityRef.get().app().loaded = false;
			}
		}
	}
	
}
