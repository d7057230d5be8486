package com.belsanix.ivory.view.activities

import analytics.CropShape
import analytics.ImageSource
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import com.showtimeapp.R
import imagepicker.ImagePickRequest

/**
 * A screen that lets the user pick an image: [pickImage] opens the picker, and the image, cut to
 * the requested shape, arrives in [onImageSelected]; a closed picker calls [onImageSelectCancelled].
 * A CAMERA_GALLERY_REMOVE request first asks whether to change the image or remove it
 * ([resetThumbnail]); while a picked image is read [showThumbnailLoading] shows, and an image that
 * can't be read brings back [showAddThumbnail].
 */
abstract class ImageSelectActivity<B : ViewBinding>(bindingFactory: (View) -> B) :
    BaseActivity<B>(bindingFactory) {

    private var pickRequest: ImagePickRequest? = null

    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.GetContent()) { onImagePicked(it) }

    fun pickImage(request: ImagePickRequest) {
        pickRequest = request
        if (request.source != ImageSource.CAMERA_GALLERY_REMOVE) {
            imagePicker.launch("image/*")
            return
        }
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.change_image), getString(R.string.remove_image))) { _, which ->
                if (which == 0) imagePicker.launch("image/*") else resetThumbnail()
            }
            .show()
    }

    open fun onImageSelected(bitmap: Bitmap, source: String) {
    }

    open fun onImageSelectCancelled() {
    }

    open fun showThumbnailLoading() {
    }

    open fun showAddThumbnail() {
    }

    open fun resetThumbnail() {
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri == null) {
            onImageSelectCancelled()
            return
        }
        showThumbnailLoading()
        val bitmap = try { contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) } catch (e: Exception) { null }
        if (bitmap == null) {
            showAddThumbnail()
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
