/*
 * Shows a read-only chat history passed in an intent, displayed through ChathistoryFragment.
 * Messages are loaded only after the fragment reports it is ready, by replaying the launch intent
 * into onNewIntent. onNewIntent turns each serialized message map into a chat message object.
 * Tapping a name link opens that user's profile.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.ChatMessage;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithBlueLink;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithTwoLinksAndTail;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.IServerClientInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatHistoryActivity extends StickActionBarActivity{
	public ChathistoryFragment historyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("历史记录");
		setContentView(R.layout.chat_history_layout);
		historyFragment = (ChathistoryFragment) Fragment.instantiate(this, ChathistoryFragment.class.getName());
		getSupportFragmentManager().beginTransaction().replace(R.id.chat_history_layout, historyFragment).commit();
		// The launch intent is handled only when the fragment signals readiness, so messages are
		// added then rather than directly in onCreate.
		historyFragment.setReadyListener(new BaseChatFragment.ReadyListener() {
			
			@Override
			public void onReady() {
				onNewIntent(getIntent());
			}
		});
		historyFragment.setLinkListener(new BaseChatFragment.LinkClickListener() {
			
			@Override
			public void onLinkClick(TextView view, int linkType, String linkVal,
					String additional) {
				// linkVal is opened as a user id whatever the link type.
				UserInfoActivity.openUserInfo(ChatHistoryActivity.this, linkVal);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> chatMessages = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("chat_history");
			List<ChatMessage> messages = new ArrayList<ChatMessage>();
			for (HashMap<String, Object> item : chatMessages) {
				IServerClientInterface.MessageResult cm = new IServerClientInterface.MessageResult(item);
				// Messages addressed to "所有人" get a single link for the sender. All others get
				// links for both sender and recipient, plus a tail.
				ChatMessage time = "所有人".equals(cm.getToUserNickName()) ? new ChatMessageWithBlueLink(cm.getFromUserId(), cm.getFromUserNickName(), cm.getContent()) : new ChatMessageWithTwoLinksAndTail(cm.getFromUserId(), cm.getFromUserNickName(), cm.getToUserId(), cm.getToUserNickName(), cm.getContent());
				time.setTimeStamp(cm.getTime());
				messages.add(time);
			}
			// All converted messages are added in one call, in the order they were stored.
			historyFragment.addMessages(messages);
		}
	}
}
