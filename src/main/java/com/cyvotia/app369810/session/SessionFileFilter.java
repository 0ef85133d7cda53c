/*
 * Accepts regular files carrying the session_ prefix that Session's default constructor uses.
 */
package com.cyvotia.app369810.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return (file.isFile() && file.getName().startsWith("session_"));
    }
}
