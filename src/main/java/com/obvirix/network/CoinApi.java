package com.obvirix.network;

public interface CoinApi {
}
