package analytics

/**
 * Where a picked image may come from: camera or gallery, and for an avatar also the avatar list;
 * CAMERA_GALLERY_REMOVE also offers to remove the image that is set.
 */
enum class ImageSource {
    CAMERA_GALLERY,
    CAMERA_GALLERY_AVATAR,
    CAMERA_GALLERY_REMOVE
}
