package com.caldavel.shop.im.message;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 消息数据基类. A subclass wraps one TIMMessage and draws it into a chat row.
 */
public abstract class Message {

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    /**
     * The context is not kept: showMessage gets the one to draw with.
     */
    protected Message(Context context) {
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /**
     * 获取消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * The time line shows above the first message (previous null) and above one sent more than
     * 5 minutes after the previous.
     */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    /**
     * A note shown under one's own message, e.g. why sending failed.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Shows the time line, the desc and the sender's side of the row, and returns that side's
     * bubble.
     */
    public ViewGroup getBubbleView(ChatAdapter.ViewHolder holder) {
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(DateFormat.format("MM-dd HH:mm", message.timestamp() * 1000));
        holder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        holder.rightDesc.setText(desc);
        if (isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            return holder.rightMessage;
        }
        holder.leftPanel.setVisibility(View.VISIBLE);
        holder.rightPanel.setVisibility(View.GONE);
        return holder.leftMessage;
    }

    /**
     * Empties the bubble, which may still hold another message's views.
     */
    public void clearView(ChatAdapter.ViewHolder holder) {
        ViewGroup bubble = getBubbleView(holder);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }

    /**
     * 显示发送状态
     */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        holder.sending.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
