/*
 * Wraps a mutable map from string keys to integer values.
 */
package com.belsanix.ivory.core.model.data.clips

data class UploadUpdate(
    var clipMap: HashMap<String, Int>
)
