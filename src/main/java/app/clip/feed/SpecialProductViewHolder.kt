/*
 * Builds a row holding one card per special product, inflating each card's layout into rootAlias
 * on every bind. Each card shows quantity, price, icon, tag and gradient, and reports taps with
 * the row's adapter position and the card's 1-based index. Cards whose product has autoSelect set
 * are tapped after a short delay, and then the flag is cleared.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import app.adapters.ProductAdapter
import app.base.BindingViewHolder
import app.binding.ItemProductSpecialBinding
import app.binding.SpecialProductItemBinding
import app.util.loadImageFromUrl
import app.util.setProductGradient

import com.belsanix.ivory.core.model.data.iap.Product

class SpecialProductViewHolder(
    binding: SpecialProductItemBinding,
    val productClickListener: ProductAdapter.ProductClickListener
): BindingViewHolder<SpecialProductItemBinding>(binding) {
    @SuppressLint("SetTextI18n")
    fun bind(specialProducts: List<Product>, position: Int) {
        // Old cards are removed first because the holder is recycled. Without this, each rebind
        // would append another full set.
        binding.rootAlias.removeAllViews()
        specialProducts.forEachIndexed { index, specialProduct ->
            val bindingProduct: ItemProductSpecialBinding = ItemProductSpecialBinding.inflate(
                LayoutInflater.from(context),
                binding.rootAlias,
                false
            )

            bindingProduct.sProductQuantity.text = specialProduct.quantity.toString()
            bindingProduct.sProductPrice.text = "${specialProduct.formattedPrice}"
            bindingProduct.sProductIcon.loadImageFromUrl(specialProduct.icon)
            bindingProduct.sProductTagIcon.loadImageFromUrl(specialProduct.tagImage)
            // No orientation is passed, so setProductGradient falls back to its own default,
            // unlike the single-product card.
            bindingProduct.sProductContentView.setProductGradient(specialProduct)
            bindingProduct.root.setOnClickListener {
                // The index is shifted by one, so three products report 1, 2 and 3.
                productClickListener.onProductClick(specialProduct, position, index + 1)
            }

            // The card was inflated without attaching, so it is added here in list order.
            binding.rootAlias.addView(bindingProduct.root)
            if (specialProduct.autoSelect) {
                // Each flagged product posts its own delayed click, so several flagged products
                // are clicked in turn.
                Handler(Looper.getMainLooper()).postDelayed({
                    bindingProduct.root.performClick()
                    specialProduct.autoSelect = false
                }, 200)
            }
        }
    }
}
