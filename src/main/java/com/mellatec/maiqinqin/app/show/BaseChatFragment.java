/*
 * Shows a rolling chat list for a live room. Callers push ChatMessage objects through addMessage
 * or addMessages. The list is capped at the newest 24 messages, handed to MessageAdapter, and a
 * scroll to the last row is posted 200 ms later. MessageAdapter renders each message as text,
 * optionally prefixed with its time, cuts off any color tag so a color bar GIF can be shown
 * instead, and puts clickable spans over the nicknames it names; those spans report taps to the
 * LinkClickListener. A downward drag on the list shows a history entry through the handler, which
 * hides it again three seconds later unless another drag extends the time.
 */
package com.mellatec.maiqinqin.app.show;

import android.support.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import adapter.BaseListAdapter;
import app.common.ColorBarManager;
import app.gift.GiftCatalog;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.ChatMessage;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithBlueLink;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithTwoLinksAndTail;
import com.mellatec.maiqinqin.app.chat.EnterRoomMessage;
import com.mellatec.maiqinqin.app.chat.GiftMessage;
import com.mellatec.maiqinqin.app.chat.KickNoticeMessage;
import com.mellatec.maiqinqin.app.chat.MuteNoticeMessage;
import com.mellatec.maiqinqin.app.chat.NicknameSpan;
import com.mellatec.maiqinqin.app.chat.PerformanceStartMessage;
import com.mellatec.maiqinqin.app.chat.TextViewFixTouchConsume;
import com.mellatec.maiqinqin.app.chat.WhisperMessage;
import com.mellatec.maiqinqin.app.chat.WhisperMessage2;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.common.view.SimpleGifView;
import com.mellatec.maiqinqin.core.api.data.ColorBarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must implement isHistoryEnabled and isTimeShown. Both are read during touch handling
 * and row binding, so they may be called many times.
 */
public abstract class BaseChatFragment extends Fragment {

    /**
     * Upper bound on retained messages; trimMessages removes from the front, so the oldest go
     * first once a 25th message arrives.
     */
    private static final int MAX_HISTORY_SIZE = 24;

    private static final int MSG_SHOW_HISTORY = 1;

    private static final int MSG_HIDE_HISTORY = 2;

    /**
     * How long, in milliseconds, the history entry stays visible after it is shown or after the
     * latest qualifying drag.
     */
    private static final int HIDE_DELAY_MS = 3000;

    private ListView listView;

    private MessageAdapter adapter;

    /**
     * Handed to the adapter through setData; every add, remove and clear on it is done while
     * synchronized on the list itself.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();

    private LinkClickListener linkListener;

    private HistoryListener historyListener;

    private ReadyListener readyListener;

    private TextView historyEntry;

    /**
     * Y of the previous touch event on the list; 0 means no gesture is being tracked, which is why
     * the move handler ignores values at or below 0.1.
     */
    private float touchStartY;

    /**
     * Read from ViewConfiguration in onCreateView; a single move step must exceed it before it
     * counts as a drag.
     */
    private int touchSlop;

    /**
     * Created in onCreate and used by the adapter while binding rows to look up and show color
     * bars.
     */
    private ColorBarManager colorHelper;

