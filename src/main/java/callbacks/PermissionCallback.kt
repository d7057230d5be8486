package callbacks

/**
 * Receives the result of a permission request.
 */
interface PermissionCallback {
    /**
     * Called when the permission is granted or denied
     * @param isGranted True if the permission was granted, false otherwise
     */
    fun onPermissionResult(isGranted: Boolean)
}
