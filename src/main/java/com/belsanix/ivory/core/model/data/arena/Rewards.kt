/*
 * Both fields are var, so equals and hashCode follow their current values.
 */
package com.belsanix.ivory.core.model.data.arena

data class Rewards(var reward_type: Int,var reward_amount: Int)
