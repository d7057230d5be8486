/*
 * Stand-in for the experiment SDK's Variant (a flag's value); the SDK is not served.
 */
package com.amplitude.experiment

class Variant(val value: Any? = null)
