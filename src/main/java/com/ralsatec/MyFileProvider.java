/*
 * Subclasses the AndroidX FileProvider and adds no members of its own.
 */
package com.ralsatec;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
