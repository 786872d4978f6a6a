/*
 * Declares one constant, _all, whose value is zero.
 */
package com.sample.com.centlicensevalidation;

public class BR {
  public static final int _all = 0;
}
