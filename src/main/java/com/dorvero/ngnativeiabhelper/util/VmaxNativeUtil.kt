/*
 * Reports whether the Vmax VAST and video helper modules are present through companion functions
 * callable without an instance; each logs at debug level and returns true, or logs an error and
 * returns false if an exception is thrown.
 */
package com.dorvero.ngnativeiabhelper.util

import com.dorvero.ng.utilities.VmaxLogger

class VmaxNativeUtil {
    companion object {
        fun checkIfVmaxVastModulePresent(): Boolean {
            return try {
                VmaxLogger.showDebugLog("Vmax VAST module present")
                return true
            } catch (e: Exception) {
                // Reached only if the debug log call throws, since nothing else in the try block
                // can.
                VmaxLogger.showErrorLog("Vast Helper module not found")
                false
            }
        }

        fun checkIfVmaxVideoModulePresent(): Boolean {
            return try {
                VmaxLogger.showDebugLog("Vmax video Helper module present")
                return true
            } catch (e: Exception) {
                VmaxLogger.showErrorLog("Video Helper module not found")
                false
            }
        }
    }
}
