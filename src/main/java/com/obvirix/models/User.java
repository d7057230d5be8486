package com.obvirix.models;

/**
 * Another user as lists show them, e.g. a contest's winners; UserSelf.toUser() makes one of the
 * signed-in user.
 */
public class User {
    public int user_id;
    public String uid;
    public int rank;
    public int total_answered;
    public double earning;
    public String username;
    public String first_name;
    public String last_name;
    public String full_name;
    public String avatar;
    public String won;
    // True until the winners list has popped this user's avatar in once.
    public transient boolean canAnimate = true;
}
