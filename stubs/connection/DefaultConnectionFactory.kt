// Stand-in for the ironSource SDK's default connection factory (not served): opens the URL with
// HttpURLConnection and hands back its input stream.
package connection

import com.ironsource.sdk.utils.a.a_2
import java.io.InputStream
import java.net.URL

internal object DefaultConnectionFactory : a_2 {
    override fun a(url: String): InputStream = URL(url).openConnection().getInputStream()
}
