/*
 * Chat screen implementing ChatView. MessageFactory turns each incoming TIMMessage into a Message
 * item, which is kept in messageList and shown through ChatAdapter in the ListView. A single new
 * message is appended at the end, with setHasTime given the previous item's message. A history
 * batch is inserted at the top instead. Text and voice items and group join tips are also passed
 * to an optional TextMessageListener. All adapter refreshes go through notifyDataSetChanged, which
 * moves the call onto the main thread when a caller is on another thread.
 */
package com.caldavel.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.bean.home.PinJia;
import com.caldavel.shop.im.ChatAdapter;
import com.caldavel.shop.im.callback.ChatView;
import com.caldavel.shop.im.message.CustomMessage;
import com.caldavel.shop.im.message.GroupTipMessage;
import com.caldavel.shop.im.message.Message;
import com.caldavel.shop.im.message.MessageFactory;
import com.caldavel.shop.im.message.TextMessage;
import com.caldavel.shop.im.message.VoiceMessage;
import com.tencent.TIMElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */
public class PingChatFragment extends BaseFragment implements ChatView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.root)
    RelativeLayout mRoot;

    /**
     * Ordered oldest first: history batches are inserted at index 0 and new messages are appended.
     * The list is handed to ChatAdapter in initData, and every change is followed by
     * notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<Message>();
    private ChatAdapter adapter;

    @Override
    public View getScrollableView() {
        return mList;
    }

    @Override
    public int getResId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ChatAdapter(mContext, R.layout.item_message, messageList);
        mList.setAdapter(adapter);
        // Normal transcript mode scrolls to the bottom on data changes only when the last row is
        // already visible.
        mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        if (firstItem == 0) {
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView arg0, int firstItem, int arg2, int arg3) {
                this.firstItem = firstItem;
            }
        });
    }

    /**
     * RecyclerView adapter over bidding items whose rows alternate sides. Each row shows either
     * its left or its right layout, never both.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        List<PinJia.BiddingBean> bidding;
        Activity mContext;

        public MyAdapter(List<PinJia.BiddingBean> bidding, Activity mContext) {
            this.bidding = bidding;
            this.mContext = mContext;
            // A null list is replaced by five empty BiddingBean items, so getItemCount returns 5.
            if (bidding == null) {
                generData();
            }
        }

        private void generData() {
            bidding = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                bidding.add(new PinJia.BiddingBean());
            }
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_chat, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int i) {
            // For example, positions 0 and 2 show the left layout, and positions 1 and 3 show the
            // right one.
            boolean isLeft = i % 2 == 0;
            if (isLeft) {
                holder.mLlLeft.setVisibility(View.VISIBLE);
                holder.mLlRight.setVisibility(View.GONE);
            } else {
                holder.mLlLeft.setVisibility(View.GONE);
                holder.mLlRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            if (bidding == null) {
                return 0;
            }
            return bidding.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView mTvLeft;
            public ImageView mIvLeft;
            public LinearLayout mLlLeft;
            public TextView mTvRight;
            public ImageView mIvRight;
            public LinearLayout mLlRight;

            public MyHolder(View itemView) {
                super(itemView);
                mTvLeft = (TextView) itemView.findViewById(R.id.tv_left_text);
                mIvLeft = (ImageView) itemView.findViewById(R.id.iv_left_avatar);
                mLlLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
                mTvRight = (TextView) itemView.findViewById(R.id.tv_right_text);
                mIvRight = (ImageView) itemView.findViewById(R.id.iv_right_avatar);
                mLlRight = (LinearLayout) itemView.findViewById(R.id.ll_right);
            }
        }
    }

    /**
     * Receives rendered text for text messages and group join tips, and the message object for
     * voice messages.
     */
    public interface TextMessageListener {
        void textMessage(SpannableStringBuilder string);

        void voiceMessage(VoiceMessage voice);
    }

    private TextMessageListener mMessageListener;

    public void setMessageListener(TextMessageListener listener) {
        mMessageListener = listener;
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list.
        if (message == null) {
            notifyDataSetChanged();
            return;
        }
        Message mMessage = MessageFactory.getMessage(mContext, message);
        if (mMessage != null) {
            // Custom messages are neither added to the list nor passed to the listener.
            if (mMessage instanceof CustomMessage) {
                CustomMessage.Type type = null;
                type = ((CustomMessage) mMessage).getType();
                switch (type) {
                    case INVALID:
                        break;
                    case TYPING:
                        break;
                }
            } else {
                // The first item gets null. Each later one is given the TIMMessage of the item
                // that is currently last.
                if (messageList.size() == 0) {
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                // The listener is called before the item is added and shown.
                callback(mMessage, message);
                messageList.add(mMessage);
                notifyDataSetChanged();
                if (mList != null) {
                    // Selecting the last row scrolls the new message into view.
                    mList.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    private void notifyDataSetChanged() {
        // On the main thread the adapter is refreshed directly. From other threads the refresh is
        // posted with runOnUiThread, and it is dropped when mContext or the adapter is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (mContext != null && adapter != null)
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
        }
    }


    /**
     * Collects every element of the message in order and has TextMessage.getString render them
     * with the given context.
     */
    public static SpannableStringBuilder getString(TIMMessage message, Context context) {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return TextMessage.getString(elems, context);
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // showNum counts only the items actually inserted. Selecting that position keeps the
        // previously first row in view. For example, 3 inserted items give selection 3, which is
        // the old first row.
        int showNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(mContext, messages.get(i));
            if (mMessage == null) continue;
            // Deleted messages, and typing or invalid custom messages, are skipped and not
            // counted.
            if (messages.get(i).status() == TIMMessageStatus.HasDeleted) continue;
            if (mMessage instanceof CustomMessage) {
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                        || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)
                    continue;//非法类型，继续
            }
            showNum++;
            // The batch is walked by index with each item inserted at 0, so [a, b, c] end up as c,
            // b, a ahead of the older items. Each item gets the next raw message of the batch, and
            // the last one gets null.
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }

        notifyDataSetChanged();
        if (mList != null) {
            mList.setSelection(showNum);
        }
    }

    /**
     * 调用回调
     *
     * @param message
     */
    private void callback(Message message, TIMMessage timMessage) {
        // Only text and voice items reach the listener. Text is rendered again from the raw
        // TIMMessage with getString.
        if (message instanceof TextMessage) {
            if (mMessageListener != null) {
                mMessageListener.textMessage(getString(timMessage, mContext));
            }
        } else if (message instanceof VoiceMessage) {
            if (mMessageListener != null) {
                mMessageListener.voiceMessage((VoiceMessage) message);
            }
        }
    }

    @Override
    public void clearAllMessage() {
        // Only the list is emptied; the view updates on the next notifyDataSetChanged.
        messageList.clear();
    }

    @Override
    public void sendText() {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendFile() {

    }

    @Override
    public void pingNiti(String content) {

    }

    @Override
    public void sendVideo(String message) {

    }

    @Override
    public void sending() {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage msg) {
        // The list is unchanged here; the refresh just redraws the items.
        notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Every listed item with the same unique id is updated. Only code 80001 sets a
        // description, and other codes just refresh.
        long identify = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == identify) {
                if (code == 80001) {
                    msg.setDesc(getString(R.string.chat_content_bad));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void groupMsg(TIMGroupTipsElem tipsElem) {
        // The tip item is built first, but it is added only when getIntoMessage returns non-empty
        // text.
        Message mMessage = new GroupTipMessage(mContext, tipsElem);
        String tip = getIntoMessage(tipsElem);
        if (!TextUtils.isEmpty(tip)) {
            if (mMessageListener != null) {
                mMessageListener.textMessage(new SpannableStringBuilder(tip));
            }
            // Same rule as a single new message: null for an empty list, otherwise the current
            // last item's message.
            if (messageList.size() == 0) {
                mMessage.setHasTime(null);
            } else {
                mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
            }
            messageList.add(mMessage);
            notifyDataSetChanged();
            if (mList != null) {
                mList.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Returns the operator's nickname followed by the group-join summary, but only for Join tips
     * whose operator identifier has a numeric second part after an underscore. For example,
     * "x_123" passes, while "x" or "x_ab" gives an empty string. Any exception while reading the
     * profile also gives an empty string.
     */
    private String getIntoMessage(TIMGroupTipsElem elem) {
        if (elem == null) {
            return "";
        }
        String user = "";
        TIMUserProfile opProfile = elem.getOpUserInfo();
        if (opProfile == null) {
            return "";
        }
        try {
            String identifier = opProfile.getIdentifier();
            if (TextUtils.isEmpty(identifier)) {
                return "";
            }
            String[] param = identifier.split("_");
            if (param == null || param.length < 2) {
                return "";
            }
            user = opProfile.getNickName();
            // The parsed value is not kept; the call only checks that the part is numeric.
            Long.parseLong(param[1]);
        } catch (Exception e) {
            return "";
        }

        if (elem.getTipsType() == TIMGroupTipsType.Join) {
            return  user + GlobalContext.getContext().getString(R.string.summary_group_mem_add);
        }

        return "";
    }

}
