/*
 * One reminder entry: a title and message tagged with an integer language.
 */
package com.obvirix.models;

public class ReminderText {
    public String title, message;
    public int language;
}
