package app.util

import android.content.Context
import java.io.File

object JsonUtils {
    /**
     * True when a file that only emulators have is present: their sockets and pipes, or the
     * x86, Andy or Nox init files in the root directory.
     */
    fun isEmulator(context: Context): Boolean =
        (socketPaths + qemuPaths).any { File(it).exists() } ||
            (x86Files + andyFiles + noxFiles).any { File("/$it").exists() }
}
