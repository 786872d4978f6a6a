package com.selvatec;

import android.support.v4.content.FileProvider;

/**
 * App specific {@link FileProvider} used to share files through content URIs.
 */
public class GenericFileProvider extends FileProvider { }
