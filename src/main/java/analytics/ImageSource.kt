package analytics

/** Where a picked image may come from: camera or gallery, and for an avatar also the avatar list. */
enum class ImageSource {
    CAMERA_GALLERY,
    CAMERA_GALLERY_AVATAR
}
