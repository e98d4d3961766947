/*
 * Drives one group chat screen: it sends messages through the group conversation held by a
 * GroupHelper, receives messages and refresh signals as an Observer of MessageEvent and
 * RefreshEvent, pages history in batches of 20 and saves drafts. start must run first; the
 * helper's conversation stays null until IM login and group join finish, so each method that uses
 * it returns early before then. stop detaches the observers, destroys the helper and drops the
 * view. Results reach the screen only through ChatView callbacks, each guarded by a null check on
 * view.
 */
package com.caldavel.shop.im;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.im.callback.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊消息的发送、接收、历史记录拉取和草稿保存
 */
public class ChatPresenter implements Observer {
  private final static String TAG = "ChatPresenter";
  private GroupHelper mGroupHelper;
  private ChatView view;
  /**
   * Guards against overlapping history requests; both callbacks clear it, so a failed fetch does
   * not block later paging.
   */
  private boolean isGetingMessage = false;
  final  private int LAST_MESSAGE_NUM = 20;//一次获取的消息条数
  /**
   * Also used by ctrlSystemMsg to keep only system notices addressed to this group.
   */
  private String groupId;

  public ChatPresenter(ChatView view, String groupId) {
    this.view = view;
    this.groupId = groupId;
  }

  /**
   * The listener hears when login and join finish; observers are registered at once, but update
   * drops everything until the conversation exists.
   */
  public void start(final ImUtils.OnCtrlListener listener) {
    // A restart (the room's fallback after a bid) loads the history again, so the rows shown go first.
    if (mGroupHelper != null && view != null) view.clearAllMessage();
    mGroupHelper = new GroupHelper(GlobalContext.getContext(), groupId);
    mGroupHelper.init(listener);
    // Observable.addObserver skips an observer already registered, so calling start twice does not
    // deliver each event twice.
    MessageEvent.getInstance().addObserver(this);
    RefreshEvent.getInstance().addObserver(this);
  }

  public void stop() {
    MessageEvent.getInstance().deleteObserver(this);
    RefreshEvent.getInstance().deleteObserver(this);
    mGroupHelper.onDistory();
    // Cleared last so SDK callbacks still in flight see a null view and do nothing.
    view = null;
  }


  /**
   * 发送消息
   * 调用sdk发送消息，并且消息发送后同样需要经过MessageEvent通知所有消息监听器
   *
   * @param message 要发送的消息
   */
  public void sendMessage(final TIMMessage message) {
    // The message is posted to MessageEvent right after the send call, before the server answers,
    // so it is shown locally through the same update path as incoming messages; success or failure
    // reaches the view later.
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null)
      return;
    c.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
      @Override
      public void onError(int code, String desc) {
        if (null != view)
          view.onSendMessageFail(code, desc, message);

      }

      @Override
      public void onSuccess(TIMMessage timMessage) {
        if (null != view)
          view.onSendMessageSuccess(timMessage);
      }
    });
    MessageEvent.getInstance().onNewMessage(message);
  }

  /**
   * Unlike sendMessage, this is not echoed to MessageEvent and success is ignored; only a failure
   * is reported to the view.
   */
  public void sendOnlineMessage(final TIMMessage message) {
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null)
      return;
    c.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
      @Override
      public void onError(int i, String s) {
        if (null != view)
          view.onSendMessageFail(i, s, message);
      }

      @Override
      public void onSuccess(TIMMessage timMessage) {

      }
    });
  }

  /**
   * 消息通知
   */
  @Override
  public void update(Observable observable, Object o) {
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null)
      return;
    if (observable instanceof MessageEvent) {
      if (o instanceof TIMMessage) {
        TIMMessage message = (TIMMessage) o;
        //消息不属于当前会话
        if (message != null) {
          // A message belongs here only when both peer and conversation type match; anything else
          // is handed to ctrlSystemMsg if it is a system message, and not shown.
          if (!TextUtils.equals(message.getConversation().getPeer(), c.getPeer())
              || message.getConversation().getType() != c.getType()) {
            if (message.getConversation().getType() == TIMConversationType.System) {
              ctrlSystemMsg(message);
            } else if (message.getConversation().getType() == TIMConversationType.Group) {
            }
            return;
          }
          if (view != null)
            view.showMessage(message);
          // Marks the conversation read because the new message is now on screen.
          readMessages();
        }
      } else if (o instanceof TIMGroupTipsElem) {
        groupEvent((TIMGroupTipsElem) o);
      }
    } else if (observable instanceof RefreshEvent) {
      if (view != null)
        view.clearAllMessage();
      // A null anchor fetches the newest batch, so a refresh replaces the list with the latest 20
      // messages.
      getMessage(null);
    }
  }

  private void groupEvent(TIMGroupTipsElem elem) {
    if (elem == null) {
      return;
    }
    // Only Join and Quit tips reach the view; other tip types are ignored.
    if (elem.getTipsType() == TIMGroupTipsType.Join) {
      if (view != null) {
        view.groupMsg(elem);
      }
    } else if (elem.getTipsType() == TIMGroupTipsType.Quit) {
      if (view != null) {
        view.groupMsg(elem);
      }
    }
  }

  /**
   * 系统消息
   *
   * @param message
   */
  public void ctrlSystemMsg(TIMMessage message) {
    // Walks every element, but only GroupSystem elements for this group's id have an effect.
    long count = message.getElementCount();
    for (int i = 0; i < count; ++i) {
      TIMElem elem = message.getElement(i);
      if (elem.getType() == TIMElemType.GroupSystem) {
        TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) elem;
        if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
          if (TextUtils.equals(timGroupSystemElem.getGroupId(), groupId)) {
            byte[] encode = timGroupSystemElem.getUserData();
            // The user data is Base64 text without line wrapping; it is decoded and read as UTF-8
            // before being passed to the view.
            String niti = new String(Base64.decode(encode, Base64.NO_WRAP),
                Charset.forName("UTF-8"));
            if(view != null)
              view.pingNiti(niti);
          }
        } else if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE) {
          if (TextUtils.equals(timGroupSystemElem.getGroupId(), groupId)) {
            // TODO: 退群
          }
        }
      }
    }
  }

  /**
   * Pass null for the latest messages or the oldest shown message to page further back; a call
   * made while a fetch is running is dropped, not queued.
   */
  public void getMessage(@Nullable TIMMessage message) {
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null){
      return;
    }
    if(!isGetingMessage) {
      isGetingMessage = true;
      //从 message 开始往前拉取 LAST_MESSAGE_NUM 条历史消息
      c.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
        @Override
        public void onError(int code, String desc) {
          isGetingMessage = false;
          Log.e(TAG, "get message error"+ desc);
        }

        @Override
        public void onSuccess(List<TIMMessage> msgs) {
          isGetingMessage = false;
          if (null != view){
            view.showMessage(msgs);
          }
        }
      });
    }
  }


  /**
   * 设置消息为已读
   */
  public void readMessages() {
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null)
      return;
    c.setReadMessage();
  }

  public void saveDraft(TIMMessage message) {
    TIMConversation c = mGroupHelper.getConversation();
    if(c == null)
      return;
    // The old draft is cleared first, so a null or empty message leaves no draft at all.
    c.setDraft(null);
    if (message==null || message.getElementCount() <=0 ) {
      return;
    }
    TIMMessageDraft draft = new TIMMessageDraft();
    for (int i = 0; i < message.getElementCount(); i++) {
      draft.addElem(message.getElement(i));
    }
    c.setDraft(draft);
  }
}
