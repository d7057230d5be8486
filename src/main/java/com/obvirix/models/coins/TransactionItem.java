package com.obvirix.models.coins;

/**
 * Common parent so header, empty and entry rows can share one list type.
 */
public class TransactionItem {

    //just to achieve common parent
}
