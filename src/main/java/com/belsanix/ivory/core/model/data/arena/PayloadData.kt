/*
 * Generic class with a type parameter T but no properties or methods.
 */
package com.belsanix.ivory.core.model.data.arena

class PayloadData<T> {
}
