/*
 * Wraps one group-event element in a new TIMMessage and draws the whole row as its centred system
 * line, with both sender panels and the desc hidden. The line's text comes from getSummary(),
 * which reads the element back out of that message.
 */
package com.caldavel.shop.im.message;

import android.content.Context;
import android.view.View;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * 群事件消息, shown as a centred line. Only joins have text.
 */
public class GroupTipMessage extends Message {

    /**
     * The element goes into a message built here, so getSummary can always find it as element 0.
     */
    public GroupTipMessage(Context context, TIMGroupTipsElem elem) {
        super(context);
        message = new TIMMessage();
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // It never calls getBubbleView, so it sets all four views itself; a reused row may still
        // show them from another message.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.rightDesc.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        // A non-join event still leaves this line visible, only empty.
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        TIMUserProfile user = elem.getOpUserInfo();
        // A tip of any other type, or one with no operator profile, gives "".
        if (elem.getTipsType() != TIMGroupTipsType.Join || user == null) {
            return "";
        }
        // The nickname is followed by a string resource fetched through the app-wide context, not
        // the one passed to showMessage.
        return user.getNickName() + GlobalContext.getContext().getString(R.string.summary_group_mem_add);
    }

    @Override
    public void save() {
    }
}
