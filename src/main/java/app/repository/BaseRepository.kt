package app.repository

/** The base of the app's repositories; each maps its API calls to ApiResult through handleApi. */
abstract class BaseRepository
