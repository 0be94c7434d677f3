/* Stand-in for the Facebook SDK 3 (com.facebook.model), a sign-in service. */
package com.facebook.model;

public interface GraphUser {
}
