/*
 * Builds a VmaxAd for a template name from the class that VmaxRegistry maps that name to.
 */
package com.dorvero.ng.internal

import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.interfaces.VmaxAd

internal object VmaxAdFactory {

    @JvmStatic
    fun getVmaxAd(templateName: String?): VmaxAd? {
        // A null registry, an unmapped or non-VmaxAd class, or a failing constructor all end in
        // null.
        return try {
            val classNameForSignature = VmaxRegistry.getInstance()!!.getClassNameForSignature(templateName)
            if (null != classNameForSignature) {
                classNameForSignature.getConstructor().newInstance() as VmaxAd
            } else null
        } catch (e: Exception) {
            null
        }
    }
}
