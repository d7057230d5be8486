/*
 * Stand-in for the spotlight library's rounded-rectangle shape (the library is not served): the
 * size and corner radius of the lit area.
 */
package com.takusemba.spotlight.shape

class RoundedRectangle(val height: Int, val width: Int, val radius: Float)
