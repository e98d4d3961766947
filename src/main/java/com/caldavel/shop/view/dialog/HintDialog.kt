/*
 * Shows a modal hint with a title, body text and an OK button, and closes when the user taps
 * outside the content. A Builder gathers the text and two optional listeners through chained
 * setters, then build() or show() creates the dialog. The layout is inflated only in onCreate, so
 * the views exist once the dialog is first shown.
 */
package com.caldavel.shop.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldavel.shop.R

class HintDialog(private val mBuilder: Builder) : Dialog(mBuilder.mContext, R.style.dialog_public) {
    /**
     * Stays null until onCreate inflates the layout; initView runs after that, so its non-null
     * assertions hold there.
     */
    private var view: View? = null
    internal var progress = 0
    internal var gold = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = View.inflate(mBuilder.mContext, R.layout.dialog_group_rule, null)
        setContentView(view!!)
        // A null dismiss listener from the Builder simply leaves no listener attached.
        setOnDismissListener(mBuilder.dismissListener)
        initView()
    }

    private fun initView() {
        val tvTitle = view!!.findViewById<View>(R.id.tv_rule_title) as TextView
        tvTitle.text = mBuilder.title
        val tvContent = view!!.findViewById<View>(R.id.tv_rule_content) as TextView
        tvContent.text = mBuilder.content

        val btnOk = view!!.findViewById<View>(R.id.btn_rule_ok) as Button
        // The dialog is dismissed before the confirm listener runs, so the dismiss listener also
        // fires on OK.
        btnOk.setOnClickListener { v ->
            dismiss()
            if (mBuilder.conformListener != null) {
                mBuilder.conformListener!!.onClick(v)
            }
        }
        // This empty handler catches taps on the content area so they do not reach the root's
        // dismiss handler.
        view?.findViewById<LinearLayout>(R.id.ll_hint_content)?.setOnClickListener {
            //消费点击事件
        }
        // A tap on the surrounding root closes the dialog without calling the confirm listener.
        view?.findViewById<RelativeLayout>(R.id.rl_hint_root)?.setOnClickListener {
            dismiss()
        }
    }

    fun setData(progress: Int, gold: Int) {
        this.progress = progress
        this.gold = gold
    }

    class Builder(val mContext: Context) {
        var title: String? = null
        var content: String? = null
        var conformListener: View.OnClickListener? = null
        var dismissListener: DialogInterface.OnDismissListener? = null

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setOnDismissListenr(dismissListener: DialogInterface.OnDismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun setConformListenr(conformListener: View.OnClickListener): Builder {
            this.conformListener = conformListener
            return this
        }

        fun build(): HintDialog {
            return HintDialog(this)
        }

        /**
         * Each call creates a new dialog, and the caller gets no reference to it.
         */
        fun show() {
            build().show()
        }
    }
}
