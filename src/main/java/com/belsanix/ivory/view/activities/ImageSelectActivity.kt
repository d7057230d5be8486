package com.belsanix.ivory.view.activities

import analytics.CropShape
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import imagepicker.ImagePickRequest

/**
 * A screen that lets the user pick an image: [pickImage] opens the picker, and the image, cut to
 * the requested shape, arrives in [onImageSelected]; a closed picker calls [onImageSelectCancelled].
 */
abstract class ImageSelectActivity<B : ViewBinding>(bindingFactory: (View) -> B) :
    BaseActivity<B>(bindingFactory) {

    private var pickRequest: ImagePickRequest? = null

    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.GetContent()) { onImagePicked(it) }

    fun pickImage(request: ImagePickRequest) {
        pickRequest = request
        imagePicker.launch("image/*")
    }

    open fun onImageSelected(bitmap: Bitmap, source: String) {
    }

    open fun onImageSelectCancelled() {
    }

    private fun onImagePicked(uri: Uri?) {
        val bitmap = uri?.let { contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        if (bitmap == null) {
            onImageSelectCancelled()
            return
        }
        val shaped = if (pickRequest?.shape == CropShape.SQUARE) centerSquare(bitmap) else bitmap
        onImageSelected(shaped, "gallery")
    }

    private fun centerSquare(bitmap: Bitmap): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        return Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    }
}
