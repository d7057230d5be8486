/*
 * Shows a themed alert dialog built from a custom layout. A Builder collects the message, the
 * button labels, the click listeners and a cancelable flag, and showDialog copies them onto the
 * views and shows the window. ButterKnife connects the title view and the two button click
 * handlers to the inflated layout. Clicks do nothing until showDialog has stored a Builder.
 */
package com.obvirix.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.showtimeapp.R

@SuppressLint("InflateParams")
class LocoAlertDialog(context: Context) : AlertDialog(context, R.style.LocoAlertDialogTheme) {
    /**
     * Stays null until showDialog runs, so both click handlers ignore clicks before then.
     */
    private var builder: Builder? = null

    @BindView(R.id.loco_dialog_title)
    lateinit var dialogTitle: LocoTextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.layout_loco_dialog, null, false)
        // Connects dialogTitle and both @OnClick handlers to views in this layout; showDialog
        // needs dialogTitle bound already.
        ButterKnife.bind(this, view)
        // Clears the window's own background so only the inflated layout is drawn.
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
        // Attaches the inflated layout to the dialog
        setView(view)
    }

    fun showDialog(builder: Builder) {
        this.builder = builder
        setCancelable(builder.isCancelable)
        // A Builder with no message sets null, which leaves the title empty.
        dialogTitle.text = builder.message
        super.show()
        // The buttons are in the window once it shows; a label not given keeps the layout's.
        builder.positiveText?.let { findViewById<TextView>(R.id.loco_dialog_positive_btn)?.text = it }
        builder.negativeText?.let { findViewById<TextView>(R.id.loco_dialog_negative_btn)?.text = it }
    }

    @OnClick(R.id.loco_dialog_positive_btn)
    fun onPositiveClick(v: View) {
        builder?.let {
            if (it.positiveClickListener != null) {
                it.positiveClickListener!!.onClick(this, v.id)
                // The positive button closes the dialog only after its listener has run; without a
                // listener the tap does nothing.
                dismiss()
            }
        }
    }

    @OnClick(R.id.loco_dialog_negative_btn)
    fun onNegativeClick(v: View) {
        builder?.let {
            if (it.negativeClickListener != null) {
                // Unlike the positive path, this does not dismiss, so the dialog stays open unless
                // the listener closes it.
                it.negativeClickListener!!.onClick(this, v.id)
            }
        }
    }


    class Builder {

        var positiveClickListener: DialogInterface.OnClickListener? = null
            private set

        var negativeClickListener: DialogInterface.OnClickListener? = null
            private set

        /**
         * No Builder method changes this, so showDialog always makes the dialog cancelable.
         */
        var isCancelable: Boolean = true
            private set

        var positiveText: String? = null
            private set

        var negativeText: String? = null
            private set

        var message: String? = null
            private set

        /**
         * Label and listener are set as a pair and the Builder is returned, so calls can be
         * chained.
         */
        fun setPositiveButton(positiveText: String, positiveClickListener: DialogInterface.OnClickListener): Builder {
            this.positiveClickListener = positiveClickListener
            this.positiveText = positiveText
            return this
        }

        fun setNegativeButton(negativeText: String, negativeClickListener: DialogInterface.OnClickListener): Builder {
            this.negativeClickListener = negativeClickListener
            this.negativeText = negativeText
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }
    }
}
