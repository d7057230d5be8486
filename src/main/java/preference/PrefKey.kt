package preference

/**
 * Key under which a preference accessor of AppPrefsApi / UserPrefsApi is stored
 * (read by PreferenceInvocationHandler).
 */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrefKey(val value: String)
