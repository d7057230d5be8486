/*
 * Holds one option as its uid together with its text.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class Options(val optionUid: String, val text: String) {

}
