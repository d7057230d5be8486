package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemGameTagBinding
import com.belsanix.ivory.core.model.data.core.Category
import gallefen.StreamerTagViewHolder

/** The category tags above the streamer list of onboarding; a tap goes to the listener by position. */
class CategoryAdapter(
    private val categories: List<Category>,
    private val listener: app.adapters.CategoryAdapter.CategoryClickListener
) : RecyclerView.Adapter<StreamerTagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StreamerTagViewHolder(
        ItemGameTagBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener
    )

    override fun onBindViewHolder(holder: StreamerTagViewHolder, position: Int) =
        holder.bindCategory(categories[position], position)

    override fun getItemCount(): Int = categories.size
}
