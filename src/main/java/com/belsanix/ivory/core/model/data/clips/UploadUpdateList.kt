/*
 * Wraps a list of per-clip upload status units.
 */
package com.belsanix.ivory.core.model.data.clips

data class UploadUpdateList(
    var clipList: List<UploadUpdateUnit>
)
