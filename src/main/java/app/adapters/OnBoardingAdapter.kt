/*
 * Shows onboarding categories as setup-game rows. Each OnboardingCategoryViewHolder gets the
 * position listener so it can report taps, and it is bound with the category and its layout
 * position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SetupGameItemBinding
import app.callback.PositionListener
import app.clip.feed.OnboardingCategoryViewHolder
import com.belsanix.ivory.core.model.data.core.Category

class OnBoardingAdapter(
    private val list: List<Category>,
    private val onBoardingItemListener: PositionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingCategoryViewHolder {
        val binding = SetupGameItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OnboardingCategoryViewHolder(binding, onBoardingItemListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates OnboardingCategoryViewHolder, so this check always
        // passes. The category comes from the holder's layout position, not the position argument.
        if (holder is OnboardingCategoryViewHolder) {
            val category = list[holder.layoutPosition]
            holder.bindCategory(
                category,
                holder.layoutPosition
            )
        }
    }
}
