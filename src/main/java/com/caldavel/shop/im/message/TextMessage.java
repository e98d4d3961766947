/*
 * Builds and renders chat messages made of text and emoticon elements. The constructors create the
 * message from a received message, a plain string, a draft's elements, or an edited input. In an
 * edited input, each ImageSpan covers the digits of an emoticon index, so the text between spans
 * becomes text elements and each span becomes a face element. getString does the reverse: it
 * appends each face's index digits and lays an image span from the emoticon assets over them.
 * showMessage puts that result in a TextView inside the bubble. getSummary flattens the elements
 * to plain text, using each face's stored data bytes.
 */
package com.caldavel.shop.im.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.im.ChatAdapter;
import com.caldavel.shop.im.EmoticonUtil;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.CenterImageSpan;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextMessage extends Message {

    public TextMessage(Activity activity, TIMMessage message){
        super(activity);
        this.message = message;
    }

    public TextMessage(Activity activity, String str) {
        super(activity);
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);
        message.addElement(elem);
    }

    public TextMessage(Activity activity, TIMMessageDraft message) {
        super(activity);
        this.message = new TIMMessage();
        List<TIMElem> elems = message.getElems();
        for (TIMElem elem: elems){
            this.message.addElement(elem);
        }
    }

    /**
     * Copies the spans and orders them by start offset in editInput, so the constructor can walk
     * the input from left to right. The comparator subtracts two offsets, and both lie between 0
     * and the input length.
     */
    private List<ImageSpan> sortByIndex(Editable editInput, ImageSpan[] spans) {
        List<ImageSpan> spanList = new ArrayList<>();
        for (ImageSpan span : spans) {
            spanList.add(span);
        }
        Collections.sort(spanList, new Comparator<ImageSpan>() {

            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
            }
        });
        return spanList;
    }

    /**
     * Splits the input into alternating text and face elements. Example: "ab" with a span over
     * "12", then "c", gives span start 2 and end 4. Since 0 < 2 it emits text "ab", then face 12,
     * sets startIndex to 4, and after the loop emits text "c".
     */
    public TextMessage(Activity activity, Editable editInput){
        super(activity);
        message = new TIMMessage();

        int size = editInput.length();
        ImageSpan[] spans = editInput.getSpans(0, size, ImageSpan.class);
        int startIndex = 0;
        for(ImageSpan span : sortByIndex(editInput, spans)){
            int start = editInput.getSpanStart(span);
            int end = editInput.getSpanEnd(span);
            // Adjacent spans, or a span at offset 0, leave no gap, so no empty text element is
            // added.
            if (startIndex < start){
                TIMTextElem elem = new TIMTextElem();
                elem.setText(editInput.subSequence(startIndex, start).toString());
                message.addElement(elem);
            }

            TIMFaceElem elem = new TIMFaceElem();
            // The span's characters are read as the face index, matching the digits that getString
            // writes under each image.
            int faceId = Integer.parseInt(editInput.subSequence(start,end).toString());
            elem.setIndex(faceId);
            // Only indexes inside emoticonData get data bytes, and getSummary reads those bytes. A
            // larger index still yields a face element, but with no data set.
            if (faceId < EmoticonUtil.emoticonData.length) {
                elem.setData(EmoticonUtil.emoticonData[faceId].getBytes(Charset.forName("UTF-8")));
            }
            message.addElement(elem);

            // The next text run starts right after this span.
            startIndex = end;
        }

        if (startIndex < editInput.length()){
            TIMTextElem elem = new TIMTextElem();
            elem.setText(editInput.subSequence(startIndex, editInput.length()).toString());
            message.addElement(elem);
        }
    }
   
    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, final Context context) {

        clearView(holder);
        TextView tv= new TextView(GlobalContext.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv.setTextColor(GlobalContext.getContext().getResources().getColor(isSelf() ? R.color.black : R.color.black));

        // complete records whether any Text element exists. When the message has only faces, a
        // single space is inserted ahead of the images.
        List<TIMElem> elems = new ArrayList<>();
        boolean complete = false;
        for (int i = 0; i < message.getElementCount(); ++i){
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text){
                complete = true;
            }
        }

        SpannableStringBuilder textSp = getString(elems, context);
        if (complete == false)
            textSp.insert(0,  " ");
        tv.setText(textSp);
        getBubbleView(holder).addView(tv);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // Each face adds its data decoded as UTF-8 (skipped when null), each text element adds its
        // text, and any other element type adds nothing.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i){
            switch (message.getElement(i).getType()){
                case Face:
                    byte[] data = ((TIMFaceElem)message.getElement(i)).getData();
                    if (data != null)
                        builder.append(new String(data, Charset.forName("UTF-8")));
                    break;
                case Text:
                    builder.append(((TIMTextElem)(message.getElement(i))).getText());
                    break;
            }
        }
        return builder.toString();
    }
    
    // 计算表情序号的文本长度
    private static int getNumLength(int number) {
        // Example: index 12 gives 2, the number of characters the image span covers in getString.
        return String.valueOf(number).length();
    }

    /**
     * Rebuilds display text from elements. Each face appends its decimal index and spans the image
     * over exactly those characters. For example, index 7 at length 5 appends "7" and spans 5 to
     * 6, so the Editable constructor can parse it back.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context){
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i){
            switch (elems.get(i).getType()){
                case Text:
                    spannable.append(((TIMTextElem)elems.get(i)).getText());
                    break;
                case Face:
                {
                    TIMFaceElem elem = (TIMFaceElem)elems.get(i);
                    int nStart = spannable.length();
                    try {
                        InputStream inputStream = context.getAssets()
                                .open(String.format("emoticon/%d.png", elem.getIndex()));
                        // A break here leaves the switch, so the face adds nothing.
                        if (inputStream == null)
                            break;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmap = AndriodUtils.getStickerBitmap(bitmap, 22);

                        CenterImageSpan imageSpan = new CenterImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        spannable.append(String.valueOf(elem.getIndex()));
                        spannable.setSpan(imageSpan, nStart, nStart + getNumLength(elem.getIndex()),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputStream.close();
                    } catch (IOException e) {
                
                    }
                }
                    break;
            }
        }
        return spannable;
    }

	@Override
	public void save() {
	}
}
