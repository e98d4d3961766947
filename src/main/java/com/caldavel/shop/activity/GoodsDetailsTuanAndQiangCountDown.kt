/*
 * Drives a countdown for the detail activity, where each tick increments the activity's s_time
 * counter and passes the remaining milliseconds to updateTime.
 */
package com.caldavel.shop.activity

import com.caldavel.shop.utils.CountDownTimer

/**
 * 倒计时秒杀
 */
class GoodsDetailsTuanAndQiangCountDown(private val activity: GoodsDetailsTuanAndQiangActivity, private val time: Long, millisInFuture: Long, countDownInterval: Long) //millisInFuture表示以毫秒为单位倒计时的总数
    : CountDownTimer(millisInFuture, countDownInterval) {//countDownInterval表示间隔 毫秒

    //固定间隔被调用
    override fun onTick(millisUntilFinished: Long) {
        // The counter is bumped before updateTime runs, once per tick.
        activity.s_time++
        activity.updateTime(millisUntilFinished)
    }

    /**
     * Empty, so reaching zero triggers no final update.
     */
    override fun onFinish() { //倒计时完成调用
    }
}
