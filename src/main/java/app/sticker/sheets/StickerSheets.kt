/*
 * Builds and shows two bottom sheets: a generic sticker error sheet filled from StickerErrorData,
 * and a sheet telling the player they lack gold or diamonds for a sticker. Each function inflates
 * a layout, fills its views, wires buttons to handlers, then hands the view to the activity's
 * showBottomSheet. Every click handler dismisses the sheet before it acts, whether that means
 * opening a deep link, opening the purchase screen or doing nothing more. The currency sheet tags
 * its root view with 16 or 29, and the dismiss callback reads that tag to log a gold or diamond
 * event. Its auto-send checkbox stores the sticker as JSON in its tag, which onAutoSendChanged
 * parses back and passes to the caller's callback.
 */
package app.sticker.sheets

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.listeners.TagSelectionListener
import app.util.DebugConfig
import app.util.getColorRes
import app.util.getStringRes
import app.util.loadImage
import app.util.logJsonEvent
import app.util.setVisibleOrGone
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.chat.StickerErrorData
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.ui.base.custom.views.AlitaStickerView
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R
import deeplink.DeepLinkHandler
import org.json.JSONObject

fun BaseActivity<*>.showStickerErrorSheet(stickerErrorData: StickerErrorData?, parentView: ViewGroup) {
    // With null data nothing is inflated or shown.
    if (stickerErrorData == null) return
    val view =
        LayoutInflater.from(this).inflate(R.layout.bottom_sheet_sticker_error, parentView, false)
    view.setTag(13467)

    val sticker = stickerErrorData.sticker
    view.findViewById<TextView>(com.hbb20.R.id.title).run {
        text = stickerErrorData.title
        setVisibleOrGone(!stickerErrorData.title.isNullOrEmpty())
    }

    view.findViewById<TextView>(R.id.subTitle).run {
        text = stickerErrorData.subTitle
        setVisibleOrGone(!stickerErrorData.subTitle.isNullOrEmpty())
    }

    // Both the container and infoText follow infoText, so the row hides as a unit, while infoImage
    // below is judged only by its own field.
    view.findViewById<LinearLayout>(R.id.infoLayout).run {
        setVisibleOrGone(!stickerErrorData.infoText.isNullOrEmpty())
    }

    view.findViewById<TextView>(R.id.infoText).run {
        setVisibleOrGone(!stickerErrorData.infoText.isNullOrEmpty())
        text = stickerErrorData.infoText
    }

    view.findViewById<ImageView>(R.id.infoImage).run {
        setVisibleOrGone(!stickerErrorData.infoImage.isNullOrEmpty())
        loadImage(context, stickerErrorData.infoImage)
    }

    // A null sticker hides the animation view, but loadSticker is still called with null.
    view.findViewById<AlitaStickerView>(R.id.earnStickerAnimView).run {
        setVisibleOrGone(sticker != null)
        loadSticker(sticker)
    }

    view.findViewById<TextView>(R.id.currencyValue).run {
        // A null sticker or amount hides this view, so the "null" text set below is never visible.
        setVisibleOrGone(sticker?.amount != null)
        text = sticker?.amount.toString()
        // Diamond stickers get the diamond color, and any other case, a null sticker included,
        // falls back to gold.
        val color = if (sticker?.isDiamond() == true) R.color.color_diamond else R.color.color_gold
        setTextColor(context.getColorRes(color))
    }

    view.findViewById<ImageView>(R.id.currencyIcon).run {
        setVisibleOrGone(sticker != null)
        val id = if (sticker?.isDiamond() == true) R.drawable.ic_diamond else R.drawable.gold_currency
        setImageResource(id)
    }

    view.findViewById<Button>(R.id.positiveCTA).run {
        text = stickerErrorData.positiveCtaText
        setVisibleOrGone(!stickerErrorData.positiveCtaText.isNullOrEmpty())
        // The handler receives the activity, the error data and this button; the clicked view is
        // passed along as well.
        setOnClickListener { onErrorPositiveClick(this@showStickerErrorSheet, stickerErrorData, this, it) }
    }

    view.findViewById<TextView>(R.id.negativeCTA).run {
        text = stickerErrorData.negativeCtaText
        setVisibleOrGone(!stickerErrorData.negativeCtaText.isNullOrEmpty())
        setOnClickListener { onErrorNegativeClick(this@showStickerErrorSheet, stickerErrorData, this, it) }
    }

    showBottomSheet(view)
}

/**
 * Dismisses the sheet first, then opens positiveCtaDeeplink through a DeepLinkHandler built on the
 * button's context. If the link is null, the click only closes the sheet.
 */
fun onErrorPositiveClick(
    sheet: BaseActivity<*>,
    data: StickerErrorData,
    button: Button,
    view: View
) {
    sheet.dismissBottomSheet()
    data.positiveCtaDeeplink?.let {
        DeepLinkHandler(button.context).openUri(Uri.parse(it))
    }
}

/**
 * Mirrors onErrorPositiveClick for negativeCtaDeeplink, using the negative TextView's context to
 * open the link.
 */
fun onErrorNegativeClick(
    sheet: BaseActivity<*>,
    data: StickerErrorData,
    negativeView: TextView,
    view: View
) {
    sheet.dismissBottomSheet()
    data.negativeCtaDeeplink?.let {
        DeepLinkHandler(negativeView.context).openUri(Uri.parse(it))
    }
}

/**
 * A null sticker shows nothing. isDiamond decides the colors, icon, both strings, the CTA action
 * and whether auto-send is offered.
 */
