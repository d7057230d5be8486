package app.base

/** The base activity under the name that bottom sheets and some screens give it. */
typealias BaseBindingActivity<B> = BaseActivity<B>
