/*
 * Pairs a question uid with the uid of the answer entered for it.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class EnterAnswer(val questionUid: String, val answerUid: String) {
}
