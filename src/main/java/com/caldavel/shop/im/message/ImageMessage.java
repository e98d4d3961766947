/*
 * Either builds an outgoing image message from a local path or wraps a received one. In both cases
 * it draws a bitmap decoded from the element's path into the sender's bubble, sampled down to
 * thumbnail size, followed by the send status.
 */
package com.caldavel.shop.im.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.caldavel.shop.im.ChatAdapter;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

/**
 * 图片消息, shown as a thumbnail of the local file.
 */
public class ImageMessage extends Message {

    /**
     * Target length in pixels for the longer side of the decoded thumbnail.
     */
    private static final int THUMB_SIZE = 198;

    /**
     * @param isOri send the original image rather than a compressed one
     */
    public ImageMessage(Context context, String path, boolean isOri) {
        super(context);
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 when the original is asked for, 1 otherwise.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    public ImageMessage(Context context, TIMMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Runs first so views left in this reused row by an earlier message are gone before the
        // thumbnail is added.
        clearView(holder);
        String path = ((TIMImageElem) message.getElement(0)).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sampled down so the longer side is about THUMB_SIZE.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        // The second pass decodes pixels. For example, 4000x3000 gives 4000/198 = 20, which the
        // decoder rounds down to a power of two, 16, for about 250x188. A 150-px image gives 0,
        // which max raises to 1.
        options.inJustDecodeBounds = false;
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // Called again after clearView, and it returns the same side's bubble.
        getBubbleView(holder).addView(imageView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void save() {
    }
}
