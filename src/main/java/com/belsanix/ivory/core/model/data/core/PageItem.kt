package com.belsanix.ivory.core.model.data.core

/** An item of a paged list response ([PagedResponse], [DMPagedResponse], [RewardPagedResponse]). */
interface PageItem
