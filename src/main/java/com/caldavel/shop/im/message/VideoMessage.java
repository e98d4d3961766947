/*
 * Either builds an outgoing video message from a local file path or wraps a received one. In both
 * cases it draws a single thumbnail frame, taken from the element's video path, into the sender's
 * bubble, followed by the send status.
 */
package com.caldavel.shop.im.message;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * 小视频消息, shown as a frame of the local video.
 */
public class VideoMessage extends Message {

    public VideoMessage(Context context, String path) {
        super(context);
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        // Only the video path is set on the new element.
        elem.setVideoPath(path);
        message.addElement(elem);
    }

    public VideoMessage(Context context, TIMMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Clears the reused bubble first so it holds just this frame.
        clearView(holder);
        ImageView imageView = new ImageView(context);
        // The frame is extracted from the file on every showMessage call, on the calling thread.
        // MINI_KIND asks for the small thumbnail size.
        imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                ((TIMVideoElem) message.getElement(0)).getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND));
        getBubbleView(holder).addView(imageView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }

    @Override
    public void save() {
    }
}
