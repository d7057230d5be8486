/*
 * Holds reminder texts from a response and picks one for a language, cycling through that
 * language's entries by index. Each lookup regroups the whole list by language, then wraps the
 * index over the matching entries.
 */
package com.obvirix.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReminderTextsResponse {

    public List<ReminderText> reminder_texts;
    public int reminder_before;

    /**
     * Builds a new map on every call and keeps the list's order within each language;
     * reminder_texts must be non-null, since the lookup calls this outside its try block.
     */
    private HashMap<Integer, List<ReminderText>> getMapOfLangReminderText() {
        HashMap<Integer, List<ReminderText>> map = new HashMap<>();
        for (ReminderText reminderText : reminder_texts) {
            int lang = reminderText.language;
            List<ReminderText> list = map.get(lang);
            if (list == null) {
                list = new ArrayList<>();
                list.add(reminderText);
                map.put(lang, list);
            } else {
                list.add(reminderText);
            }
        }
        return map;
    }

    // Give reminder text for given language and index(used cycically)
    public ReminderText getRemainderTextForGivenLanguageAndIndex(int language, int index) {
        List<ReminderText> list = getMapOfLangReminderText().get(language);
        try {
            // Wraps the index: with three texts, index 4 gives 4 % 3 = 1. A language with no texts
            // yields a null list and a negative index a negative remainder; both are caught and
            // return null.
            int i = index % list.size();
            return list.get(i);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            return null;
        }
    }
}
