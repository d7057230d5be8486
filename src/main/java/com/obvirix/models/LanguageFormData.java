/*
 * Holds a single integer language value.
 */
package com.obvirix.models;

public class LanguageFormData {
    public int language;
    public LanguageFormData(int language) {
        this.language = language;
    }
}
