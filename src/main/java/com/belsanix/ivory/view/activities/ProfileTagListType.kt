package com.belsanix.ivory.view.activities

import com.google.gson.reflect.TypeToken
import com.belsanix.ivory.core.model.data.user.Tag

/**
 * Subclassing TypeToken keeps List<Tag>'s element type available to Gson despite erasure.
 */
@Suppress("JSON_FORMAT_REDUNDANT")
class ProfileTagListType : TypeToken<List<Tag>>()
