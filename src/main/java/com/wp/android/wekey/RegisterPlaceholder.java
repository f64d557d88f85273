/*
 * Declares an empty public final class with no fields or methods.
 */
package com.wp.android.wekey;

public final class RegisterPlaceholder {
}
