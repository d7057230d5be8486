/*
 * Pairs an Int social_platform with a token string; both are read-only.
 */
package com.belsanix.ivory.core.model.data.user

class SocialLinkRequest(val social_platform : Int,val token : String)
