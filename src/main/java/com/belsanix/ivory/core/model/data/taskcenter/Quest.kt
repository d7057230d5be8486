/*
 * Maps a quest payload (including its tasks, rewards and streamer details) from JSON with Gson and
 * carries it across Android parcels. writeToParcel writes every field in a fixed order, and the
 * matching Creator reads them back in exactly that order. Each nullable non-string field goes
 * behind a 0/1 presence flag, and the task and reward lists add an element count after the flag.
 * Each nested QuestTask and QuestReward writes itself and is rebuilt through its own CREATOR.
 * Adding, removing or reordering a field needs the same change in both the writer and its Creator,
 * or every later read is misaligned.
 */
package com.belsanix.ivory.core.model.data.taskcenter

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every constructor parameter is nullable and has a default, so any field can be absent and still
 * produce a Quest.
 */
data class Quest(
    @SerializedName("quest_id")
    val questId: String? = null,

    @SerializedName("quest_icon")
    val questIcon: String? = null,

    @SerializedName("quest_name")
    val questName: String? = null,

    @SerializedName("quest_description")
    val questDescription: String? = null,

    @SerializedName("quest_reward_description_small")
    val questSmallDescription: String? = null,

    @SerializedName("quest_progress")
    val progress: Double? = null,

    @SerializedName("times_earned")
    val timesEarned: Int? = null,

    @SerializedName("task")
    val tasks: ArrayList<QuestTask>? = null,

    @SerializedName("rewards")
    val rewards: ArrayList<QuestReward>? = null,

    @SerializedName("expiring_at")
    val expiringAt: Long? = null,

    @SerializedName("is_streamer_live")
    val isStreamerLive: Boolean? = null,

    @SerializedName("streamer_details")
    val streamerDetails: QuestRewardData.StreamerDetails? = null,

    @SerializedName("rewards_title")
    val rewardsTitle: String? = null
): PageItem, Parcelable {

    // Progress as a whole percentage (0.0..1.0 scaled to 0..100)
    val questProgress: Int
        get() {
            // Truncates rather than rounds and does not clamp: 0.456 gives 45, 1.5 gives 150, and
            // null gives 0.
            return ((progress ?: 0.0) * 100).toInt()
        }

    /**
     * No file descriptors are written, so the flags value is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questId)
        parcel.writeString(questIcon)
        parcel.writeString(questName)
        parcel.writeString(questDescription)
        parcel.writeString(questSmallDescription)
        // A 0 means null; a 1 is followed by the value. The Creator treats any flag other than 0
        // as present.
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(progress)
        }
        if (timesEarned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timesEarned)
        }
        if (tasks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many to rebuild. Elements
            // carry no presence flag of their own, so each list entry must be non-null.
            parcel.writeInt(tasks.size)
            tasks.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (rewards == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rewards.size)
            rewards.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (expiringAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiringAt)
        }
        if (isStreamerLive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int after its presence flag. On read, any nonzero value
            // becomes true.
            parcel.writeInt(
                when (isStreamerLive) {
                    true -> 1
                    else -> 0
                }
            )
        }
        if (streamerDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline at this position; on read, StreamerDetails.CREATOR takes over the
            // parcel at this same point.
            streamerDetails.writeToParcel(parcel, flags)
        }
        // Parcel.writeString accepts null itself, so String fields need no presence flag.
        parcel.writeString(rewardsTitle)
    }

    /**
     * A single reward entry. It uses the same presence-flag encoding as Quest and is parcelled
     * inline within the rewards list.
     */
    data class QuestReward(
        @SerializedName("description")
        val description: String? = null,

        @SerializedName("is_active")
        val isActive: Boolean? = null,

        @SerializedName("expiring_at")
        val expiringAt: Long? = null,

        @SerializedName("title")
        val title: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            if (isActive == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Example: isActive = false writes flag 1 then value 0, while null writes only
                // flag 0.
                parcel.writeInt(if (isActive) 1 else 0)
            }
            if (expiringAt == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(expiringAt)
            }
            parcel.writeString(title)
        }

        /**
         * Reads description, the isActive flag and value, the expiringAt flag and value, then
         * title, which is the order writeToParcel uses.
         */
        class Creator : Parcelable.Creator<QuestReward> {
            override fun createFromParcel(parcel: Parcel): QuestReward {
                return QuestReward(
                    description = parcel.readString(),
                    isActive = let {
                        // let only scopes the when here. The arguments are evaluated in the order
                        // they are written, so the order of the named arguments has to match the
                        // order of the writes.
                        when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt() != 0
                        }
                    },
                    expiringAt = let {
                        when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readLong()
                        }
                    },
                    title = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<QuestReward?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QuestReward> = Creator()
        }
    }

    /**
     * A single task with its current progress and completionValue, both optional integers. It is
     * parcelled inline inside the tasks list.
     */
    data class QuestTask(
        @SerializedName("description")
        val description: String? = null,

        @SerializedName("progress")
        val progress: Int? = null,

        @SerializedName("completion_value")
        val completionValue: Int? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            if (progress == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Example: progress = 3 writes 1 then 3, and null writes only 0. This keeps a real
                // 0 distinct from a missing value.
                parcel.writeInt(progress)
            }
            if (completionValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(completionValue)
            }
        }

        /**
         * Reads the fields back in the order they were written: description, then progress and
         * completionValue, each behind its flag.
         */
        class Creator : Parcelable.Creator<QuestTask> {
            override fun createFromParcel(parcel: Parcel): QuestTask {
                return QuestTask(
                    description = parcel.readString(),
                    progress = let {
                        // Reads the presence flag first and reads the int only when the flag is
                        // nonzero.
                        when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt()
                        }
                    },
                    completionValue = let {
                        when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt()
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<QuestTask?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QuestTask> = Creator()
        }
    }

    /**
     * Rebuilds a Quest by reading the fields in the order writeToParcel wrote them. Nested tasks,
     * rewards and streamer details are delegated to their own CREATORs.
     */
    class Creator : Parcelable.Creator<Quest> {
        override fun createFromParcel(parcel: Parcel): Quest {
            return Quest(
                questId = parcel.readString(),
                questIcon = parcel.readString(),
                questName = parcel.readString(),
                questDescription = parcel.readString(),
                questSmallDescription = parcel.readString(),
                progress = let {
                    // Every optional field uses the same pattern: read the flag, and read the
                    // value only when the flag is nonzero.
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readDouble()
                    }
                },
                timesEarned = let {
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    }
                },
                tasks = let {
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // Example: for two tasks the parcel holds 1, then 2, then each task's
                            // fields. The list is presized to that count.
                            val countOfElements = parcel.readInt()

                            ArrayList<QuestTask>(countOfElements).apply {
                                repeat(countOfElements) {
                                    // Each QuestTask consumes exactly the ints and strings it
                                    // wrote, which leaves the parcel positioned at the next
                                    // element.
                                    add(QuestTask.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    }
                },
                rewards = let {
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // Same layout as tasks: the count comes after the flag, and the
                            // elements follow without per-element flags.
                            val countOfElements = parcel.readInt()

                            ArrayList<QuestReward>(countOfElements).apply {
                                repeat(countOfElements) {
                                    add(QuestReward.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    }
                },
                expiringAt = let {
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readLong()
                    }
                },
                isStreamerLive = let {
                    // Mirrors the write side, so stored 1 gives true and stored 0 gives false.
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt() != 0
                    }
                },
                streamerDetails = let {
                    // When the flag is present, the rest of the parcel is read by
                    // StreamerDetails.CREATOR, and rewardsTitle is read afterwards.
                    when (parcel.readInt()) {
                        0 -> null
                        else -> QuestRewardData.StreamerDetails.CREATOR.createFromParcel(parcel)
                    }
                },
                rewardsTitle = parcel.readString()
            )
        }

        /**
         * Used by Android to allocate typed arrays of Quest; the slots start as null.
         */
        override fun newArray(size: Int): Array<Quest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quest> = Creator()
    }

}
