/*
 * Keeps the logged-in user's profile and login flag in memory and mirrors each field into the
 * private preferences file "qipauser". One eagerly built instance is shared. init or getCache must
 * run before any getter, because mData is only created there, in saveData or in logOut. The
 * setters update the in-memory LoginBean and the file with apply, while saveData and logOut write
 * with commit. Logging in decrypts the token once and stores the plain value in both places.
 */
package com.caldavel.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.im.ImUtils;

/**
 * 本类作用:获取用户数据方法类
 */

public class UserDataManager {
    /**
     * Built at class load, so getInstance never returns null.
     */
    private static UserDataManager mInstance = new UserDataManager();
    private LoginBean mData;
    private boolean isLogin;

    public static UserDataManager getInstance() {
        return mInstance;
    }

    private UserDataManager() {

    }

    public void init(Context context) {
        getCache(context);

    }

    //相关的sp转换
    public void getCache(Context context) {
        // Rebuilds mData from scratch on each call. Missing keys fall back to sex 2, isNew 0,
        // empty strings, and the style a new LoginBean starts with.
        SharedPreferences sharedPreferences = context.getSharedPreferences("qipauser", Context.MODE_PRIVATE);
        isLogin = sharedPreferences.getBoolean("log", false);
        mData = new LoginBean();
        mData.setSex(sharedPreferences.getInt("KEY_USER_SEX", 2));
        mData.setStyle(sharedPreferences.getInt("KEY_STYLE", mData.getStyle()));
        mData.setIsNew(sharedPreferences.getInt("KEY_IS_NEW", 0));
        mData.setMobile(sharedPreferences.getString("KEY_USER_PHONE", ""));
        mData.setAvatar(sharedPreferences.getString("KEY_USER_AVATAR", ""));
        mData.setId(sharedPreferences.getString("userid", ""));
        mData.setBirthday(sharedPreferences.getString("KEY_USER_BIRTHDAY", ""));
        mData.setNickname(sharedPreferences.getString("KEY_USER_NAME", ""));
        mData.setToken(sharedPreferences.getString("token", ""));
        mData.setImname(sharedPreferences.getString("TX_USER_IDENTIFIER", ""));
        mData.setImsig(sharedPreferences.getString("TX_USER_SIGN", ""));
    }


    public void saveData(LoginBean data) {
        if (data == null) {
            return;
        }
        // The token arrives encrypted and is decrypted with the public key before anything is
        // stored. The passed bean itself becomes mData and has its token replaced.
        String decryptToken = Rsa.decryptByPublic(data.getToken());
        this.mData = data;
        this.mData.setToken(decryptToken);
        isLogin = true;
        Context globalContext = GlobalContext.getContext();
        SharedPreferences pf = globalContext.getSharedPreferences("qipauser", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pf.edit();
        edit.putBoolean("log", isLogin);
        edit.putString("KEY_USER_PHONE", data.getMobile());
        edit.putString("token", decryptToken);
        edit.putString("userid", data.getId());
        edit.putString("KEY_USER_NAME", data.getNickname());
        edit.putString("KEY_USER_AVATAR", data.getAvatar());
        edit.putInt("KEY_STYLE", data.getStyle());
        edit.putInt("KEY_USER_SEX", data.getSex());
        edit.putInt("KEY_IS_NEW", data.getIsNew());
        edit.putString("KEY_USER_BIRTHDAY", data.getBirthday());
        edit.putString("TX_USER_IDENTIFIER", data.getImname());
        edit.putString("TX_USER_SIGN", data.getImsig());
        // commit writes synchronously, so the preferences already hold the new user when the login
        // event is posted below.
        edit.commit();
        // The event carries an empty string; listeners read the user data from this manager.
        RxBus.get().post("BUS_TAG_LOGIN", "");
    }


    public void clearSp() {
        logOut();
    }

    //一些被调用的方法
    public String getUserSig() {
        return mData.getImsig();
    }

    public String getIdentifier() {
        return mData.getImname();
    }

    //用户信息部分
    public String getMobile() {
        return mData.getMobile();
    }

    public int getIsNew() {
        return mData.getIsNew();
    }

    public int getStyle() {
        return mData.getStyle();
    }

    //设置用户样式
    public void setStyle(int styling) {
        // Each setter changes memory and the file together. apply returns before the disk write,
        // but the preferences' in-memory cache already holds the new value for later reads in this
        // process.
        mData.setStyle(styling);
        putShareInt("KEY_STYLE", styling);
    }

    public void setIsNew(int isNew) {
        putShareInt("KEY_IS_NEW", isNew);
        mData.setIsNew(isNew);
    }

    public void setMobile(String mobile) {
        putShare("KEY_USER_PHONE", mobile);
        mData.setMobile(mobile);
    }

    public void setUserSig(String userSig) {
        putShare("TX_USER_SIGN", userSig);
        mData.setImsig(userSig);
    }

    public void setIdentifier(String identifier) {
        putShare("TX_USER_IDENTIFIER", identifier);
        mData.setImname(identifier);
    }

    public String getBirthday() {
        return mData.getBirthday();
    }

    public void setBirthday(String birthday) {
        putShare("KEY_USER_BIRTHDAY", birthday);
        mData.setBirthday(birthday);
    }

    public String getNickname() {
        return mData.getNickname();
    }

    public void setNickname(String nickname) {
        putShare("KEY_USER_NAME", nickname);
        // Nickname changes are also forwarded to the IM profile, as avatar changes are in
        // setAvatar.
        ImUtils.setImNickName(nickname);
        mData.setNickname(nickname);
    }


    public String getAvatar() {
        return mData.getAvatar();
    }

    public void setAvatar(String avatar) {
        putShare("KEY_USER_AVATAR", avatar);
        ImUtils.setImFace(avatar);
        mData.setAvatar(avatar);
    }

    public int getSex() {
        return mData.getSex();
    }

    public void setSex(int sex) {
        putShareInt("KEY_USER_SEX", sex);
        mData.setSex(sex);
    }

    public void setId(String id) {
        putShare("userid", id);
        mData.setId(id);
    }

    public String getId() {
        return mData.getId();
    }

    public void setToken(String token) {
        putShare("token", token);
        mData.setToken(token);
    }

    public String getToken() {
        return mData.getToken();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        // Only the flag changes; the profile fields stay as they were.
        isLogin = login;
        putShare("log", isLogin);
    }


    //退出登录！！！！！！！！！！
    public void logOut() {
        // Clears every key in "qipauser" synchronously, then replaces mData with an empty bean so
        // that getters return bean defaults instead of throwing.
        clear();
        mData = new LoginBean();
        isLogin = false;
        // The payment-password flag is kept in Config and is reset here as well.
        Config.HAS_PAY_PWD = false;

    }

    //私有方法


    private void putShare(String key, String value) {
        // Each helper reopens the same preferences file through the global application context, so
        // none of them needs a Context argument.
        GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private void putShare(String key, boolean value) {
        GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private void clear() {
        GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void putShareInt(String key, int value) {
        GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    private void putShareLong(String key, long value) {
        GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    private int getShareInt(String key, int defaultValue) {
        return GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    private long getShareLong(String key, long defaultValue) {
        return GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }


    private boolean getShare(String key, boolean defaultValue) {
        return GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    private String getShare(String key, String defaultValue) {
        return GlobalContext.getContext().getSharedPreferences("qipauser", Context.MODE_PRIVATE).getString(key, defaultValue);
    }


}
