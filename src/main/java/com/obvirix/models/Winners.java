/*
 * Winner list of users plus a separate total_winners count, which the constructor leaves at 0.
 */
package com.obvirix.models;

import java.util.ArrayList;

public class Winners {
    public ArrayList<User> winners;
    public long total_winners;

    public Winners(ArrayList<User> winners) {
        this.winners = winners;
    }

}
