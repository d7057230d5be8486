package imagepicker

import analytics.CropShape
import analytics.ImageSource

/** What to pick an image from, and the shape it is cut to. */
class ImagePickRequest private constructor(val source: ImageSource, val shape: CropShape?) {

    class Builder {
        private var source = ImageSource.CAMERA_GALLERY
        private var shape: CropShape? = null

        fun source(source: ImageSource) = apply { this.source = source }

        fun shape(shape: CropShape) = apply { this.shape = shape }

        fun build() = ImagePickRequest(source, shape)
    }
}
