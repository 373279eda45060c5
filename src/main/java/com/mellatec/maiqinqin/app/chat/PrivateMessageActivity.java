/*
 * Runs a one-to-one chat with the user named by the "userid" and "nick_name" intent extras.
 * onNewIntent records the peer, requests startup info to open a SocketConnection on a background
 * thread, and loads the newest history page through PrivateMessageAPI.getLastMessage; dragging the
 * list later prepends older pages. Incoming socket messages reach PrivateMessageInterface, which
 * appends those from the current peer, while sent messages are appended once the send request
 * succeeds. pollHandler checks the connection every pollIntervalMs and rebuilds it when it has
 * dropped, until destroyed is set. The shared messages list backs MessageAdapter, which draws each
 * item as a self or peer bubble with mention and emoticon spans.
 */
package com.mellatec.maiqinqin.app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.common.emoji.EmoticonsWithInputLayout;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.PrivateMessageAPI;
import com.mellatec.maiqinqin.core.api.api.StartupAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.BasicUserInfo;
import com.mellatec.maiqinqin.core.api.data.LastMessageResult;
import com.mellatec.maiqinqin.core.api.data.PrivateMessageInfo;
import com.mellatec.maiqinqin.core.api.data.SendMessageResult;
import com.mellatec.maiqinqin.core.api.data.StartupResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DateFormatUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import adapter.BaseListAdapter;
import install.ApkInstaller;
import app.input.UserSession;
import socket.SocketConnection;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivateMessageActivity extends StickActionBarActivity implements EmoticonsWithInputLayout.SendListener {
    /**
     * Matches a mention token: an @, one or more characters other than ], then an @; the text
     * between the two @ signs is parsed as JSON user info in bindView. Being greedy, a match runs
     * from the first @ to the last @ unless a ] comes between them.
     */
    private static final String mentionPattern = "@[^\\]]+@";
    /**
     * Smallest gap between consecutive message timestamps, in the timestamps' own units, that
     * makes bindView show a time header; the gap must be strictly greater than this.
     */
    private static final int timeGapThreshold = 300;
    /**
     * Message code for poll ticks; pollHandler ignores any other code.
     */
    private static final int pollMessageWhat = 1;
    /**
     * 16000 ms, so the connection is checked every 16 seconds.
     */
    private static final long pollIntervalMs = 16000L;

    private DragUpdateListView messageList;

    private View optionPanel;

    private View clearButton;

    private EmoticonsWithInputLayout inputPanel;

    private List<PrivateMessageInfo> messages = new ArrayList<PrivateMessageInfo>();

    private MessageAdapter adapter;

    /**
     * Paging cursor returned with each history page and sent back to fetch the next older page; 0
     * asks for the newest page.
     */
    private int offsetId;

    /**
     * IDLE or SUCCESSFUL let a drag start another load, STARTED blocks overlapping loads, and
     * COMPLETE means the last page came back empty.
     */
    private TaskState loadState = TaskState.IDLE;

    private SocketConnection chatClient;

    /**
     * Set in onDestroy and read from the connect thread as well as pollHandler; volatile makes the
     * write visible to the background thread.
     */
    private volatile boolean destroyed;

    private String targetUserId;
    private String targetNickName;

    /**
     * Created when the activity is constructed, so poll ticks and runnables posted by
     * PrivateMessageInterface run on that thread. Each tick schedules the next one, so polling
     * continues until onDestroy removes pending ticks or destroyed is set.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == pollMessageWhat && !destroyed) {
                reconnectChat();
                pollHandler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMs);
            }
        }
    };

    /**
     * Acts only when a client exists and reports not connected. The old client is closed and
     * replaced at once, so chatClient is a new object even if the startup request then returns
     * null and no connection is opened.
     */
    private void reconnectChat() {
        if (chatClient != null && !chatClient.connected()) {
            chatClient.close();
            chatClient = new SocketConnection();
            if (targetUserId != null) {
                StartupAPI.startup(new StartupAPI.RequestCallback() {
                    @Override
                    public void onRequestFinished(Object result) {
                        final StartupResult.StartupInfo startupInfo = (StartupResult.StartupInfo) result;
                        if (startupInfo == null) {
                            return;
                        }
                        // Connecting runs on a new thread: messageListener is registered on the
                        // new client before connectChat opens it with the chat URL and the current
                        // user's id and nickname.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                chatClient.client(messageListener);
                                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                                PrivateMessageAPI.connectChat(chatClient, startupInfo.getChatUrl(),
                                        userInfo.getUserId(), userInfo.getNickName());
                            }
                        };
                        thread.start();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLeftButton(false);
        setTitleVisible(false);

        setContentView(R.layout.private_message);

        // build input panel
        inputPanel = (EmoticonsWithInputLayout) findViewById(R.id.input_panel);
        // The panel calls onSend on this activity with the typed content.
        inputPanel.setSendListener(this);
        inputPanel.setMoreButtonVisible(true);
        // The more button toggles optionPanel between visible and gone.
        inputPanel.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View src) {
                int visible = optionPanel.getVisibility();
                optionPanel.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // build chat message list
        messageList = (DragUpdateListView) findViewById(R.id.message_list_view);
        // A drag asks for older messages. After an empty page (COMPLETE) it only shows a
        // no-more-data toast and ends the refresh; while a load is STARTED it does nothing and
        // leaves that load to end the refresh; otherwise it loads from the saved offsetId.
        messageList.setDragUpdateListener(new DragUpdateHelper.DragUpdateListener() {
            @Override
            public void onRefresh() {
                if (loadState == TaskState.COMPLETE) {
                    ToastUtils.show("没有更多数据");
                    messageList.finishUpdate();
                } else if (loadState != TaskState.STARTED) {
                    loadMessages(offsetId);
                }
            }
        });
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);

        optionPanel = findViewById(R.id.message_option_panel);
        optionPanel.setVisibility(View.GONE);

        clearButton = findViewById(R.id.message_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History is cleared on the server first; the local list is emptied and the option
                // panel hidden only on success, while failure shows a retry toast and keeps the
                // list.
                PrivateMessageAPI.clearAllMessage(targetUserId, new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestSuccess(Object result) {
                        BaseData baseData = (BaseData) result;
                        onClearSuccess(baseData);
                    }

                    @Override
                    public void onAPIRequestFail(Object result, String message) {
                        BaseData baseData = (BaseData) result;
                        onClearFailed(baseData, message);
                    }

                    public void onClearSuccess(BaseData data) {
                        messages.clear();
                        adapter.setData(messages);
                        optionPanel.setVisibility(View.GONE);
                    }

                    public void onClearFailed(BaseData data, String message) {
                        ToastUtils.show("清空聊天记录失败，请再试一次");
                    }
                });
            }
        });

        // Must exist before onNewIntent runs, because its connect thread and reconnectChat both
        // use chatClient.
        chatClient = new SocketConnection();
        // The launch intent goes through onNewIntent, which reads the peer and starts both the
        // connection and the first page load.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the newest message, which is last because history pages are prepended.
        messageList.setSelection(adapter.getCount() - 1);
        inputPanel.handleBack();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the option panel, then the emoticon panel; the activity closes only
        // when hideEmoticons returns false.
        if (optionPanel.getVisibility() == View.VISIBLE) {
            optionPanel.setVisibility(View.GONE);
        } else if (!inputPanel.hideEmoticons()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later poll ticks and makes the first connect thread close its socket if it
        // finishes connecting after this point.
        destroyed = true;

        if (chatClient.connected()) {
            chatClient.close();
        }
        pollHandler.removeMessages(pollMessageWhat);
        messages.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the previous peer, and a missing nickname leaves the title as it
        // was.
        if (intent != null) {
            targetUserId = intent.getStringExtra("userid");
            targetNickName = intent.getStringExtra("nick_name");
            if (targetNickName != null) {
                setTitle(targetNickName);
            }
        }
        // Without a peer id nothing is connected or loaded.
        if (targetUserId != null) {
            StartupAPI.startup(new StartupAPI.RequestCallback() {
                @Override
                public void onRequestFinished(Object result) {
                    final StartupResult.StartupInfo startupInfo = (StartupResult.StartupInfo) result;
                    onStartupInfo(startupInfo);
                }

                // A null startup result means no connection and no polling; the history load below
                // still runs.
                public void onStartupInfo(final StartupResult.StartupInfo startupInfo) {
                    if (startupInfo != null) {
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                chatClient.client(messageListener);
                                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                                PrivateMessageAPI.connectChat(chatClient, startupInfo.getChatUrl(),
                                        userInfo.getUserId(), userInfo.getNickName());
                                // Checked after connectChat returns because the activity may have
                                // been destroyed while connecting; the socket is then closed and
                                // polling never starts.
                                if (destroyed) {
                                    chatClient.close();
                                    return;
                                }
                                // Polling starts only after this first connection attempt; the
                                // tick is sent from this thread but handled on pollHandler's
                                // thread.
                                pollHandler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMs);
                            }
                        };
                        thread.start();
                    }
                }
            });
            // Offset 0 makes the load replace the list with the newest page instead of prepending
            // to it.
            offsetId = 0;
            loadMessages(offsetId);
        }
    }

    /**
     * Fetches one page of history between the current user and targetUserId starting at offset;
     * the callback fills messages, moves the list position and advances offsetId.
     */
    private void loadMessages(final int offset) {
        loadState = TaskState.STARTED;
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        PrivateMessageAPI.getLastMessage(userInfo.getUserId(), targetUserId, offset, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                LastMessageResult lastMessageResult = (LastMessageResult) result;
                onMessagesLoaded(lastMessageResult);
            }

            @Override
            public void onAPIRequestFail(Object result, String message) {
                LastMessageResult lastMessageResult = (LastMessageResult) result;
                onMessagesFailed(lastMessageResult, message);
            }

            public void onMessagesLoaded(LastMessageResult result) {
                // A first page replaces whatever was shown, for example the history of a previous
                // peer after a new intent.
                if (offset == 0) {
                    messages.clear();
                    adapter.setData(messages);
                }
                List<PrivateMessageInfo> messageInfos = result.getInfos();
                // A null or empty page ends paging: loadState becomes COMPLETE and stays so until
                // a new intent starts a fresh load.
                if (messageInfos == null || messageInfos.size() <= 0) {
                    loadState = TaskState.COMPLETE;
                    ToastUtils.show("没有更多数据");
                } else {
                    // Pages are prepended because each is older than what is shown. With 20 items
                    // shown and 10 loaded, selecting position 10 keeps the item that was on top in
                    // view.
                    messages.addAll(0, messageInfos);
                    adapter.setData(messages);
                    if (offset == 0) {
                        messageList.setSelection(adapter.getCount() - 1);
                    } else {
                        messageList.setSelection(messageInfos.size());
                    }
                }
                // The cursor is taken from the result even when the page is empty.
                offsetId = result.getExtra().getOffsetId();
                if (loadState != TaskState.COMPLETE) {
                    loadState = TaskState.SUCCESSFUL;
                }
                messageList.finishUpdate();
            }

            public void onMessagesFailed(LastMessageResult result, String message) {
                // Failure returns to IDLE, so the next drag retries from the same offsetId.
                loadState = TaskState.IDLE;
                messageList.finishUpdate();

            }
        });
    }

    @Override
    public void onSend(String content) {
        // Empty content is refused locally with a toast and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("私聊内容不能为空");
        } else {
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            PrivateMessageAPI.sendMessage(userInfo.getUserId(), targetUserId, content, new BaseAPI.APIRequestListener() {
                @Override
                public void onAPIRequestSuccess(Object result) {
                    SendMessageResult sendMessageResult = (SendMessageResult) result;
                    onSendSuccess(sendMessageResult);
                }

                @Override
                public void onAPIRequestFail(Object result, String message) {
                    SendMessageResult sendMessageResult = (SendMessageResult) result;
                    onSendFailed(sendMessageResult, message);
                }

                // The returned message gets the sender nickname and avatar from the session before
                // it is appended at the end; then the input is reset, hidden and sending
                // re-enabled. A null message leaves the list and input untouched.
                public void onSendSuccess(SendMessageResult result) {
                    PrivateMessageInfo messageInfo = result.getPrivateMessageInfo();
                    UserInfo userInfo = UserSession.getInstance().getUserInfo();
                    if (messageInfo != null) {
                        messageInfo.setFromNickName(userInfo.getNickName());
                        messageInfo.setFromAvatar(userInfo.getAvatar());
                        messages.add(messageInfo);
                        adapter.setData(messages);
                        messageList.smoothScrollToPosition(adapter.getCount() - 1);
                        inputPanel.reset();
                        inputPanel.hideInput();
                        inputPanel.setSendEnabled(true);
                    }
                }

                // Only a toast is shown; reset is not called, so the input panel is left as it
                // was.
                public void onSendFailed(SendMessageResult result, String message) {
                    ToastUtils.show("发送失败");
                }
            });
        }
    }

    /**
     * createView builds a row and stores its views in a MessageViewHolder tag; bindView reads that
     * tag back to fill the row for one message.
     */
    class MessageAdapter extends BaseListAdapter<PrivateMessageInfo> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View messageItem = inflater.inflate(R.layout.private_message_item, null);

            MessageViewHolder holder = new MessageViewHolder(
                    (TextView) messageItem.findViewById(R.id.memessage_time),
                    messageItem.findViewById(R.id.message_from_panel),
                    messageItem.findViewById(R.id.message_to_panel),
                    (ImageView) messageItem.findViewById(R.id.message_from_avatar),
                    (ImageView) messageItem.findViewById(R.id.message_to_avatar),
                    (TextView) messageItem.findViewById(R.id.message_from_content),
                    (TextView) messageItem.findViewById(R.id.message_to_content));
            messageItem.setTag(holder);
            return messageItem;
        }

        @Override
        protected void bindView(View view, final PrivateMessageInfo itemData, int position, ViewGroup parent) {
            MessageViewHolder holder = (MessageViewHolder) view.getTag();
            // A time header shows on the first row and wherever the gap to the previous message
            // exceeds timeGapThreshold; timestamps 1000 then 1250 hide it (gap 250), while 1000
            // then 1400 show it (gap 400).
            if (position == 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateFormatUtils.formatTime(itemData.getTimeStamp()));
            } else {
                PrivateMessageInfo pre = (PrivateMessageInfo) getItem(position - 1);
                long preTimeStamp = pre.getTimeStamp();

                if (itemData.getTimeStamp() - preTimeStamp > timeGapThreshold) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateFormatUtils.formatTime(itemData.getTimeStamp()));
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            }

            final UserInfo currentUser = UserSession.getInstance().getUserInfo();

            String message = itemData.getMessage();
            SpannableString ss = new SpannableString(message);
            Pattern mentionRegex = Pattern.compile(mentionPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = mentionRegex.matcher(message);
            // Only the first mention is handled: its inner text is parsed into BasicUserInfo, and
            // with a non-empty id and nickname every copy of the token is replaced by the
            // nickname. The clickable span is then placed on the first occurrence of that nickname
            // in the new text.
            if (matcher.find()) {
                String mentionToken = matcher.group();
                BasicUserInfo basicUserInfo = JsonParser.fromJson(
                        mentionToken.substring(1, mentionToken.length() - 1), BasicUserInfo.class);
                if (basicUserInfo != null && !TextUtils.isEmpty(basicUserInfo.getUserId())
                        && !TextUtils.isEmpty(basicUserInfo.getNickName())) {
                    message = message.replace(mentionToken, basicUserInfo.getNickName());
                    ss = new SpannableString(message);
                    NicknameSpan nickName = new NicknameSpan(basicUserInfo.getUserId(), basicUserInfo.getNickName(),

                            new NicknameSpan.NicknameClickListener() {
                                @Override
                                public void onNicknameClick(String userId, String nickName) {
                                    // Hides the keyboard through ApkInstaller, then opens the
                                    // mentioned user's profile.
                                    ApkInstaller.hideKeyboard(PrivateMessageActivity.this, 50L);
                                    UserInfoActivity.openUserInfo(PrivateMessageActivity.this, userId);
                                }
                            });
                    nickName.setColor(0xFF3EACE1);
                    nickName.setUnderlined(false);
                    int at = message.indexOf(basicUserInfo.getNickName());
                    ss.setSpan(nickName, at, at + basicUserInfo.getNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Both content views use the shared FixedLinkMovementMethod so the nickname span
            // reacts to taps.
            holder.otherContent.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
            holder.selfContent.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());

            // Emoticon codes are turned into images on top of the mention span; a null result is
            // shown as empty text.
            CharSequence emojiMessage = EmoticonManager.getInstance().toSpannable(PrivateMessageActivity.this, ss);

            if (emojiMessage == null) {
                emojiMessage = "";
            }

            // Rows from the current user show the self panel with the session avatar, other rows
            // the peer panel with the sender's avatar; one panel is always hidden, so each row
            // shows a single bubble and its avatar opens that user's profile.
            if (currentUser.getUserId().equals(itemData.getFromId())) {
                holder.otherPanel.setVisibility(View.GONE);
                holder.selfPanel.setVisibility(View.VISIBLE);
                ImageLoader.display(holder.selfAvatar, currentUser.getAvatar(),
                        holder.selfAvatar.getWidth(), holder.selfAvatar.getHeight(), R.drawable.icon_message_avatar_default);
                holder.selfContent.setText(emojiMessage);
                holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.openUserInfo(PrivateMessageActivity.this, currentUser.getUserId());
                    }
                });
            } else {
                holder.otherPanel.setVisibility(View.VISIBLE);
                holder.selfPanel.setVisibility(View.GONE);
                ImageLoader.display(holder.otherAvatar, itemData.getFromAvatar(),
                        holder.otherAvatar.getWidth(), holder.otherAvatar.getHeight(), R.drawable.icon_default_avatar);
                holder.otherContent.setText(emojiMessage);
                holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.openUserInfo(PrivateMessageActivity.this, itemData.getFromId());
                    }
                });
            }
        }

        /**
         * Holds the row's views so bindView need not look them up again; other* fields are the
         * peer's side and self* the current user's.
         */
        class MessageViewHolder {
            private TextView timeView;
            private View otherPanel;
            private View selfPanel;
            private ImageView otherAvatar;
            private ImageView selfAvatar;
            private TextView otherContent;
            private TextView selfContent;

            public MessageViewHolder(TextView timeView,
                                     View otherPanel,
                                     View selfPanel,
                                     ImageView otherAvatar,
                                     ImageView selfAvatar,
                                     TextView otherContent,
                                     TextView selfContent) {
                this.timeView = timeView;
                this.otherPanel = otherPanel;
                this.selfPanel = selfPanel;
                this.otherAvatar = otherAvatar;
                this.selfAvatar = selfAvatar;
                this.otherContent = otherContent;
                this.selfContent = selfContent;
            }
        }
    }

    public class PrivateMessageInterface {
        /**
         * Receives message fields from the socket client and adds a message only when it comes
         * from the current peer and not from the current user; the list update is posted to
         * pollHandler so it runs on the thread that owns the views.
         */
        public void ServerSendSingleChat(final HashMap<String, Object> params) {

            String peerId = (String) params.get("fromid");
            // With current user A and peer B, a message from B is added, while one from A or from
            // another user C is dropped.
            if (!(UserSession.getInstance().getUserInfo().getUserId().equals(peerId))
                    && (targetUserId.equals(peerId))) {
                pollHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrivateMessageInfo privateMessageInfo = new PrivateMessageInfo();
                        privateMessageInfo.setMessageId((String) params.get("id"));
                        privateMessageInfo.setMessage((String) params.get("msg"));
                        privateMessageInfo.setFromId((String) params.get("fromid"));
                        privateMessageInfo.setFromAvatar((String) params.get("fromavatar"));
                        privateMessageInfo.setFromNickName((String) params.get("fromnickname"));
                        privateMessageInfo.setToId((String) params.get("toid"));
                        privateMessageInfo.setToAvatar((String) params.get("toavatar"));
                        privateMessageInfo.setToNickName((String) params.get("tonickname"));
                        // isreaded arrives as a string; only a parsed value of 1 marks the message
                        // read.
                        privateMessageInfo.setIsReaded(1 == CountFormatter.parseInt((String) params.get("isreaded")));
                        // ts must be stored as an Integer in the map, or this cast throws.
                        privateMessageInfo.setTimeStamp((Integer) params.get("ts"));
                        messages.add(privateMessageInfo);
                        adapter.setData(messages);
                        messageList.smoothScrollToPosition(adapter.getCount() - 1);
                    }
                });
            }
        }
    }

    /**
     * The one listener given to every SocketConnection built here, on the first connect and on
     * each reconnect.
     */
    private PrivateMessageInterface messageListener = new PrivateMessageInterface();
}
