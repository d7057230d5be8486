/*
 * Stand-in for the spotlight library's rounded-rectangle shape (the library is not served),
 * under the shrunk name the app imports: the size and corner radius of the lit area.
 */
package nm

class b_2(val height: Int, val width: Int, val radius: Float)
