/*
 * Image kind used by navigation code; it has a single value.
 */
package navigation

enum class ImageType {
    IMAGE
}
