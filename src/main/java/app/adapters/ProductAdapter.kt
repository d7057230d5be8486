/*
 * Lists purchasable products in a RecyclerView, using two row kinds chosen by each ProductItem's
 * type. Items of type PRODUCT get a single-product row bound from item.product. Every other type
 * gets a special row bound from item.products. Both kinds of row share the ProductClickListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProductBinding
import app.binding.SpecialProductItemBinding
import app.clip.feed.ProductViewHolder
import app.clip.feed.SpecialProductViewHolder
import types.ProductItemType
import com.belsanix.ivory.core.model.data.iap.Product
import com.belsanix.ivory.core.model.data.iap.ProductItem

class ProductAdapter(private val products: List<ProductItem>, private val productClickListener: ProductClickListener) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun getItemViewType(position: Int): Int {
        // The view type is the type's integer value, which onCreateViewHolder compares against
        // ProductItemType.PRODUCT.value.
        return products[position].type.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)  {
        when (holder) {
            is ProductViewHolder -> {
                // A PRODUCT item must carry a non-null product, or this bind throws a
                // NullPointerException.
                val product = products[holder.layoutPosition].product!!
                holder.bind(product, holder.layoutPosition)
            }
            is SpecialProductViewHolder -> {
                // Any non-PRODUCT item must carry a non-null products value, or this bind throws.
                val products = this.products[holder.layoutPosition].products!!
                holder.bind(products, holder.layoutPosition)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if(viewType == ProductItemType.PRODUCT.value){
            val binding = ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductViewHolder(binding, productClickListener)
        } else {
            val binding = SpecialProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SpecialProductViewHolder(binding, productClickListener)
        }

    }

    interface ProductClickListener {
        fun onProductClick(product: Product, vPos: Int, hPos: Int)
    }
}
