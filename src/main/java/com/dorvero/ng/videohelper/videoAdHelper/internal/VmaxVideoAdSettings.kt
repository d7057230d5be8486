/*
 * Holds a fixed set of video ad options (replay, start muting, interstitial and rewarded flags,
 * delayed start, viewability and three listeners), which can be created only through the nested
 * Builder because the constructor is private. Callers either chain the apply-based methods or use
 * the set methods that return Unit, then call build(). build() copies the builder's current values
 * into a new instance, so later builder changes do not reach instances already built.
 */
package com.dorvero.ng.videohelper.videoAdHelper.internal

import com.dorvero.ng.interfaces.VmaxEndCard
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd

/**
 * The nullable Boolean options can be null only when a caller passes null to a set method, because
 * the builder starts them at false.
 */
class VmaxVideoAdSettings private constructor (
	val enableReplay: Boolean?,
	val muteWhenStart: Boolean?,
	val isInterstitialAd: Boolean,
	val isRewardedAd : Boolean ,
	val disableImmediateVideoStart: Boolean,
	val disableViewability: Boolean?,
	val listener: VmaxMediaAdEventListener?,
	val endCardListener: VmaxEndCard.VmaxEndCardListener?,
	val vmaxVideoRefreshListener: VmaxVideoAd.VmaxVideoRefreshListener?,
){
	// The public properties supply the plain getters and setters; the same-named functions below return the builder.
	data class Builder(
		private var enableReplay: Boolean? = false,
		private var muteWhenStart: Boolean? = false,
		var isInterstitialAd: Boolean = false,
		var isRewardedAd : Boolean = false,
		private var disableImmediateVideoStart: Boolean = false,
		private var disableViewability: Boolean? = false,
		private var listener: VmaxMediaAdEventListener? = null,
		var endCardListener: VmaxEndCard.VmaxEndCardListener? = null,
		var vmaxVideoRefreshListener: VmaxVideoAd.VmaxVideoRefreshListener? = null,
	) {
		fun setEnableReplay(enableReplay: Boolean?) { this.enableReplay = enableReplay }
		/**
		 * Flag methods like this one can only switch an option on, and they return the builder for
		 * chaining. Switching an option back off needs the matching set method, which returns Unit
		 * and so ends a chain.
		 */
		fun enableReplay() = apply { this.enableReplay = true }
		fun getEnableReplay() = this.enableReplay

		fun setMuteWhenStart(muteWhenStart: Boolean?) { this.muteWhenStart = muteWhenStart }
		fun muteWhenStart() = apply { this.muteWhenStart = true }
		fun getMuteWhenStart() = this.muteWhenStart

		fun isInterstitialAd() = apply { this.isInterstitialAd = true }

		fun isRewardedAd() = apply { this.isRewardedAd = true }

		fun disableImmediateVideoStart() = apply { this.disableImmediateVideoStart = true }
		fun setDisableImmediateVideoStart(disableImmediateVideoStart: Boolean)
		{
			this.disableImmediateVideoStart = disableImmediateVideoStart
		}
		fun getDisableImmediateVideoStart() = disableImmediateVideoStart

		fun disableViewability() = apply { this.disableViewability = true }
		fun setDisableViewability(disableViewability: Boolean?) { this.disableViewability = disableViewability }
		fun getDisableViewability() = this.disableViewability

		fun setListener(listener: VmaxMediaAdEventListener?) { this.listener = listener }
		/**
		 * This sets the same field as setListener but returns the builder, so it can sit inside a
		 * chain.
		 */
		fun setmediaEventListener(listener: VmaxMediaAdEventListener?) = apply { this.listener = listener }
		fun getListener() = this.listener

		fun setEndCardListener(listener: VmaxEndCard.VmaxEndCardListener?) = apply { this.endCardListener = listener }

		fun setVmaxVideoRefreshListener(vmaxVideoRefreshListener: VmaxVideoAd.VmaxVideoRefreshListener?) = apply { this.vmaxVideoRefreshListener = vmaxVideoRefreshListener }

		/**
		 * The arguments are passed by position in constructor order. Swapping two neighbouring
		 * Boolean arguments would still compile, so the order must match the constructor.
		 */
		fun build() = VmaxVideoAdSettings(enableReplay, muteWhenStart,isInterstitialAd,isRewardedAd
			, disableImmediateVideoStart, disableViewability, listener,  endCardListener,vmaxVideoRefreshListener)
	}
}
