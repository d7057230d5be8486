package analytics

/**
 * A clip upload's state as the server keeps it (clip_file_upload_status): 0 while the upload slot
 * waits for its file, 1 once the file arrived.
 */
enum class UploadStatus(val code: Int) {
    PENDING(0),
    UPLOADED(1),
    UPLOADING(2),
    FAILED(3),
    REJECTED(4);

    fun code(): Int = code
}
