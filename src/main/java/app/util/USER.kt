package app.util

import com.belsanix.ivory.core.model.data.user.User

/** The signed-in user as the user store keeps it: reading loads it, assigning saves it. */
var USER: User?
    get() = getUser()
    set(value) = saveUser(value)
