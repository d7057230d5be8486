package com.obvirix.network;

/**
 * The user's standing in the running contest, part of ContestStatus.
 */
public class UserContestStatus {
}
