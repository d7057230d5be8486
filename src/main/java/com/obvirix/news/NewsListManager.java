package com.obvirix.news;

public class NewsListManager {
}
