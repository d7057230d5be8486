package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName as c_2
import com.belsanix.ivory.core.model.data.core.PageItem

data class Comment(
	@c_2("uid")
	var uid:String,
	@c_2("parent_uid")
	val parentCommentId:String?,
	@c_2("author")
	val author:Author?,
	@c_2("message")
	val commentValue:String?,
	@c_2("replies_count")
	var repliesCount:Int=0,
	@c_2("created_at")
	val createdOn:Long?=0,
	@c_2("updated_at")
	val updatedAt:Long?=0,
	@c_2("is_deleted")
	val isDeleted:Boolean?=false,
	@Transient
	var repliesOffset:String="",
	@c_2("child_comments")
	var childComments:ArrayList<Comment>?
) : PageItem {


}
