/*
 * The failed and uploaded flags can be null, and uploading defaults to false.
 */
package com.belsanix.ivory.core.model.data.clips

data class UploadUpdateUnit(
    var clipId: String,
    var isFailed: Boolean? = null,
    var isUploaded: Boolean? = null,
    var isUploading: Boolean = false
)
