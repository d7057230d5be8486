package com.obvirix.network;

public interface PastGameApi {
}
