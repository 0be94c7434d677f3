/* Stand-in for the Facebook SDK 3 (com.facebook), a sign-in service: a graph answer. */
package com.facebook;

public class Response {
}
