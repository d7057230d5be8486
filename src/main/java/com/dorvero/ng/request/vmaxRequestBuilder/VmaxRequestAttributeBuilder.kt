package com.dorvero.ng.request.vmaxRequestBuilder

import com.dorvero.ng.utilities.VmaxLogger

/**
 * This class is used to handle all methods required to be performed over VmaxRequestAttributes
 */
open class VmaxRequestAttributeBuilder {
    var allRequestAttributes: MutableList<VmaxRequestAttribute> = mutableListOf()

    /**
     * Read-only view of the same list, so later additions show up here.
     */
    val vmaxRequestAttributes: List<VmaxRequestAttribute> get() = this.allRequestAttributes

    /**
     * This method checks if all required VmaxRequestAttributes has been set
     */
    fun areMandatoryVmaxRequestAttributesValuesSet(): Boolean {

        // Stops at the first required attribute with no value, so only that key is logged.
        this.allRequestAttributes.map {
            if (it.isRequired && it.value == null) {
                VmaxLogger.showErrorLog("Value for Key " + it.key + " is not provided")
                return false
            }
        }
        return true
    }

    /**
     * This method will return a particular VmaxRequestAttribute's value
     */
    fun getVmaxRequestAttributeValue(key: String): Any? {
        // First attribute with a matching key wins; an unknown key and an unset value both give
        // null.
        return this.allRequestAttributes.find { it.key == key }?.value
    }
}
