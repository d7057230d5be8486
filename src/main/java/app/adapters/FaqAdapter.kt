/*
 * Lists FAQ entries from a fixed ArrayList, inflating HelpItemBinding for each row and handing the
 * entry at that position to FaqViewHolder.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.HelpItemBinding
import app.clip.feed.FaqViewHolder
import com.belsanix.ivory.core.model.data.faq.Faq

class FaqAdapter(private val faqItems: ArrayList<Faq>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = faqItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val binding = HelpItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FaqViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound, but onCreateViewHolder only ever creates
        // FaqViewHolder.
        if (holder is FaqViewHolder) {
            holder.bindFaq(faqItems[position])
        }
    }
}
