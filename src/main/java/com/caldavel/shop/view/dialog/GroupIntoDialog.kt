/*
 * Shows a dialog with a title, a content line, a row of member slots with avatars and a confirm
 * button, all configured through the nested Builder. The Builder holds every setting, and the
 * dialog reads them in onCreate, which runs when the dialog is first shown. Tapping the root area
 * outside the content dismisses the dialog, while the confirm button runs the caller's listener
 * before dismissing.
 */
package com.caldavel.shop.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.caldavel.shop.R
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.utils.AndriodUtils

class GroupIntoDialog constructor(private var mBuilder: Builder) : Dialog(mBuilder.mContext, R.style.dialog_public) {

    private var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = View.inflate(mBuilder.mContext, R.layout.dialog_group_into, null)
        setContentView(view)
        initView()
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_into_title)?.text = mBuilder.title
        view?.findViewById<TextView>(R.id.tv_into_down_count)?.text = mBuilder.content
        // The caller's listener, if set, runs first, and the dialog then closes regardless of what
        // the listener did.
        view?.findViewById<TextView>(R.id.tv_into_go)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                mBuilder.conformListener?.onClick(v)
                dismiss()
            }
        })
        view?.findViewById<LinearLayout>(R.id.ll_group_into_root)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // consumes clicks on the content so they don't reach the root and dismiss the dialog
        view?.findViewById<LinearLayout>(R.id.ll_group_into_content)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        // One LayoutParams with 15dp side margins, converted to pixels, is shared by every member
        // slot.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = AndriodUtils.dip2px(mBuilder.mContext, 15f)
        params.rightMargin = params.leftMargin
        // Starts from an empty row before adding count slots.
        findViewById<LinearLayout>(R.id.ll_into_members).removeAllViews()
        // count slots are always added, but only the first avatar.size slots get an image; count 5
        // with 3 avatars leaves slots 3 and 4 with the layout's own image and tag.
        for (i in 0 until mBuilder.count) {
            val view = View.inflate(mBuilder.mContext, R.layout.item_tuan_member, null)
            findViewById<LinearLayout>(R.id.ll_into_members).addView(view, params)
            if (i < (mBuilder.avatar?.size ?: 0)) {
                Glide.with(mBuilder.mContext)
                        .load(mBuilder.avatar!![i])
                        .apply(RequestOptions.errorOf(R.drawable.default_img))
                        .into(view.findViewById<CircleImageView>(R.id.iv_member_avatar))
                // Only slot 0 shows the tag, and only when that slot has an avatar.
                view.findViewById<TextView>(R.id.tv_member_tag).visibility = if (i == 0) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Each setter returns the Builder for chaining, and show builds a new dialog on every call.
     */
    class Builder constructor(val mContext: Context) {
        var count = 0
        var avatar: List<String>? = null
        var title: String? = null
        var content: String? = null
        var conformListener: View.OnClickListener? = null
        fun setCount(count: Int): Builder {
            this.count = count
            return this
        }

        fun setAvatar(avatar: List<String>?): Builder {
            this.avatar = avatar
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setConformListenr(conformListener: View.OnClickListener): Builder {
            this.conformListener = conformListener
            return this
        }

        fun build(): GroupIntoDialog {
            return GroupIntoDialog(this)
        }

        fun show() {
            build().show()
        }

    }
}