fun PlayerActivity.showInsufficientCurrencySheet(
    sticker: Sticker?,
    parentView: ViewGroup,
    autoSelectedSticker: (Sticker?) -> Unit
) {
    sticker ?: return

    val view = LayoutInflater.from(this)
        .inflate(R.layout.bottom_sheet_no_currency, parentView, false)
    view.tag = 13467
    // 29 marks the diamond sheet, 16 the gold sheet; read back in the dismiss callback
    view.tag = if (sticker.isDiamond()) 29 else 16
    // If any lookup or setter throws, filling stops at that point and the trace prints only in
    // debug builds. The sheet is still shown below with whatever was set so far.
    try {
        view.tag = if (sticker.isDiamond()) 29 else 16
        view.findViewById<AlitaStickerView>(R.id.earnStickerAnimView).loadSticker(sticker)
        view.findViewById<TextView>(R.id.currencyValue).text = sticker.amount.toString()
        view.findViewById<TextView>(R.id.currencyValue).setTextColor(
            this.getColorRes(
                if (sticker.isDiamond()) R.color.color_diamond else R.color.color_gold
            )
        )
        view.findViewById<ImageView>(R.id.currencyIcon)
            .setImageResource(if (sticker.isDiamond()) R.drawable.ic_diamond else R.drawable.gold_currency)

        view.findViewById<Button>(R.id.earnCurrencyCTA)
            .setText(
                if (sticker.isDiamond()) this.getStringRes(R.string.buy_diamonds)
                else this.getStringRes(R.string.continue_watching)
            )
        view.findViewById<TextView>(R.id.notEnoughCurrencyTitle)
            .setText(
                if (sticker.isDiamond()) this.getStringRes(R.string.not_enough_diamond_sticker)
                else this.getStringRes(R.string.not_enough_gold_sticker)
            )

        // A diamond sticker's CTA opens the purchase screen, while a gold sticker's CTA only
        // closes the sheet.
        if (sticker.isDiamond()) {
            view.findViewById<Button>(R.id.earnCurrencyCTA)
                .setOnClickListener { onEarnCurrencyClick(this, sticker, it) }
        } else {
            view.findViewById<Button>(R.id.earnCurrencyCTA)
                .setOnClickListener { onContinueWatchingClick(this, it) }
        }

        view.findViewById<CheckBox>(R.id.autoSendCheckBox).apply {
            // isChecked is set before the listener is attached, so this initial true does not call
            // autoSelectedSticker.
            isChecked = true
            setVisibleOrGone(sticker.isDiamond())
            // Serializing the sticker into the tag lets onAutoSendChanged rebuild it without
            // holding a reference to it.
            tag = Gson().toJson(sticker)
            setOnCheckedChangeListener { button, checked ->
                onAutoSendChanged(this, autoSelectedSticker, button, checked)
            }
        }

    } catch (e: Exception) {
        if (DebugConfig.instance.isDebug())
            e.printStackTrace()
    }

    setBottomSheetDismissCallback(object : TagSelectionListener {
        override fun onTagSelected(tag: Int) {
            // The shared event properties are parsed from their string form into a new JSONObject,
            // so the puts below stay local to this event.
            val sheetDismissParam = JSONObject(analyticsTracker.eventProperties.get().toString())
            // Any tag other than 16 or 29 logs nothing. Both branches send the same five gift
            // fields and differ only in the event name.
            when (tag) {
                16 -> {
                    sheetDismissParam.put("source", sticker.tabName)
                    sheetDismissParam.put("gift_id", sticker.stickerId)
                    sheetDismissParam.put("gift_value", sticker.amount)
                    sheetDismissParam.put("gift_h_index", sticker.hPos)
                    sheetDismissParam.put("gift_v_index", sticker.vPos)
                    logJsonEvent("insufficient_gold_prompt_dismissed", sheetDismissParam)
                }
                29 -> {
                    sheetDismissParam.put("source", sticker.tabName)
                    sheetDismissParam.put("gift_id", sticker.stickerId)
                    sheetDismissParam.put("gift_value", sticker.amount)
                    sheetDismissParam.put("gift_h_index", sticker.hPos)
                    sheetDismissParam.put("gift_v_index", sticker.vPos)
                    logJsonEvent("insufficient_diamonds_prompt_dismissed", sheetDismissParam)
                }
            }
        }
    })

    // Closes any open sheet before this one is shown.
    dismissBottomSheet()
    showBottomSheet(view)
}

private fun onEarnCurrencyClick(activity: PlayerActivity, sticker: Sticker, view: View) {
    activity.dismissBottomSheet()
    // The source is "suggested_stickers" for suggested stickers and "chat_section_insufficient"
    // otherwise. No filter is passed, and the sticker id goes along.
    activity.openIapFragment(source = if (sticker.isSuggested) "suggested_stickers" else "chat_section_insufficient", filter = null, stickerId = sticker.stickerId)
}

private fun onContinueWatchingClick(activity: PlayerActivity, view: View) {
    activity.dismissBottomSheet()
}

/**
 * Checking the box decodes the sticker from the box's JSON tag and passes it to the callback.
 * Unchecking it, or a null tag, passes null instead. The decoded sticker is a fresh Gson instance,
 * not the object the sheet was built from.
 */
private fun onAutoSendChanged(
    box: CheckBox,
    autoSelectedSticker: (Sticker?) -> Unit,
    button: CompoundButton,
    checked: Boolean
) {
    var sticker: Sticker? = null
    if (checked) {
        if (box.tag != null) {
            val gson = Gson()
            sticker = gson.fromJson(box.tag.toString(), Sticker::class.java)
        }
    }
    autoSelectedSticker.invoke(sticker)
}
