/*
 * Empty class with no fields, methods or state of its own.
 */
package com.selvatec;

public class DataBindingInfo {}
