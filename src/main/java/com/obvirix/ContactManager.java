package com.obvirix;

public class ContactManager {
}
