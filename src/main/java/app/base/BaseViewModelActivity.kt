package app.base

import androidx.appcompat.app.AppCompatActivity

/** A screen that sets its own content and takes its state from a view model. */
abstract class BaseViewModelActivity : AppCompatActivity()
