/*
 * Empty final class that declares no fields or methods.
 */
package com.google.android.gms.signin;

public final class SignInOptions$Builder {
}
