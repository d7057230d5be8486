/*
 * Binds one purchasable product card and forwards taps to the click listener with the adapter
 * position and a fixed index of 1. A product flagged autoSelect is tapped by code shortly after
 * binding. The flag is then cleared on the product object itself.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper

import app.adapters.ProductAdapter
import app.base.BindingViewHolder
import app.binding.ItemProductBinding
import app.util.loadImageFromUrl
import app.util.setGone
import app.util.setProductGradient
import app.util.setVisible
import app.util.setVisibleOrGone

import com.belsanix.ivory.core.model.data.iap.Product

class ProductViewHolder(
    binding: ItemProductBinding,
    val productClickListener: ProductAdapter.ProductClickListener
): BindingViewHolder<ItemProductBinding>(binding) {
    @SuppressLint("SetTextI18n")
    fun bind(product: Product, position: Int) {
        // A null or empty title hides the view, but the text is still assigned.
        binding.title.setVisibleOrGone(!product.title.isNullOrEmpty())
        binding.title.text = product.title
        binding.productPrice.text = "${product.formattedPrice}"
        binding.productIcon.loadImageFromUrl(product.icon)
        binding.productTagIcon.loadImageFromUrl(product.tagImage)
        binding.productContentView.setProductGradient(product, GradientDrawable.Orientation.LEFT_RIGHT)

        // Only null hides the description. An empty string leaves the view visible with no text.
        product.desc.let {
            if(it != null) {
                binding.productDesc.setVisible()
                binding.productDesc.text = it
            } else{
                binding.productDesc.setGone()
            }

        }

        binding.root.setOnClickListener {
            // The third argument is always 1 here, the same value the first card of a
            // special-product row reports.
            productClickListener.onProductClick(product, position, 1)
        }

        if (product.autoSelect) {
            // The click runs 200 ms later on the main thread, after this bind has returned. The
            // flag is cleared only inside that delayed task.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.root.performClick()
                product.autoSelect = false
            }, 200)
        }
    }

}
