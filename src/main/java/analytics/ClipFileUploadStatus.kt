package analytics

/** The file-upload state of a clip in moderation, as the backend reports it (clip_file_upload_status). */
enum class ClipFileUploadStatus(val value: Int) {
    UPLOADING(0)
}
