/*
 * Shows the chat conversation list, read from a local database and ordered by last message time,
 * with one conversation whose toId matches a fixed id moved into a list header row. When the local
 * table is empty or missing, sessions are fetched from the server through ContactListCallback.
 * Read flags come from each conversation's unread count in EMChatManager. onCreateView must run
 * before onActivityCreated, because the latter uses the list view and database set up there. List
 * position 0 is always the header, and contact rows start at 1.
 */
package com.valrato.cc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableListView;
import com.valrato.astro.R;
import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.chat.activity.ChatActivity;
import com.valrato.cc.model.ContactItem;
import com.valrato.cc.adapter.view.ViewHolderAdapter;
import com.valrato.cc.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Declared here but not read by any method below.
	 */
	final int requestCode = 1001;
	MainActivity mainActivity;
	SharedPreferences prefs;
	DbUtils dbManager;
	ImageLoader imageLoader;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	ViewHolderAdapter<ContactItem, Void> adapter;
	public List<ContactItem> contactList;
	LinearLayout systemNotifyLayout;
	private ImageView friendIcon;
	private ContactItem selectedContact;
	private int selectedPosition = 0;
	/**
	 * The contact taken out of contactList by extractSystemContact and shown in the header; it
	 * stays null until that contact is found.
	 */
	private ContactItem topContact;
	private int topContactPosition;
	private View headerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Local list database shared by name with other screens that create "contactList.db".
		View v = inflater.inflate(R.layout.fragment_contact_list, container, false);
		// 用户列表
		listView = ((PullableListView) v.findViewById(R.id.xlv_contact));
		friendIcon = (ImageView) v.findViewById(R.id.iv_contact_friend);
		refreshLayout = ((PullToRefreshLayout) v.findViewById(R.id.message_refresh_view));
		listView.setCanPullUp(false);
		imageLoader = ImageLoader.getImageLoader("round", getActivity());
		dbManager = DbUtils.create(getActivity(), "contactList.db");
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mainActivity = (MainActivity) this.getActivity();
		prefs = mainActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		headerView = LayoutInflater.from(mainActivity).inflate(R.layout.item_xlv_infrom, null);
		systemNotifyLayout = (LinearLayout) headerView.findViewById(R.id.ll_system_notify);
		// 更新系统消息提示
		updateHeader(null, 1);
		adapter = new ContactListAdapter(this, mainActivity);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new ContactRefreshListener(this));
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);

		// 更新视图
		try {
			// The true flag sorts by lastTime descending, so the newest conversations come first.
			contactList = dbManager.findAll(Selector.from(ContactItem.class).orderBy("lastTime", true));
			if (null != contactList) {
				adapter.setContactList(contactList);
				// 取出系统小精灵至header
				extractSystemContact();
			} else {
				// 加载数据
				loadSessions();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载用户列表
	 */
	final void loadSessions() {
		mainActivity.api().getSessList(0L, new ContactListCallback(this));
	}

	/**
	 * 取出系统小精灵至header
	 */
	final void extractSystemContact() {
		// Stops at the first match. Removing the item keeps it out of the ordinary rows, so it
		// appears only in the header.
		for (int i = 0; i < contactList.size(); i++) {
			ContactItem contactItem = contactList.get(i);
			if (contactItem.getToId().equals("stffo6dolarasrkmcst03xli46zc")) {
				updateHeader(contactItem, 0);
				topContactPosition = i;
				topContact = contactList.remove(i);
				break;
			}
		}
	}

	/**
	 * 更新头部
	 */
	private void updateHeader(ContactItem newItem, int i) {
		ImageView iconView = ((ImageView) headerView.findViewById(R.id.iv_contact_icon));
		TextView titleView = ((TextView) headerView.findViewById(R.id.tv_contact_title));
		TextView contentView = ((TextView) headerView.findViewById(R.id.tv_contact_context));
		ImageView newMessageView = ((ImageView) headerView.findViewById(R.id.iv_fresh_ind));
		if (i == 0) {
			contentView.setText(newItem.getLastMessage());
			titleView.setText(newItem.getUsername());
			EMConversation conversation = EMChatManager.getInstance().getConversation("stffo6dolarasrkmcst03xli46zc");
			if (conversation.getUnreadMsgCount() != 0) {
				newMessageView.setVisibility(View.VISIBLE);
			}
			if (newItem.getUserIconUrl() != null) {
				imageLoader.DisplayImage("http://usericon.cdn.example/8a03d915845d4f6a92f89a868a9fa74e.png", iconView, false, mainActivity);
			}
		} else {
			contentView.setText("");
			titleView.setText(getString(R.string.sytem_msg));
			systemNotifyLayout.setOnClickListener(new SystemChatClickListener(this));
			// Only this placeholder branch checks the chat connection before reading the
			// conversation.
			if (EMChatManager.getInstance().isConnected()) {
				EMConversation conversation = EMChatManager.getInstance().getConversation("stffo6dolarasrkmcst03xli46zc");
				if (conversation.getUnreadMsgCount() != 0) {
					newMessageView.setVisibility(View.VISIBLE);
				}
			}
			imageLoader.DisplayImage("http://usericon.cdn.example/8a03d915845d4f6a92f89a868a9fa74e.png", iconView, false, mainActivity);
		}
	}

	/**
	 * 解析系统消息
	 */
	final List<ContactItem> parseContacts(JSONObject jobj) {
		Log.i("MessageFragment", jobj.toString());
		try {
			int itemCount = jobj.getInt("itemCount");
			if (itemCount > 0) {
				listView.setEmptyView(mainActivity.findViewById(R.id.loading_more));
				JSONArray array = jobj.getJSONArray("list");
				// A local list that shadows the field; the caller decides what to do with the
				// result.
				List<ContactItem> contactList = new ArrayList<ContactItem>();
				ContactItem item;
				JSONObject message;
				for (int i = 0; i < array.length(); i++) {
					message = array.getJSONObject(i);
					item = new ContactItem();
					item.setId(message.getString("id"));
					item.setFromId(message.getString("fromId"));
					item.setToId(message.getString("toId"));
					item.setLastMessage(message.getString("lastMessage"));
					if (message.has("userIconUrl"))
						item.setUserIconUrl(message.getString("userIconUrl"));
					if (message.has("username"))
						item.setUsername(message.getString("username"));
					contactList.add(item);
				}
				return contactList;
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshMsg replaces the list from the database without the system contact; refresh then
		// updates its read flags. A null or empty list after that triggers reloadContacts.
		refreshMsg();
		refresh();
		mainActivity.updateUnreadLabel();
		// reloadContacts runs only when the list is null or has no rows.
		if (contactList == null) {
			reloadContacts();
		}

		if (contactList != null && contactList.size() == 0) {
			reloadContacts();
		}
	}

	/**
	 * 重新加载列表，修复空信息列表
	 */
	private void reloadContacts() {
		try {
			contactList = dbManager.findAll(Selector.from(ContactItem.class).orderBy("lastTime", true));
			if (null != contactList) {
				if (contactList.size() > 0) {
					adapter.setContactList(contactList);
					// 取出系统小精灵至header
					extractSystemContact();
				} else {
					loadSessions();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新用户列表
	 */
	public void refresh() {
		if (contactList != null) {
			for (int i = 0; i < contactList.size(); i++) {
				// A contact counts as read only when its conversation has zero unread messages.
				EMConversation conversation = EMChatManager.getInstance().getConversation(contactList.get(i).getToId());
				if (conversation.getUnreadMsgCount() != 0) {
					contactList.get(i).setRead(false);
				} else {
					contactList.get(i).setRead(true);
				}
			}
			adapter.setContactList(contactList);
		}
	}

	/**
	 * 刷新用户列表
	 */
	public void refreshMsg() {
		try {
			if (dbManager != null) {
				contactList = dbManager.findAll(Selector.from(ContactItem.class).orderBy("lastTime", true));
				if (null != contactList) {
					for (int i = 0; i < contactList.size(); i++) {
						ContactItem contactItem = contactList.get(i);
						if (contactItem.getToId().equals("stffo6dolarasrkmcst03xli46zc")) {
							contactList.remove(i);
							break;
						}
					}
					adapter.setContactList(contactList);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position 0 is the header. If no header contact was extracted, topContact is null and
		// nothing opens.
		if (i == 0) {
			selectedContact = topContact;
			selectedPosition = topContactPosition;
		} else if (contactList != null && i > 0) {
			// With one header, list position i maps to contactList index i - 1; for example, a tap
			// on row 3 opens contact 2.
			selectedContact = contactList.get(i - 1);
			selectedPosition = i - 1;
		}
		if (null != selectedContact) {
			ContactItem item = selectedContact;
			Intent intent = new Intent(mainActivity, ChatActivity.class);
			intent.putExtra("userId", item.getToId());
			intent.putExtra("chatType", 1);
			intent.putExtra("chatName", item.getUsername());
			intent.putExtra("fromId", item.getFromId());
			intent.putExtra("toId", item.getToId());
			intent.putExtra("userIconUrl", item.getUserIconUrl());
			// 我的头像
			if (ZhiXinLuApplication.currentUser != null) {
				intent.putExtra("myIconUrl", ZhiXinLuApplication.currentUser.getIconUrl());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// Delete is offered for every contact row, not for the header at position 0.
		if (position > 0) {
			getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The header count is subtracted to turn a list position into an adapter index.
			ContactItem contact = (ContactItem) adapter.getItem(info.position - listView.getHeaderViewsCount());
			// 删除和某个user会话
			EMChatManager.getInstance().deleteConversation(contact.getToId());
			adapter.removeObject(contact);
			try {
				dbManager.delete(contact);
			} catch (DbException e) {
				e.printStackTrace();
			}
			mainActivity.api().deleteMsg(contact.getFromId(), contact.getToId(), new ContactListCallback(this));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
