/*
 * Describes one contest rule as an image, a title and a description, with a fixed three-item
 * sample list and a multi-line text form.
 */
package com.obvirix.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ContestRule implements Serializable {
    public String image_url;
    public String title;
    public String description;

    public ContestRule(String imageUrl, String title, String description) {
        this.image_url = imageUrl;
        this.title = title;
        this.description = description;
    }


    /**
     * Builds a new list on each call, ordered Rule 1 to Rule 3; rules one and three share the same
     * image.
     */
    public static ArrayList<ContestRule> getDummyList() {
        ArrayList<ContestRule> list = new ArrayList<>();
        ContestRule rule1 = new ContestRule("https://cdn-images-1.medium.com/max/1200/1*nQOh17AII63UbEakSAWICQ.png", "Rule 1", "Desc 1");
        ContestRule rule2 = new ContestRule("https://i.stack.imgur.com/x8PhM.png", "Rule 2", "Desc 2");
        ContestRule rule3 = new ContestRule("https://cdn-images-1.medium.com/max/1200/1*nQOh17AII63UbEakSAWICQ.png", "Rule 3", "Desc 3");

        list.add(rule1);
        list.add(rule2);
        list.add(rule3);

        return list;
    }

    @Override
    public String toString() {
        return "ImageUrl :" + image_url +
                "\n Title:" + title +
                "\n Description :" + description;
    }
}
