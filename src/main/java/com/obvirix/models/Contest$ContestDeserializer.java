/*
 * Turns JSON into a Contest using a separate Gson that parses date strings in the given pattern,
 * then stamps the result with the device clock at parse time.
 */
package com.obvirix.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class Contest$ContestDeserializer implements JsonDeserializer<Contest> {
  @Override
  public Contest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Gson gson = gsonBuilder.create();
    // A freshly built Gson has no custom adapters, so Contest fields are filled by reflection.
    Contest contest = gson.fromJson(json, Contest.class);
    // Holds the parse moment in epoch milliseconds.
    contest.current_time = System.currentTimeMillis();
    return contest;
  }
}
