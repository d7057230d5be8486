package com.obvirix.network;

public interface UserApi {
}
