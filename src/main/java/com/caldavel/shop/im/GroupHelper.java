/*
 * Gets the app into one IM group and holds its conversation. init picks a login path: a signed-in
 * user logs in with stored identifier and signature, while a visitor reuses cached guest
 * credentials or fetches new ones from the server; if the SDK already has a logged-in user, both
 * go straight to joining. After the join succeeds the conversation is created and the caller's
 * listener gets onSuccess; errors are passed through unchanged. onDistory sets a flag that stops
 * callbacks arriving later from joining or creating a conversation.
 */
package com.caldavel.shop.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.GuesterBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

public class GroupHelper {
  private String mGrupId;
  private Context mContext;
  static String TAG = "GroupHelper";
  /**
   * Null until the join succeeds and again after onDistory; callers must check for null.
   */
  private TIMConversation conversation;
  private boolean isGuester = false;
  /**
   * Reset by init, so a helper can start again after onDistory.
   */
  private boolean isDestroyed = false;
  public GroupHelper(Context context, String grupId) {
    mContext = context;
    mGrupId = grupId;
  }


  public void init(final ImUtils.OnCtrlListener listener) {
    isDestroyed = false;
    ImUtils.OnCtrlListener joinListener = new ImUtils.OnCtrlListener() {

      @Override
      public void onError(ImUtils.ErrorType errorType, int code, String msg) {
        listener.onError(errorType, code, msg);
      }

      @Override
      public void onSuccess() {
        Log.e(TAG, "joinRoom succ");
        if(isDestroyed) {
          return;
        }
        createConversation();
        listener.onSuccess();
      }
    };

    // Chain: login success leads to JoinRoom, whose success leads to joinListener.
    ImUtils.OnCtrlListener loginListener = new ImUtils.OnCtrlListener() {

      @Override
      public void onError(ImUtils.ErrorType errorType, int code, String msg) {
        listener.onError(errorType, code, msg);
      }

      @Override
      public void onSuccess() {
        if(isDestroyed) {
          return;
        }
        ImUtils.JoinRoom(mGrupId, joinListener);
      }
    };

    if(UserDataManager.getInstance().isLogin()) {
      isGuester = false;
      // An empty login user means the SDK has no IM session yet, so login must come before
      // joining.
      if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
        ImUtils.imLogin(UserDataManager.getInstance().getIdentifier(),
            UserDataManager.getInstance().getUserSig(), loginListener);
      } else {
        ImUtils.JoinRoom(mGrupId, joinListener);
      }
    } else {
      isGuester = true;
      if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
        guester(loginListener);
      } else {
        ImUtils.JoinRoom(mGrupId, joinListener);
      }
    }
  }

  private void guester(final ImUtils.OnCtrlListener listener) {
    // Credentials cached by an earlier loadGuesterInfo call; both must be present to try them.
    String guester = ShareUtils.getShare("KEY_GUESTER_NAME","");
    String sig = ShareUtils.getShare("KEY_GUESTER_SIG","");
    if(!TextUtils.isEmpty(guester) && !TextUtils.isEmpty(sig)) {
      ImUtils.imLogin(guester, sig, new ImUtils.OnCtrlListener() {

        @Override
        public void onError(ImUtils.ErrorType errorType, int code, String msg) {
          // If the cached credentials fail, new guest credentials are fetched instead of reporting
          // the error.
          loadGuesterInfo(listener);
        }

        @Override
        public void onSuccess() {
          listener.onSuccess();
        }
      });
    } else {
      loadGuesterInfo(listener);
    }
  }

  private void loadGuesterInfo(final ImUtils.OnCtrlListener listener) {
    String encodedString = EncodingUtils.initInstance()
        .put("type", 1)
        .getBase64();
    ApiUtils.request(ApiUtils.getApiInterface().guester(encodedString), new BaseSubscriber<GuesterBean>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        listener.onError(ImUtils.ErrorType.GuestorError, 0, e.getMessage());
      }

      @Override
      public void onNext(GuesterBean bean) {
        // super.onError delivers a no-data error as onNext(null); onError then tells the listener.
        if (bean == null) return;
        // Cached so that the next visitor start can log in without a server request.
        ShareUtils.putShare("KEY_GUESTER_NAME", bean.getImname());
        ShareUtils.putShare("KEY_GUESTER_SIG", bean.getImsig());
        // The login result goes straight to the given listener, which then joins the group.
        ImUtils.imLogin(bean.getImname(), bean.getImsig(), listener);
      }
    });
  }

  private void createConversation() {
    conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGrupId);

  }

  private void deleteConversation() {
    TIMManager.getInstance().deleteConversation(TIMConversationType.Group, mGrupId);
  }

  public TIMConversation getConversation() {
    return conversation;
  }

  /**
   * The flag is set first so that callbacks still in flight stop before the conversation is
   * removed and the group is left.
   */
  public void onDistory() {
    isDestroyed = true;
    deleteConversation();
    ImUtils.quitGroup(mGrupId);
    conversation = null;
    mContext = null;
  }
}
