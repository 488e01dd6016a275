package com.google.android.ump;

/** Stand-in (see UserMessagingPlatform): no error is ever reported here. */
public class FormError {
}
