/*
 * An event list item that carries only an optional image URL.
 */
package com.belsanix.ivory.core.model.data.playwithme

class CarouselItem(
    var imageUrl: String?
) : EventListBaseItem()
