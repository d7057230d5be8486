package com.dorvero.ng.core

import com.dorvero.ng.enums.VmaxPages
import com.dorvero.ng.enums.VmaxSection
import com.dorvero.ng.request.vmaxRequestAttributes.AppKeywordRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.AppVersionRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.CustomDataRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.PageRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.SectionRequestAttribute
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttributeBuilder
import com.dorvero.ng.utilities.Utility

// Singleton class storing application specific information.
class VmaxApplication private constructor() : VmaxRequestAttributeBuilder() {
    private val sectionRequestAttribute = SectionRequestAttribute()
    private val pageRequestAttribute = PageRequestAttribute()
    private val appKeywordRequestAttribute = AppKeywordRequestAttribute()
    private val customDataRequestAttribute = CustomDataRequestAttribute()
    private val appVersionRequestAttribute = AppVersionRequestAttribute()

    /**
     * Registers each attribute with the builder's list. The app version is filled in once, during
     * construction.
     */
    init {
        allRequestAttributes.add(sectionRequestAttribute)
        allRequestAttributes.add(pageRequestAttribute)
        allRequestAttributes.add(customDataRequestAttribute)
        allRequestAttributes.add(appVersionRequestAttribute)
        allRequestAttributes.add(appKeywordRequestAttribute)

        // set request attributes directly set after object initialise
        val vmaxInstance = VmaxManager.getInstance()
        // VmaxManager.getInstance() must already exist. The !! throws if it is null, so this singleton
        // cannot be created before VmaxManager.
        appVersionRequestAttribute.value = Utility.getAppVersion(vmaxInstance!!.applicationContext)
    }

    fun setCustomData(customData: Map<String?, String?>?) {
        customDataRequestAttribute.value = customData
    }

    fun setKeywords(keywords: Array<String?>) {
        appKeywordRequestAttribute.value = keywords
    }

    fun setPageCategory(pagesList: Array<VmaxPages.VmaxPage>?) {
        // A null or empty list leaves the previously set page value in place rather than clearing
        // it.
        if (pagesList != null && pagesList.size > 0) {
            val pages = arrayOfNulls<String>(pagesList.size)
            for (i in pagesList.indices) {
                // Keeps the input order. For example, two pages give a two-element array in the
                // same order.
                pages[i] = pagesList[i].getPage()
            }
            pageRequestAttribute.value = pages
        }
    }

    fun setSectionCategory(sectionList: Array<VmaxSection>?) {
        // A null or empty list leaves the previously set section value in place rather than
        // clearing it.
        if (sectionList != null && sectionList.size > 0) {
            val sections = arrayOfNulls<String>(sectionList.size)
            for (i in sectionList.indices) {
                sections[i] = sectionList[i].getSection()
            }
            sectionRequestAttribute.value = sections
        }
    }

    companion object {

        private var singleton: VmaxApplication? = null

        /**
         * The synchronized getter makes concurrent first calls create a single instance between
         * them.
         */
        @JvmStatic
        @Synchronized
        internal fun getInstance(): VmaxApplication? {
            if (singleton == null) {
                singleton = VmaxApplication()
            }
            return singleton
        }
    }
}
