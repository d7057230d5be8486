/*
 * Plain mutable holder of a custom contest's identity and display text.
 */
package com.obvirix.models;

public class CustomContest {
    public String uid;
    public String logo;
    public String rules;
    public String name;

    public String description;
}
