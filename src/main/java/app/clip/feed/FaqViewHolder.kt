/*
 * Binds an FAQ card. The title and description come from the Arabic fields when the app locale is
 * Arabic and from the default fields otherwise, and the icon loads as a circle. Tapping the card
 * parses the FAQ's deeplink string and hands it to a DeepLinkHandler built on the holder's
 * context.
 */
package app.clip.feed

import android.net.Uri
import android.view.View
import app.base.BindingViewHolder
import app.binding.HelpItemBinding
import app.util.LocalizedStrings
import app.util.loadCircularImage
import com.belsanix.ivory.core.model.data.faq.Faq
import deeplink.DeepLinkHandler

class FaqViewHolder(binding: HelpItemBinding) : BindingViewHolder<HelpItemBinding>(binding) {

    fun bindFaq(faqData: Faq) {
        if (LocalizedStrings.isArabicLocale()) {
            binding.title.text = faqData.titleAr
            binding.description.text = faqData.subTitleAr
        } else {
            binding.title.text = faqData.title
            binding.description.text = faqData.subTitle
        }
        binding.icon.loadCircularImage(faqData.image)
        binding.faqCard.setOnClickListener {
            onFaqClicked(faqData, it)
        }
    }

    private fun onFaqClicked(faqData: Faq, view: View) {
        DeepLinkHandler(context).handleUri(Uri.parse(faqData.deeplink))
    }
}
