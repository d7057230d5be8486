package clip

import android.app.Service

/**
 * Base of the services that work on the user's clips in the background.
 */
abstract class BaseClipService : Service()
