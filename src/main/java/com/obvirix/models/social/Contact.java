package com.obvirix.models.social;

/**
 * A phone contact, uploaded in batches to find friends.
 */
public class Contact {
}
