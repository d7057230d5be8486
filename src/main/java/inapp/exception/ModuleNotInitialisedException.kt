/*
 * Declares a no-argument exception whose message is always the same fixed text.
 */
package inapp.exception

class ModuleNotInitialisedException() : Exception("Module not added or initialised for evaluation")
