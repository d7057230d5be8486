/*
 * Keeps a process-wide list of ad classes and one viewability class, and finds classes by the
 * template signatures they expose. Signatures are read through reflection from a static
 * getSignatures method on each registered class every time a lookup runs.
 */
package com.dorvero.ng.core

import com.dorvero.ng.interfaces.viewability.VmaxViewability
import com.dorvero.ng.utilities.VmaxLogger

internal class VmaxRegistry private constructor() {

    companion object {

        private var singleton: VmaxRegistry? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): VmaxRegistry? {
            if (singleton == null) {
                singleton = VmaxRegistry()
            }
            return singleton
        }

        /**
         * Kept in the companion, so registrations are shared at class level; adding a class twice
         * keeps both entries.
         */
        private var classNames: ArrayList<Class<*>>? = null
        private var viewabilityClass: Class<*>? = null
    }

    fun addVmaxAd(signature: Class<*>) {
        if (classNames == null) {
            classNames = ArrayList()
        }
        classNames?.add(signature)
    }

    fun addVmaxAds(signatures: List<Class<*>>) {
        if (classNames == null) {
            classNames = ArrayList()
        }
        classNames?.addAll(signatures)
    }

    fun getAllSignatures(): Array<String>? {
        val signatures = ArrayList<String>()

        classNames?.forEach {
            try {
                // invoke(null) only works for a static method, so a class without one, or one
                // returning something other than a string array, throws and is skipped silently.
                val signature = it.getDeclaredMethod("getSignatures").invoke(null)
                val array = signature as Array<String>?
                if (array != null) signatures.addAll(array)
            } catch (e: Exception) {
            }
        }
        // Gives an empty array, not null, when nothing is registered or no class yields
        // signatures.
        return signatures.toTypedArray()
    }

    fun getClassNameForSignature(templateName: String?): Class<*>? {
        classNames?.forEach {
            try {
                val signature = it.getDeclaredMethod("getSignatures").invoke(null)
                val array = signature as Array<String>?
                if (array != null && array.contains(templateName)) {
                    VmaxLogger.showDebugLog("Template name found in class : $it")
                    return it
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun registerViewability(viewabilityCls: Class<*>) {
        viewabilityClass = viewabilityCls
    }

    fun getVmaxViewabilityInstance(): VmaxViewability? {
        return try {
            // objectInstance is null unless the class is a Kotlin object declaration, and the safe
            // cast yields null if that object does not implement VmaxViewability.
            viewabilityClass?.kotlin?.objectInstance as? VmaxViewability?
        } catch (e: Exception) {
            null
        }
    }

}
