package analytics

/** The loading state of a paged list. */
enum class PageState {
    FIRST_PAGE_LOADING,
    FIRST_PAGE_LOADED,
    FIRST_PAGE_ERROR,
    FURTHER_PAGES_LOADED,
    FURTHER_PAGES_ERROR,
    NO_DATA
}
