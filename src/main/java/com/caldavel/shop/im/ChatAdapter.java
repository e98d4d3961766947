/*
 * ListView adapter for a chat transcript. getView inflates the row layout only when no recycled
 * view is offered, keeps a ViewHolder in the view's tag, then lets the Message at that position
 * draw itself into the holder. Every message type shares one row layout and one holder, so a
 * Message's showMessage has to reset whatever an earlier message left in a recycled row, as
 * FileMessage does with clearView.
 */
package com.caldavel.shop.im;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.im.message.Message;

import java.util.List;

/**
 * 聊天界面adapter. Each row is drawn by its Message.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * getView inflates this layout itself rather than using ArrayAdapter's default row creation.
     */
    private final int resourceId;

    public ChatAdapter(Context context, @LayoutRes int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // false lets the parent supply layout params without adding the row; the ListView
            // attaches the returned view itself.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        getItem(position).showMessage(holder, getContext());
        return convertView;
    }

    /**
     * Views of one row: a time or tips line, then the other side's panel (left) or one's own
     * panel (right), each with a bubble for the content.
     */
    public static class ViewHolder {
        public final TextView systemMessage;
        public final View leftPanel;
        public final ViewGroup leftMessage;
        public final View rightPanel;
        public final ViewGroup rightMessage;
        public final View sending;
        public final View error;
        public final TextView rightDesc;

        ViewHolder(View view) {
            systemMessage = view.findViewById(R.id.tv_chat_system);
            leftPanel = view.findViewById(R.id.ll_chat_left);
            leftMessage = view.findViewById(R.id.fl_chat_left_bubble);
            rightPanel = view.findViewById(R.id.ll_chat_right);
            rightMessage = view.findViewById(R.id.fl_chat_right_bubble);
            sending = view.findViewById(R.id.pb_chat_sending);
            error = view.findViewById(R.id.iv_chat_error);
            rightDesc = view.findViewById(R.id.tv_chat_desc);
        }
    }
}
