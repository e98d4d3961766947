/*
 * Maps a numeric task type to the Intent for the screen that handles it, with null meaning there
 * is nowhere to go. Callers must check for null before starting the activity.
 */
package com.caldavel.shop.utils;

import android.app.Activity;
import android.content.Intent;

import com.caldavel.shop.activity.AddressManagerActivity;
import com.caldavel.shop.activity.ChangeNameActivity;
import com.caldavel.shop.activity.InfoActivity;
import com.caldavel.shop.activity.InviteFriendActivity;
import com.caldavel.shop.activity.MyorderAcrivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.activity.SigninActivity;
import com.caldavel.shop.cons.Config;

public class TaskSkipUtils {

    /**
     * For example, 2 and 11 both open InfoActivity, 19 opens MyorderAcrivity with 4, and 10 opens
     * the pay password screen only while Config.HAS_PAY_PWD is false. Listed no-screen types and
     * any value not handled fall through to null.
     */
    public static Intent getTaskSkipIntent(Activity activity, int type) {

        switch (type) {
            case 2:
                return InfoActivity.newIntent(activity);
            case 3://修改用户名
                return ChangeNameActivity.newIntent(activity);
            case 4://添加地址
                return AddressManagerActivity.newIntent(activity, false);
            case 10://设置支付密码
                // Once a pay password exists, type 10 yields null just like the types with no
                // screen.
                if (!Config.HAS_PAY_PWD) {
                    return SetPassActivity.newIntent(activity, SetPassActivity.TYPE_PAY_PWD);
                } else {
                    return null;
                }
            case 11:
                return InfoActivity.newIntent(activity);
            case 13:
                return SigninActivity.newIntent(activity);
            case 14:
                return InviteFriendActivity.newIntent(activity);
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
                return null;
            case 19:
                return MyorderAcrivity.newIntent(activity, 4);
        }
        return null;
    }

}
