/*
 * Holds ad-break settings copied from a Builder. Callers get a Builder from newInstance, chain its
 * setters and call build, which hands the builder to the constructor. The constructor reads each
 * value once into a private val, so changing the builder later does not affect configurations
 * already built.
 */
package com.dorvero.ng.core

import com.dorvero.ng.enums.AdBreakRecurrence
import com.dorvero.ng.enums.AdBreakSkipBehaviour
import com.dorvero.ng.interfaces.VmaxAdBreak

class VmaxAdBreakConfiguration(builder: Builder) {

    private var adBreakEventListener: VmaxAdBreak.VmaxAdBreakEventListener? = null
    private val tagId: String? = builder.tagId
    private val maxBreakTimeInSec: Long = builder.maxBreakTimeInSec
    private val maxDurationPerAdInSec: Long = builder.maxDurationPerAdInSec
    private val requiredAdCount: Int = builder.requiredAdCount
    private val adBreakSkipBehaviour: AdBreakSkipBehaviour = builder.adBreakSkipBehaviour
    private val adBreakRecurrence: AdBreakRecurrence = builder.adBreakRecurrence

    /**
     * The private constructor makes newInstance the only way to get a Builder from outside, though
     * its public vars can still be assigned directly instead of through the setters.
     */
    class Builder private constructor() {
        public var tagId: String? = null

        /**
         * Numeric limits left unset stay 0, and no range checking is done, so negative values pass
         * through unchanged.
         */
        public var maxBreakTimeInSec: Long = 0

        public var maxDurationPerAdInSec: Long = 0

        public var requiredAdCount: Int = 0

        public var adBreakSkipBehaviour: AdBreakSkipBehaviour = AdBreakSkipBehaviour.DEFAULT

        public var adBreakRecurrence: AdBreakRecurrence = AdBreakRecurrence.CONSEQUTIVE_CAMPAIGN_REPEAT_NOT_ALLOWED

        /**
         * Each setter stores its value and returns this same builder so calls can be chained
         * before build.
         */
        fun setMaxBreakTimeInSec(maxBreakTimeInSec: Long): Builder {
            this.maxBreakTimeInSec = maxBreakTimeInSec
            return this
        }

        fun setMaxDurationPerAdInSec(maxDurationPerAdInSec: Long): Builder {
            this.maxDurationPerAdInSec = maxDurationPerAdInSec
            return this
        }

        fun setRequiredAdCount(requiredAdCount: Int): Builder {
            this.requiredAdCount = requiredAdCount
            return this
        }

        fun setTagId(tagId: String?): Builder {
            this.tagId = tagId
            return this
        }

        fun setAdBreakSkipBehaviour(adBreakSkipBehaviour: AdBreakSkipBehaviour): Builder {
            this.adBreakSkipBehaviour = adBreakSkipBehaviour
            return this
        }

        fun setAdBreakRecurrence(adBreakRecurrence: AdBreakRecurrence): Builder {
            this.adBreakRecurrence = adBreakRecurrence
            return this
        }

        /**
         * Can be called more than once, and each call creates a new configuration from the
         * builder's values at that moment.
         */
        fun build(): VmaxAdBreakConfiguration {
            return VmaxAdBreakConfiguration(this)
        }

        companion object {
            fun newInstance(): Builder {
                return Builder()
            }
        }
    }
}
