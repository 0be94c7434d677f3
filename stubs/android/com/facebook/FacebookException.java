/* Stand-in for the Facebook SDK 3 (com.facebook), a sign-in service. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
