package analytics

/** The loading state of a paged list. */
enum class PageState {
    FIRST_PAGE_LOADING,
    FIRST_PAGE_LOADED,
    FIRST_PAGE_ERROR,
    FURTHER_PAGES_LOADED,
    FURTHER_PAGES_ERROR,
    NO_DATA;

    fun isLoading() = this == FIRST_PAGE_LOADING

    fun isError() = this == FIRST_PAGE_ERROR || this == FURTHER_PAGES_ERROR

    fun isNoData() = this == NO_DATA

    /** A page after the first has come (or failed): the rows already shown stay. */
    fun isNextPage() = this == FURTHER_PAGES_LOADED || this == FURTHER_PAGES_ERROR
}
