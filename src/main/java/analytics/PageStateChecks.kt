package analytics

/** The first page is being loaded (a refresh reloads the first page too). */
fun PageState.isLoading(): Boolean = this == PageState.FIRST_PAGE_LOADING

fun PageState.isRefreshing(): Boolean = this == PageState.FIRST_PAGE_LOADING

fun PageState.isError(): Boolean = this == PageState.FIRST_PAGE_ERROR || this == PageState.FURTHER_PAGES_ERROR

/** The list was loaded and came back empty. */
fun PageState.isEmpty(): Boolean = this == PageState.NO_DATA

fun PageState.isSuccess(): Boolean = this == PageState.FIRST_PAGE_LOADED || this == PageState.FURTHER_PAGES_LOADED

fun PageState.hasData(): Boolean = isSuccess()

/** Nothing more to load: the list came back empty. */
fun PageState.isEndOfList(): Boolean = this == PageState.NO_DATA

fun PageState.isInitialLoading(): Boolean = this == PageState.FIRST_PAGE_LOADING
