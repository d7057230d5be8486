package network.error

/**
 * The API error type, also used under this name.
 */
typealias ApiException = ApiException2
