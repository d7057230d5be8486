/*
 * Fetches comments and replies for a path through IvoryApi on a background dispatcher and
 * publishes them through LiveData. Paging uses a PageKey built from the response's next link, and
 * progress is reported through PageState. A synchronized loading flag lets one fetch run at a
 * time, so a call made while another is running returns without fetching. Top-level loads store
 * the path and advance pageKey, which reload, loadNextPage and loadNextComment then rely on. Reply
 * loads leave pageKey untouched and carry their own offset, and posting reports either the created
 * comment or an error message.
 */
package viewmodel.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.comment.Comment
import com.belsanix.ivory.core.model.data.comment.CommentRequest
import com.belsanix.ivory.core.model.data.comment.CommentResponseLD
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommentViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    val comments = MutableLiveData<CommentResponseLD>()
    val replies = MutableLiveData<CommentResponseLD>()
    val postedComment = MutableLiveData<Comment>()
    /**
     * Pairs the caller's commentId, which defaults to -1, with the comment the server returned, so
     * observers can tell which comment received the reply.
     */
    val replyPosted = MutableLiveData<Pair<Int, Comment>>()
    val errorMessage = MutableLiveData<String?>()
    /**
     * Null both before the first load and after the last page, because it is replaced with the
     * parsed next link and that link is absent on the final page.
     */
    private var pageKey: PageKey? = null
    /**
     * Set inside the synchronized block but cleared outside it by coroutines on
     * Dispatchers.Default, so volatile keeps the reset visible to the next caller.
     */
    @Volatile
    private var loading = false
    var state = MutableLiveData<PageState>()
        private set
    private var path: String? = null
    private var pageSizeLD = 4

    /**
     * Clearing pageKey makes the next fetch start again with an empty offset and limit "10". Does
     * nothing until a path has been stored.
     */
    fun reload() {
        path?.let {
            pageKey = null
            loadCommentOrReplies(it)
        }
    }

    fun setPath(path: String?) {
        this.path = path
    }

    fun loadComment(path: String) = viewModelScope.launch(Dispatchers.Default) {
        //skip if a load is already running
        synchronized(this@CommentViewModel) {
            if (loading) return@launch
            loading = true
        }
        //remember the path for reload and paging
        setPath(path)

        // A null key here means first-page loading is announced, including after the last page
        // when the next link was absent.
        if (pageKey == null)
            state.postValue(PageState.FIRST_PAGE_LOADING)

        val offset = pageKey?.offset ?: ""
        val limit = pageKey?.limit ?: "10"

        when (val response = ivoryRepo.fetchComments(path, offset, limit)) {
            is Success -> {
                val responses = response.data

                // Captured before pageKey is overwritten, because the new key says nothing about
                // whether this was the first page.
                val firstPage = pageKey == null
                pageKey = responses.next?.toPageKey()
                // Null results count as zero, so a missing list takes the same path as an empty
                // one.
                if (responses.results?.size ?: 0 > 0) {
                    comments.postValue(
                        CommentResponseLD(
                            comments = responses.results!!.toList()
                        )
                    )

                    if (firstPage)
                        state.postValue(PageState.FIRST_PAGE_LOADED)
                } else if (pageKey == null) {
                    // An empty result with no further page reports NO_DATA. This also applies when
                    // a later page comes back empty.
                    state.postValue(PageState.NO_DATA)
                }
                loading = false
            }

            is ApiError -> {

                // A non-null key means a page after the first was requested.
                if (pageKey != null)
                    state.postValue(PageState.FURTHER_PAGES_ERROR)
                else
                    state.postValue(PageState.FIRST_PAGE_ERROR)
                loading = false

            }
        }

    }


    fun loadCommentOrReplies(
        path: String,
        totalCount: Int = -1,
        limit: String = "10",
        isReplies: Boolean = false,
        offset: String = ""
    ) = viewModelScope.launch(Dispatchers.Default) {
        //skip if a load is already running
        synchronized(this@CommentViewModel) {
            if (loading) return@launch
            loading = true
        }
        //remember the path for reload and paging, replies keep the current one
        if (!isReplies)
            setPath(path)

        if (pageKey == null)
            state.postValue(PageState.FIRST_PAGE_LOADING)
        // For example, a reply call with offset "20" and limit "5" fetches exactly that range,
        // while comment calls take both values from pageKey.
        val pOffset = if (isReplies) offset else (pageKey?.offset ?: "")
        val pLimit = if (isReplies) limit else (pageKey?.limit ?: "10")

        when (val response = ivoryRepo.fetchComments(path, pOffset, pLimit)) {
            is Success -> {
                val responses = response.data

                val firstPage = pageKey == null
                val nextPage = responses.next?.toPageKey()
                // Reply pages do not move comment paging. Their next offset travels in
                // replyOffset, and position echoes totalCount, so the observer can request the
                // following reply page.
                if (!isReplies) pageKey = nextPage
                if (responses.results?.size ?: 0 > 0) {
                    (if (isReplies) replies else comments).postValue(
                        CommentResponseLD(
                            comments = responses.results!!.toList(),
                            position = totalCount,
                            replyOffset = nextPage?.offset ?: ""
                        )
                    )

                    if (firstPage)
                        state.postValue(PageState.FIRST_PAGE_LOADED)
                } else if (pageKey == null && !isReplies) {
                    // Replies never report NO_DATA, since an empty reply page says nothing about
                    // the comment list.
                    state.postValue(PageState.NO_DATA)
                }
                loading = false
            }

            is ApiError -> {

                // Reply failures also post here, judged by the comments' pageKey.
                if (pageKey != null)
                    state.postValue(PageState.FURTHER_PAGES_ERROR)
                else
                    state.postValue(PageState.FIRST_PAGE_ERROR)
                loading = false

            }
        }

    }

    /**
     * Reports nothing through state. Results reach replies only when isReplies is true and the
     * list is non-empty, and a failure just clears the flag.
     */
    fun loadReplies(
        path: String,
        totalCount: Int,
        limit: String,
        isReplies: Boolean,
        offset: String
    ) = viewModelScope.launch(Dispatchers.Default) {
        //skip if a load is already running
        synchronized(this@CommentViewModel) {
            if (loading) return@launch
            loading = true
        }

        when (val response = ivoryRepo.fetchComments(path, offset, limit)) {
            is Success -> {
                val responses = response.data

                val nextPage = responses.next?.toPageKey()
                if (responses.results?.size ?: 0 > 0) {
                    if (isReplies)
                        replies.postValue(
                            CommentResponseLD(
                                comments = responses.results!!.toList(),
                                replyOffset = nextPage?.offset ?: "",
                                position = totalCount
                            )
                        )
                }

                loading = false
            }

            is ApiError -> {
                loading = false
            }
        }
    }


    fun loadNextPage() {
        // Fetches only while the last response supplied a next offset.
        if (pageKey?.offset != null) loadCommentOrReplies(path ?: "")
    }


    fun loadNextComment() {
        if (pageKey?.offset != null) loadComment(path ?: "")
    }

    fun postComment(commentRequest: CommentRequest) = viewModelScope.launch {

        when (val response = ivoryRepo.postComment(commentRequest)) {
            is Success -> {
                postedComment.postValue(response.data.data)
            }

            is ApiError -> {
                // The exception message may be null, which is why errorMessage holds a nullable
                // String.
                errorMessage.postValue(response.exception.message)

            }
        }
    }

    fun postCommentReply(
        commentUID: String,
        commentRequest: CommentRequest,
        commentId: Int = -1
    ) = viewModelScope.launch {

        when (val response = ivoryRepo.updateComment(commentUID, commentRequest)) {
            is Success -> {
                replyPosted.postValue(Pair(commentId, response.data.data!!))
            }

            is ApiError -> {
                errorMessage.postValue(response.exception.message)

            }
        }
    }


}
