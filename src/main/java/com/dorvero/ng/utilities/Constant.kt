/*
 * Holds fixed values grouped by topic in nested interfaces, each with a companion object, so
 * callers read them as Constant.Group.NAME. Every value is a compile-time constant except the
 * three ad server URLs, which are computed properties built from UrlConstant.adServer.
 */
package com.dorvero.ng.utilities

import com.dorvero.ng.request.UrlConstant

class Constant {
    /**
     * Values are camelCase strings such as firstQuartile and exitFullscreen, and Kotlin String
     * equality matches case exactly.
     */
    interface VmaxVastEvent {
        companion object {
            const val SKIPPABLE_STATE_CHANGE = "skippableStateChange"
            const val EVENT_IMPRESSION = "impression"
            const val EVENT_START = "start"
            const val EVENT_FIRST_QUARTILE = "firstQuartile"
            const val EVENT_MIDPOINT = "midpoint"
            const val EVENT_THIRD_QUARTILE = "thirdQuartile"
            const val EVENT_COMPLETE = "complete"
            const val EVENT_PAUSE = "pause"
            const val EVENT_MUTE = "mute"
            const val EVENT_UNMUTE = "unmute"
            const val EVENT_FULLSCREEN = "fullscreen"
            const val EVENT_EXIT_FULLSCREEN = "exitFullscreen"
            const val EVENT_RESUME = "resume"
            const val EVENT_CLICK = "click"
            const val EVENT_SKIP = "skip"
            const val EVENT_CLOSE = "close"
            const val EVENT_ERROR = "error"
        }
    }

    interface VastAdConstants {
        companion object {
            /**
             * MEDIA_LOAD_TIMEOUT, like this cap, is a bare Int whose unit is not stated here.
             */
            const val MAXIMUM_WRAPPER_HIERARCHY_PERMITTED = 5
            const val MEDIA_LOAD_TIMEOUT = 10
        }
    }

    interface NetworkConstant {
        companion object {
            /**
             * Connection type codes are strings, not numbers, and are not in generation order: 5G
             * is 7, after LAN at 6.
             */
            const val IS_WIFI_CONNECTED = "1"
            const val IS_CARRIER_CONNECTED = "2"
            const val IS_2G_CONNECTED = "3"
            const val IS_3G_CONNECTED = "4"
            const val IS_4G_CONNECTED = "5"
            const val IS_LAN_CONNECTED = "6"
            const val IS_5G_CONNECTED = "7"
        }
    }

    interface ResponseHeaderKeys {
        companion object {
            const val response_COOKIE = "Set-Cookie"
        }
    }

    interface VmaxNetworkConstants {
        companion object {
            const val MAX_THREAD_POOL_SIZE = 10
            const val REQUEST_TIMEOUT_IN_SECONDS = 10L
        }
    }

    interface IabSpecs {
        companion object {
            /**
             * A percentage, so 50 means half of the view.
             */
            const val IAB_VIEWABLE_PERCENTAGE = 50
        }
    }

    interface VmaxAppPermission {
        companion object {
            const val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"
            const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
        }
    }

    interface TimeUnit {
        companion object {
            /**
             * A Float, so dividing by it avoids integer division: 1500 / MILLIS gives 1.5, not 1.
             */
            const val MILLIS = 1000f
        }
    }

    interface VmaxUrlConstant {

        companion object {
            /**
             * Paths on the ad server that UrlConstant.adServer names, read at each use.
             */
            val USER_PROFILE_URL get() = UrlConstant.adServer + "ups/"
            /**
             * Plain concatenation adds no separator, so any slash before the path must already end
             * UrlConstant.adServer.
             */
            val GEO_DETECTION_URL get() = UrlConstant.adServer + "dgs/"
            val ADSPOT_QUERY_URL get() = UrlConstant.adServer + "adspot/1.0.0"
        }
    }

    interface AppConstant {
        companion object {
            /**
             * isLive is a compile-time true, so branches testing it are fixed when compiled.
             */
            const val DEVICE_OS = "AN"
            const val SDK_VERSION = "A-AN-4.0.20"
            const val isLive = true
        }
    }

    interface OMViewability {
        companion object {
            const val OM_EVENT_ID = 555
        }
    }

    interface UrlSchemes {
        companion object {
            /**
             * Scheme names without the colon, unlike SMS_SCHEME_OFFSET below, which includes it.
             */
            const val INTENT = "intent"
            const val MARKET = "market"
            const val MRAID = "mraid"
            const val VMAX = "vmax"
            const val TEL = "tel"
            const val SMS = "sms"
        }
    }

    interface GeneralConstants {
        companion object {
            const val SMS_SCHEME_OFFSET = "sms:"
            const val SEPERATOR_OFFSET = ";"
            /**
             * BODY_OFFSET starts with the same semicolon as SEPERATOR_OFFSET; SMS_BODY contains
             * neither.
             */
            const val BODY_OFFSET = ";body="
            const val SMS_BODY = "sms_body"
        }
    }
}
