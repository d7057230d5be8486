/*
 * Plain data holder for one feature entry; version starts at zero.
 */
package com.obvirix.models;

public class AllowedFeature {

    public int version = 0;
    public boolean is_active;
    public String key;
}
