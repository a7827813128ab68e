/*
 * A FileProvider subclass that adds nothing and behaves exactly as FileProvider.
 */
package com.mivorio.dev623844.app666927;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
        extends FileProvider {}
