/*
 * Models a comment as a PageItem, with nullable author and text, a reply count, timestamps and a
 * deletion flag; replies nest recursively as child Comment lists.
 */
package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

data class Comment(
	@SerializedName("uid")
	var uid:String,
	@SerializedName("parent_uid")
	val parentCommentId:String?,
	@SerializedName("author")
	val author:Author?,
	@SerializedName("message")
	val commentValue:String?,
	@SerializedName("replies_count")
	var repliesCount:Int=0,
	@SerializedName("created_at")
	val createdOn:Long?=0,
	@SerializedName("updated_at")
	val updatedAt:Long?=0,
	@SerializedName("is_deleted")
	val isDeleted:Boolean?=false,
	@Transient
	var repliesOffset:String="",
	@SerializedName("child_comments")
	var childComments:ArrayList<Comment>?
) : PageItem {


}
