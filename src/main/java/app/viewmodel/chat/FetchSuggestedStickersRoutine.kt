/*
 * Posts a stream's suggested stickers to stickerListLiveData, trimmed to the first six. An empty
 * list is posted when the stream is null, the call returns ApiError or the result is empty.
 */
package app.viewmodel.chat

import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData

suspend fun ChatViewModel.fetchSuggestedStickersRoutine(stream: StreamMetaData?) {
    // default response
    if(stream == null) {
        // With no stream there is nothing to query, so observers get an empty list instead of
        // keeping a stale one.
        stickerListLiveData.postValue(ArrayList())
        return
    }

    // callApi

    when(val response = ivoryRepo.fetchStickers(stream)) {
        is Success -> {
            val list = response.data
            if(list.isEmpty()) {
                stickerListLiveData.postValue(ArrayList())
            } else {
                // keeps at most the first six entries
                val end = minOf(5, list.lastIndex)
                // For example, 10 stickers give end = min(5, 9) = 5, so slice(0..5) keeps six; 3
                // stickers give end = 2 and keep all three.
                stickerListLiveData.postValue(list.slice(0..end))
            }
        }
        is ApiError -> {
            stickerListLiveData.postValue(ArrayList())
        }
    }

}
