/*
 * Declares an empty interface; a type implementing it gains no methods.
 */
package com.dalnevo.android.request;

public interface Marker {}
