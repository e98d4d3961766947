/*
 * Receives a deep-link URI and chooses a target screen from its path: order details or pricing
 * with the pid query parameter, goods details with gid, or the home screen for any other path. It
 * then starts that screen and finishes itself at once. isLaunchedActivity scans running tasks for
 * MainActivity to decide whether to add FLAG_ACTIVITY_NEW_TASK.
 */
package com.caldavel.shop.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.caldavel.shop.MainActivity
import com.caldavel.shop.base.BaseActivity

class ViewActivity : BaseActivity() {

    /**
     * startPath compares these constants exactly with uri.path, so any other spelling or case goes
     * to HomeActivity.
     */
    val PATH_MAIN = "/main"
    val PATH_PRICING = "/pricing"
    val PATH_GOODS_DETAILS = "/goodDetails"
    val PATH_ORDER_DETAILS = "/orderDetails"

    override fun getResId(): Int {
        // There is no layout, because initData only forwards the link and finishes.
        return 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        val uri = intent.data
        val path = uri.path
        Log.w(TAG,"被启动了,path=$path,host=${uri.host}")
        startPath(path)
        // Finishing right after startActivity keeps this forwarding screen out of the back stack.
        finish()
    }

    private fun startPath(path: String) {
        var intent: Intent? =null
        when(path){
            PATH_ORDER_DETAILS ->{
                val pid = this.intent.data.getQueryParameter("pid")
                intent = OrderDetailsActivity.newIntent(mContext,pid,"","")
            }
            PATH_PRICING ->{
                val pid = this.intent.data.getQueryParameter("pid")
                intent = PricingActivity.newIntent(mContext,pid,false)
            }
            PATH_GOODS_DETAILS ->{
                val gid = this.intent.data.getQueryParameter("gid")
                intent = ActionDetailsActivity.newIntent(mContext,gid)
            }
            else ->intent = Intent(mContext,HomeActivity::class.java)
        }
        if(intent == null)return
        //判断应用是否已经启动
        if (isLaunchedActivity()) {
            //应用已经启动
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    //检测Activity是否在运行
    fun isLaunchedActivity(): Boolean {
        val intent = Intent(mContext, MainActivity::class.java)
        // When MainActivity cannot be resolved, the app counts as not launched.
        val cmpNam = intent.resolveActivity(mContext.packageManager) ?: return false
        val am = mContext.getSystemService(Context.ACTIVITY_SERVICE)
        if (am is ActivityManager) {
            // Only up to the 10 most recent tasks are checked, and a task matches when its base
            // activity equals MainActivity's component.
            val taskList = am.getRunningTasks(10)
            return taskList.any { it.baseActivity.equals(cmpNam) }
        }
        return false
    }
}
