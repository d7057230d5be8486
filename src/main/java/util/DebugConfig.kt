package util

/** The build's debug flags. This build is the production build. */
object DebugConfig {
    fun isProductionBuild(): Boolean = true
}
