/*
 * Shows one guide article: it reads the article id and title from the launching Intent, then
 * fetches the detail over ApiUtils. A logged-in user gets a signed, encrypted request; anyone else
 * gets a base64 one. The response fills the counters, header and body. The body is split on
 * bracketed http, https or ftp URLs into text views and image or video views inside
 * ll_content_root. The like and collect buttons send toggles through ApiUtils and adjust the
 * locally held counts from the returned operation id. onDestroy stops every video that was
 * created.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.ArticleDetailResqBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.share

import java.util.regex.Pattern

/**
 * 攻略文章详情
 */
class ArticleDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Routes the header and footer clicks that initEvent registers with this activity as listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            // This branch is not reached for the header icon, because initEvent later gives
            // iv_right_icon its own share listener, which replaces this activity as its click
            // listener.
            R.id.iv_right_icon -> {
                startActivity(SearchActivity.newIntent(mContext))
            }
            R.id.tv_about_goods -> {
                // When no id was passed, an empty string is forwarded instead of null.
                startActivity(
                    ArticleGoodsActivity.newIntent(
                        mContext!!,
                        mArtId?:""
                    )
                )
            }
            R.id.tv_collect -> {
                collect()
            }
            R.id.tv_zan -> {
                like()
            }
        }
    }

    companion object {
        /**
         * The same key "id" serves as the Intent extra name and as the parameter name in the
         * detail request built by loadData.
         */
        val ART_ID = "id"
        val TITLE = "title"

        /**
         * @param id      攻略文章id
         * @param title   攻略文章的title
         */
        fun newIntent(context: Activity, id: String, title: String): Intent {
            val intent = Intent(context, ArticleDetailsActivity::class.java)
            intent.putExtra(ART_ID, id)
            intent.putExtra(TITLE, title)
            return intent
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_article_details
    }

    /**
     * These come from the Intent. likeCount and collectCount are seeded by initUI and then changed
     * only by the toggle callbacks.
     */
    private var mArtId: String? = null
    private var likeCount: Int = 0
    private var collectCount: Int = 0

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        //获取文章id和标题
        mArtId = intent.getStringExtra(ART_ID)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TITLE)
        // initEvent must run before loadData, so the header image size and listeners exist before
        // content arrives.
        initEvent()
        loadData()
    }

    /**
     * 初始化点击事件和适配
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about_goods).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_collect).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_zan).setOnClickListener(this)
        // Fixed numbers go to AdapterUi.getViewRealWH, and the returned x and y become the header
        // image's width and height.
        val wh = AdapterUi.getViewRealWH(
            1,
            AndriodUtils.dip2px(mContext, 12f),
            702.0,
            392.0
        )
        findViewById<ImageView>(R.id.iv_head_img).layoutParams =
            LinearLayout.LayoutParams(wh.x, wh.y)
        //分享按钮
        findViewById<ImageView>(R.id.iv_right_icon).setImageResource(R.drawable.icon_goods_share)
        //分享按钮监听
        findViewById<ImageView>(R.id.iv_right_icon).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The first argument 2 and the article id are passed to the shared share helper,
                // together with this activity's fragment manager.
                share(2, mArtId, supportFragmentManager)
            }
        })
    }

    private fun like() {
        ApiUtils.like(mContext, mArtId, object : ApiUtils.OnCollectListener {
            override fun collect(opId: Int, msg: String?) {
                ToastManager.showShort(mContext, msg)
                // opId 1 means the like was removed and 2 means it was added. Any other value only
                // shows the toast. The count is changed locally, so liking a post shown as 5
                // displays 6 without a reload.
                when (opId) {
                    1 -> {//取消点赞
                        findViewById<TextView>(R.id.tv_zan).isSelected = false
                        likeCount--
                        findViewById<TextView>(R.id.tv_zan).text = likeCount.toString()
                    }
                    2 -> {//点赞
                        findViewById<TextView>(R.id.tv_zan).isSelected = true
                        likeCount++
                        findViewById<TextView>(R.id.tv_zan).text = likeCount.toString()
                    }
                }
            }

        })
    }

    /**
     * 点击收藏按钮处理
     */
    private fun collect() {
        // The 2 passed here is the same content-type number that the share call uses. The callback
        // follows the opId convention used in like().
        ApiUtils.collect(mContext, 2, mArtId, object : ApiUtils.OnCollectListener {
            override fun collect(opId: Int, msg: String?) {
                ToastManager.showShort(mContext, msg)
                when (opId) {
                    1 -> {//取消收藏
                        findViewById<TextView>(R.id.tv_collect).isSelected = false
                        collectCount--
                        findViewById<TextView>(R.id.tv_collect).text = collectCount.toString()
                    }
                    2 -> {//收藏
                        findViewById<TextView>(R.id.tv_collect).isSelected = true
                        collectCount++
                        findViewById<TextView>(R.id.tv_collect).text = collectCount.toString()
                    }
                }
            }

        })

    }

    /**
     * 加在网络数据
     */
    private fun loadData() {
        // Without an id there is nothing to request, so a toast is shown and no progress dialog is
        // opened.
        if (TextUtils.isEmpty(mArtId)) {
            ToastManager.showShort(mContext, R.string.toast_need_info)
            return
        }
        showProgress("", getString(R.string.toast_wait))
        // Logged-in users send the id through PostIdRequestDataUtils, which supplies the encrypted
        // payload, id, timestamp and signature. Guests send only a base64 of the same parameters.
        val observable = if (UserDataManager.getInstance().isLogin()) {
            val request = PostIdRequestDataUtils.getInstance(
                EncodingUtils
                    .initInstance()
                    .put(ART_ID, mArtId)
                    .params2Json()
            )
            ApiUtils.getApiInterface().articleDetail(
                request.AESdata,
                request.id,
                request.timestamp,
                request.sign
            )
        } else {
            val base64 = EncodingUtils
                .initInstance()
                .put(ART_ID, mArtId)
                .base64
            ApiUtils.getApiInterface().articleDetail(base64)
        }
        ApiUtils.request(observable,
            object :
                BaseSubscriber<ArticleDetailResqBean>() {
                override fun onError(e: Throwable) {
                    hideProgress()
                    // The error is matched by its message text. When it equals the error_code_173
                    // string, the toast is shown and onNext(null) is called, so the progress is
                    // hidden and initUI returns without drawing.
                    when (e.message) {
                        getString(R.string.error_code_173) -> {
                            ToastManager.showShort(mContext, getString(R.string.error_code_173))
                            onNext(null)
                        }
                        else -> {
                            super.onError(e)
                        }
                    }

                }

                override fun onNext(result: ArticleDetailResqBean?) {
                    hideProgress()
                    initUI(result)
                }

            })
    }

    /**
     * 初始化ui
     */
    private fun initUI(detailRes: ArticleDetailResqBean?) {
        // A null result, such as the one from the error_code_173 path, leaves the screen empty.
        if (detailRes == null) {
            return
        }
        likeCount = detailRes.detail.like
        findViewById<TextView>(R.id.tv_zan).text = "$likeCount"
        collectCount = detailRes.detail.collect
        findViewById<TextView>(R.id.tv_collect).text = "$collectCount"
        // Missing isLike or isCollect flags count as not selected.
        findViewById<TextView>(R.id.tv_zan).isSelected = detailRes.isLike ?: false
        findViewById<TextView>(R.id.tv_collect).isSelected = detailRes.isCollect ?: false

        findViewById<TextView>(R.id.tv_head_title).text = detailRes.detail.title
        // The detail time is scaled by 1000 before it is formatted with the pattern.
        findViewById<TextView>(R.id.tv_head_time).text = AndriodUtils.getFormatTime(
            "yyyy-MM-dd HH:mm:ss",
            detailRes.detail.time * 1000
        )

        AndriodUtils.onLoadHttpImage(mContext, detailRes.detail.picture, findViewById(R.id.iv_head_img))
        // The pre tags are removed before parsing, so only plain text and bracketed URLs are left
        // for initContent.
        val content = AndriodUtils.replaceAll(detailRes.detail.content, "<pre>", "")
        val content2 = AndriodUtils.replaceAll(content, "</pre>", "")
        initContent(content2)
        // The scroll is reset after the content views are added, so the page opens at the top.
        findViewById<ScrollView>(R.id.sv_view).scrollY = 0
    }

    /**
     * Each VideoView created by addImg is collected here so onDestroy can stop its playback.
     */
    private val vvList: MutableList<VideoView> = mutableListOf()
    override fun onDestroy() {
        super.onDestroy()
        vvList.forEach {
            it?.stopPlayback()
        }

    }

    /**
     * A URL ending in one of the listed video suffixes becomes a VideoView 300dp tall, and every
     * other URL becomes an image. The suffix test is case-sensitive, so "MP4" loads as an image.
     */
    private fun addImg(rootView: LinearLayout?, fileName: String?) {
        if (fileName == null)
            return
        when {
            fileName.endsWith("mp4") ||
                    fileName.endsWith("rmvb") ||
                    fileName.endsWith("mpeg") ||
                    fileName.endsWith("avi") ||
                    fileName.endsWith("flv") -> {
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        AndriodUtils.dip2px(mContext, 300f)
                    )
                val video = View.inflate(mContext, R.layout.item_video_play, null)
                val vv = video.findViewById<VideoView>(R.id.vv_view)
                val frame = video.findViewById<View>(R.id.v_frame)
                rootView?.addView(video, params)
                vv.setVideoPath(fileName)
                // The tag holds the playing state and starts as false. The first tap flips it to
                // true, starts the video and hides the play icon. The next tap pauses the video
                // and shows the icon again.
                frame.tag = false
                frame.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        frame.tag = !(frame.tag as Boolean)
                        if (!(frame.tag as Boolean)) {
                            vv.pause()
                            video.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                        } else {
                            vv.start()
                            video.findViewById<ImageView>(R.id.iv_play).visibility = View.INVISIBLE
                        }
                    }

                })
                vvList.add(vv)
            }
            else -> {
                val img = AppCompatImageView(mContext)
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                rootView?.addView(img, params)
                // With adjustViewBounds and WRAP_CONTENT height, the image height follows the
                // loaded bitmap's aspect ratio at full width.
                img.adjustViewBounds = true
                AndriodUtils.onLoadHttpImage(mContext, fileName, img)
            }

        }


    }

    /**
     * Each text segment gets its own view with 12dp text, 10dp vertical padding and 4dp of extra
     * line spacing.
     */
    private fun addText(rootView: LinearLayout?, s: String?) {
        val tv = AppCompatTextView(mContext)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        tv.setTextColor(resources.getColor(R.color.color_4b5161))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val py = AndriodUtils.dip2px(mContext, 10f)
        tv.setPadding(0, py, 0, py)
        tv.setLineSpacing(AndriodUtils.dip2px(mContext, 4f).toFloat(), 1f)
        tv.text = s
        rootView?.addView(tv, params)

    }

    private fun initContent(s: String?) {
        if (TextUtils.isEmpty(s))
            return
        // Group 1 is the URL inside the square brackets, and the whole match includes the
        // brackets.
        val regex =
            "\\[(([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)([A-Za-z0-9-~](?:(?:(?![A-Za-z0-9-~]).)?[A-Za-z0-9-~])*.)([A-Za-z0-9-~\\/])+(\\?{0,1}(?:[A-Za-z0-9-~](?:[A-Za-z0-9-~]|(?<=[A-Za-z0-9-~])\\=|(?<=[A-Za-z0-9-~=])\\&)*)?))]"
        val pattern = Pattern.compile(regex)
        var matcher = pattern.matcher(s)
        var content = s

        while (matcher.find()) {
            val group1 = matcher.group(1)//获取图片url
            val group = matcher.group()//获取匹配的图片内容
            // Kotlin's split with a String delimiter is literal, not a regex. Every occurrence of
            // the same bracketed URL splits the text, so there are always at least two parts.
            val split = content!!.split(group)//用图片内容分割文字
            for (i in 0..split.size - 2) {
                Log.w(TAG, "i=$i")
                val s1 = split[i]
                if (!TextUtils.isEmpty(s1)) {
                    // Only the first part can come before any URL. Middle parts, which lie between
                    // repeats of the same tag, are parsed recursively because they may hold other
                    // URLs.
                    if (i == 0)
                        addText(findViewById(R.id.ll_content_root), s1)
                    else initContent(s1)
                }
                // The media view is added even when the preceding text part is empty. A tag at the
                // very start of the content therefore produces the image with no text before it.
                addImg(findViewById(R.id.ll_content_root), group1)
            }
            content = split[split.size - 1]
            // The matcher is rebuilt on the remaining tail, so the search continues after the
            // consumed occurrences.
            matcher = pattern.matcher(content)
        }
        // Whatever follows the last URL is added as the final text block.
        if (!TextUtils.isEmpty(content))
            addText(findViewById(R.id.ll_content_root), content)


    }
}
