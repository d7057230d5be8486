/*
 * Stand-in for an outside SDK's marker of an error that it has already handled (the SDK is not
 * identified or served); the app's global error handler only logs such errors.
 */
package exceptions

class HandledException(message: String?) : Exception(message)