    /**
     * Runs showing and hiding of the history entry on the looper of the thread that created the
     * fragment; onDestroy removes both message types.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_HISTORY:
                    // Showing always queues a hide, so the entry disappears HIDE_DELAY_MS later
                    // unless a drag removes and requeues that hide.
                    historyEntry.setVisibility(View.VISIBLE);
                    historyEntry.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_fade_in));
                    handler.sendEmptyMessageDelayed(MSG_HIDE_HISTORY, HIDE_DELAY_MS);
                    break;
                case MSG_HIDE_HISTORY:
                    // The fade-out animation is started before the entry is set to GONE.
                    historyEntry.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_fade_out));
                    historyEntry.setVisibility(View.GONE);
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colorHelper = new ColorBarManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned root itself.
        View root = inflater.inflate(R.layout.chat_layout, null, false);
        listView = (ListView) root.findViewById(R.id.chat_listview);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        // A downward drag beyond the touch slop shows the history entry for a while
        listView.setOnTouchListener(new View.OnTouchListener() {
            // The false return value below leaves each event to the ListView, so scrolling still
            // works while drags are watched.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Reset to 0 so that later moves without a new down are ignored.
                        touchStartY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        boolean force = false;
                        // Acts only when a down was recorded for this gesture.
                        if (touchStartY > 0.1f) {
                            // Delta is measured from the previous move event, not from the down
                            // point, because touchStartY is overwritten after every move. For
                            // example, with a slop of 8, a move from y 100 to y 110 (delta 10)
                            // counts, while steady 5 px steps never do.
                            int delta = (int) (event.getY() - touchStartY);
                            if (Math.abs(delta) > touchSlop) {
                                force = true;
                            }
                            // Only downward (positive) drags past the slop act, and only when the
                            // subclass enables history.
                            if (delta > 0 && force && isHistoryEnabled()) {
                                // Already visible: the hide is pushed back by a fresh
                                // HIDE_DELAY_MS instead of showing the entry again.
                                if (historyEntry.getVisibility() == View.VISIBLE) {
                                    if(handler.hasMessages(MSG_HIDE_HISTORY))
                                        handler.removeMessages(MSG_HIDE_HISTORY);
                                    handler.sendEmptyMessageDelayed(MSG_HIDE_HISTORY, HIDE_DELAY_MS);
                                } else {
                                    // Hidden: any queued show or hide is cleared first, so an old
                                    // hide cannot close the entry right after this show.
                                    if(handler.hasMessages(MSG_SHOW_HISTORY))
                                        handler.removeMessages(MSG_SHOW_HISTORY);
                                    if(handler.hasMessages(MSG_HIDE_HISTORY))
                                        handler.removeMessages(MSG_HIDE_HISTORY);
                                    handler.sendEmptyMessage(MSG_SHOW_HISTORY);
                                }
                            }
                        }
                        // Updated on every move, even one that did nothing, so the next delta is
                        // relative to this event.
                        touchStartY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Starts hidden; only the handler's show message makes it visible.
        historyEntry = (TextView) root.findViewById(R.id.history_entry);
        historyEntry.setVisibility(View.GONE);
        historyEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListener != null) {
                    historyListener.onHistoryClicked();
                }
            }
        });

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getActivity());
        // Assigned after the touch listener is installed, which works because touches arrive only
        // once the view is on screen.
        touchSlop = viewConfiguration.getScaledTouchSlop();

        return root;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ready callback fires only if the listener was set before the view was created; a
        // listener set later gets no call.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    public void setLinkListener(LinkClickListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * A null message adds nothing, but trimming, the adapter update and the delayed scroll still
     * happen.
     */
    public void addMessage(ChatMessage message) {
        if (message != null) {
            synchronized (messages) {
                messages.add(message);
            }
        }
        trimMessages();
        // The adapter exists only after onCreateView; messages added earlier are kept in the list
        // and reach the adapter with the next add or clear.
        if (adapter != null) {
            adapter.setData(messages);
        }
        // Posted to the handler with a 200 ms delay rather than run at once, so the scroll happens
        // after this call returns; each call posts its own scroll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    /**
     * Works like addMessage for a batch; a null or empty list adds nothing but still trims,
     * refreshes and scrolls.
     */
    public void addMessages(List<ChatMessage> messageList) {
        if (messageList != null && messageList.size() > 0) {
            synchronized (messages) {
                messages.addAll(messageList);
            }
        }
        trimMessages();
        if (adapter != null) {
            adapter.setData(messages);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    // Drops the oldest messages so that at most MAX_HISTORY_SIZE remain
    private void trimMessages() {
        // The size is checked outside the lock, and removal then happens under it.
        if (messages.size() > MAX_HISTORY_SIZE) {
            synchronized (messages) {
                Iterator<ChatMessage> iterator = messages.iterator();
                int i = 0;
                // For example, 30 messages with a cap of 24 give trimSize 6, so the first six
                // (oldest) entries are removed.
                int trimSize = messages.size() - MAX_HISTORY_SIZE;
                // next() is called before i is compared, so after the removals one more element is
                // stepped over but kept.
                while (iterator.next() != null && i < trimSize) {
                    i++;
                    iterator.remove();
                }
            }
        }
    }

    public void clearMessages() {
        // Does nothing until onCreateView has created the adapter.
        if (messages != null && adapter != null) {
            synchronized (messages) {
                messages.clear();
            }
            adapter.setData(messages);
        }
    }

    public void scrollToBottom() {
        // Scrolls only when the list has at least two rows.
        if (listView != null && adapter != null && adapter.getCount() > 1) {
            listView.smoothScrollToPosition(adapter.getCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls to the newest message again each time the fragment resumes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued show and hide messages so neither runs on historyEntry after the fragment
        // is destroyed.
        handler.removeMessages(MSG_HIDE_HISTORY);
        handler.removeMessages(MSG_SHOW_HISTORY);
    }

    /**
     * Checked on each qualifying downward drag; returning false keeps drags from showing the
     * history entry.
     */
    protected abstract boolean isHistoryEnabled();

    /**
     * Read on each row bind; true prefixes the row text with the message time as HH:mm:ss followed
     * by a space.
     */
    protected abstract boolean isTimeShown();

    /**
     * Notified when the history entry is tapped.
     */
    public interface HistoryListener {

        void onHistoryClicked();

    }

    /**
     * offset is the pixel width of the row text from its start to the end of the tapped nickname,
     * measured with the row's paint. userId and nickName come from the tapped span.
     */
    public interface LinkClickListener {

        public void onLinkClick(TextView textView, int offset, final String userId, final String nickName);

    }

    /**
     * Called from onViewCreated once the chat view exists.
     */
    public interface ReadyListener {

        void onReady();

    }

    /**
     * Binds each ChatMessage to a row made of a text view and a color bar GIF view, both held in a
     * MessageViewHolder.
     */
    public class MessageAdapter extends BaseListAdapter<ChatMessage> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.chat_list_item_layout, null);
            // The holder is stored as the view tag so bindView can fetch both child views without
            // looking them up again.
            view.setTag(new MessageViewHolder((TextView) view.findViewById(R.id.chat_txt_item),
                    (SimpleGifView) view.findViewById(R.id.chat_color)));
            return view;
        }

        /**
         * Treats timestamp as seconds since the epoch and formats it in the default time zone. For
         * example, 3661 becomes 3,661,000 ms, which formats as 01:01:01 when that zone is UTC. A
         * new formatter is built on each call.
         */
        private String formatTime(long timestamp) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            long millis = TimeUnit.SECONDS.toMillis(timestamp);
            return sdf.format(millis);
        }

        @Override
        protected void bindView(View view, ChatMessage t, int i, ViewGroup parent) {
            final MessageViewHolder holder = (MessageViewHolder) view.getTag();
            // The optional time prefix comes before the description, so the nickname searches
            // below run over the whole string, prefix included.
            String text = (isTimeShown() ? (formatTime(t.getTimeStamp()) + " ") : "") + t.describe().toString();

            // When a color tag is present, everything from its first occurrence to the end of the
            // text is cut off, and the id parsed from the tag selects the color bar GIF shown with
            // the row.
            String tag = ColorBarManager.extractColorTag(text);
            if (!TextUtils.isEmpty(tag)) {
                text = text.substring(0, text.indexOf(tag));
                holder.colorView.setVisibility(View.VISIBLE);
                int colorId = ColorBarManager.parseColorId(tag);
                ColorBarInfo colorBarInfo = colorHelper.getColorBar(colorId);
                colorHelper.showColorBarGif(getActivity(), colorHelper.getMovieCache(), colorBarInfo, holder.colorView, null);
            } else {
                // Hidden explicitly so a holder view that showed a bar for an earlier message does
                // not keep it.
                holder.colorView.setVisibility(View.GONE);
            }

            // Each branch below finds a nickname by its first occurrence in text. If the nickname
            // is absent, the span falls back to start 0 and covers the nickname's length from
            // there.
            SpannableString ss = new SpannableString(text);
            // The instanceof chain is checked in order, and only the first matching type gets
            // spans; any other message type is shown with no nickname links.
            if (t instanceof WhisperMessage) {
                int start = text.indexOf(((WhisperMessage) t).getSenderNickName());
                if (start < 0) {
                    start = 0;
                }
                final int end = start + ((WhisperMessage) t).getSenderNickName().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((WhisperMessage) t).getSenderId(),
                        ((WhisperMessage) t).getSenderNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String senderName) {
                        if (linkListener != null) {
                            // The offset is the width in pixels of plainText from index 0 to end,
                            // measured as one line with the row's paint.
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end);
                            linkListener.onLinkClick(holder.textView, offset, userId, senderName);
                        }
                    }
                }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof WhisperMessage2) {
                int start = text.indexOf(((WhisperMessage2) t).getNickname());
                if (start < 0) {
                    start = 0;
                }
                final int end = start + ((WhisperMessage2) t).getNickname().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((WhisperMessage2) t).getUserId(),
                        ((WhisperMessage2) t).getNickname(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String senderName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end);
                            linkListener.onLinkClick(holder.textView, offset, userId, senderName);
                        }
                    }
                }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof ChatMessageWithBlueLink) {
                int start = text.indexOf(((ChatMessageWithBlueLink) t).getNickname());
                if (start < 0) {
                    start = 0;
                }
                final int end = start + ((ChatMessageWithBlueLink) t).getNickname().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((ChatMessageWithBlueLink) t).getUserId(), ((ChatMessageWithBlueLink) t).getNickname(),
                        new NicknameSpan.NicknameClickListener() {
                            @Override
                            public void onNicknameClick(String userId, String nickname) {
                                if (linkListener != null) {
                                    int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end);
                                    linkListener.onLinkClick(holder.textView, offset, userId, nickname);
                                }
                            }
                        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof ChatMessageWithTwoLinksAndTail) {
                int start1 = text.indexOf(((ChatMessageWithTwoLinksAndTail) t).getNickname());
                if (start1 < 0) {
                    start1 = 0;
                }
                final int end1 = start1 + ((ChatMessageWithTwoLinksAndTail) t).getNickname().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((ChatMessageWithTwoLinksAndTail) t).getUserId(),
                        ((ChatMessageWithTwoLinksAndTail) t).getNickname(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickname) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end1);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickname);
                        }
                    }
                }), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The second name is searched only after the first span's end, so two identical
                // names map to two different ranges. For example, in "Tom sent Tom a rose" the
                // first span is 0..3; the search in " sent Tom a rose" finds index 6, giving
                // 9..12.
                int start2 = end1;
                String str = text.substring(end1);
                int index = str.indexOf(((ChatMessageWithTwoLinksAndTail) t).getOtherNickname());
                // If the second name is not found, start2 stays at end1.
                if (index >= 0) {
                    start2 += index;
                }
                // The end is clamped to the text length, since a fallback start can leave less
                // room than the name needs.
                final int end2 = Math.min(text.length(), start2 + ((ChatMessageWithTwoLinksAndTail) t).getOtherNickname().length());
                ss.setSpan(new NicknameSpan(((ChatMessageWithTwoLinksAndTail) t).getOtherUserId(),
                        ((ChatMessageWithTwoLinksAndTail) t).getOtherNickname(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickname) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end2);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickname);
                        }
                    }
                }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof EnterRoomMessage) {
                int start = text.indexOf(((EnterRoomMessage) t).getNickname());
                if (start < 0) {
                    start = 0;
                }
                final int end = start + ((EnterRoomMessage) t).getNickname().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((EnterRoomMessage) t).getUserId(), ((EnterRoomMessage) t).getNickname(),
                        new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof PerformanceStartMessage) {
                int start = text.indexOf(((PerformanceStartMessage) t).getNickname());
                if (start < 0) {
                    start = 0;
                }
                final int end = start + ((PerformanceStartMessage) t).getNickname().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((PerformanceStartMessage) t).getUserId(),
                        ((PerformanceStartMessage) t).getNickname(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof MuteNoticeMessage) {
                // Mute notices link the target first, then the operator found after it, using the
                // same two-name search as above.
                int start1 = text.indexOf(((MuteNoticeMessage) t).getTargetNickName());
                if (start1 < 0) {
                    start1 = 0;
                }
                final int end1 = start1 + ((MuteNoticeMessage) t).getTargetNickName().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((MuteNoticeMessage) t).getTargetUserId(),
                        ((MuteNoticeMessage) t).getTargetNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end1);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int start2 = end1;
                String str = text.substring(end1);
                int index = str.indexOf(((MuteNoticeMessage) t).getOperatorNickName());
                if (index >= 0) {
                    start2 += index;
                }
                final int end2 = Math.min(text.length(), start2 + ((MuteNoticeMessage) t).getOperatorNickName().length());
                ss.setSpan(new NicknameSpan(((MuteNoticeMessage) t).getOperatorId(),
                        ((MuteNoticeMessage) t).getOperatorNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end2);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof KickNoticeMessage) {
                // Kick notices follow the same order as mute notices: target first, then operator
                // searched after it.
                int start1 = text.indexOf(((KickNoticeMessage) t).getTargetNickName());
                if (start1 < 0) {
                    start1 = 0;
                }
                final int end1 = start1 + ((KickNoticeMessage) t).getTargetNickName().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((KickNoticeMessage) t).getTargetUserId(),
                        ((KickNoticeMessage) t).getTargetNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end1);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int start2 = end1;
                String str = text.substring(end1);
                int index = str.indexOf(((KickNoticeMessage) t).getOperatorNickName());
                if (index >= 0) {
                    start2 += index;
                }
                final int end2 = Math.min(text.length(), start2 + ((KickNoticeMessage) t).getOperatorNickName().length());
                ss.setSpan(new NicknameSpan(((KickNoticeMessage) t).getOperatorId(),
                        ((KickNoticeMessage) t).getOperatorNickName(), new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end2);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (t instanceof GiftMessage) {
                // Gift messages link the sender first, then the receiver searched after the
                // sender's span.
                int start1 = text.indexOf(((GiftMessage) t).getSenderNickName());
                if (start1 < 0) {
                    start1 = 0;
                }
                final int end1 = start1 + ((GiftMessage) t).getSenderNickName().length();
                final String plainText = text;
                ss.setSpan(new NicknameSpan(((GiftMessage) t).getSenderId(), ((GiftMessage) t).getSenderNickName(),
                        new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end1);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int start2 = end1;
                String str = text.substring(end1);
                int index = str.indexOf(((GiftMessage) t).getReceiverNickName());
                if (index >= 0) {
                    start2 += index;
                }
                final int end2 = Math.min(text.length(), start2 + ((GiftMessage) t).getReceiverNickName().length());
                ss.setSpan(new NicknameSpan(((GiftMessage) t).getReceiverId(), ((GiftMessage) t).getReceiverNickName(),
                        new NicknameSpan.NicknameClickListener() {
                    @Override
                    public void onNicknameClick(String userId, String nickName) {
                        if (linkListener != null) {
                            int offset = (int) holder.textView.getPaint().measureText(plainText, 0, end2);
                            linkListener.onLinkClick(holder.textView, offset, userId, nickName);
                        }
                    }
                }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Gift messages have their tags replaced by gift icons, and every other type goes
            // through emoticon conversion; both steps receive the spanned text, so the nickname
            // spans are passed along.
            if (t instanceof GiftMessage) {
                holder.textView.setText(GiftCatalog.replaceTagsWithIcons(getContext(), ss));
            } else {
                holder.textView.setText(EmoticonManager.getInstance().toSpannable(getContext(), ss));
            }
            // Set on every bind so taps on the nickname spans reach their click listeners.
            holder.textView.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
        }

        class MessageViewHolder {

            TextView textView;

            SimpleGifView colorView;

            public MessageViewHolder(TextView textView, SimpleGifView colorView) {
                this.textView = textView;
                this.colorView = colorView;
            }

        }

    }

}
