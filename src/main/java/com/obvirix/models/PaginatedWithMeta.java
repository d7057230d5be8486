/*
 * Adds leaderboard display metadata to a page. It declares its own meta field, which hides the
 * inherited MetaData meta.
 */
package com.obvirix.models;

import java.util.List;

public class PaginatedWithMeta<T> extends Paginated<T> {
    public CustomContestLeaderBoardMeta meta;

    public PaginatedWithMeta(int count, String next, String previous, List<T> results, CustomContestLeaderBoardMeta meta) {
        super(count, next, previous, results);
        this.meta=meta;
    }
}
