package com.belsanix.ivory.core.model.data.arena

//20 for landscape and 10 for portrait
private const val GAME_ORIENTATION_POTRAIT = 10
private const val GAME_ORIENTATION_LANDSCAPE = 20

//money:20|gold:50|special:30
private const val REWARD_TYPE_MONEY = 20
/**
 * Each reward code must stay distinct so that reward types can be told apart.
 */
private const val REWARD_TYPE_GOLD = 50
private const val REWARD_TYPE_SPECIAL = 30
