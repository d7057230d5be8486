/*
 * Stand-in for the spotlight library's listener (the library is not served), under the shrunk
 * name the app imports: a() when the spotlight starts, onEnded() when it ends.
 */
package lm

interface a_2 {
    fun a()

    fun onEnded()
}
