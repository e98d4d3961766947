package com.caldavel.shop.im.callback;

import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面的接口
 */
public interface ChatView {

    /**
     * 显示消息; null only redraws.
     */
    void showMessage(TIMMessage message);

    /**
     * 显示历史消息, newest first
     */
    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendVideo(String path);

    /**
     * 正在输入
     */
    void sending();

    void showDraft(TIMMessageDraft draft);

    /**
     * 竞拍推送, the decoded JSON of a group custom notice
     */
    void pingNiti(String content);

    /**
     * 群成员进出
     */
    void groupMsg(TIMGroupTipsElem tipsElem);
}
