/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package com.obvirix.events;

public class NotificationEvent
{
}
