/*
 * Wraps an input stream so that skip keeps calling the inner stream's skip until the full count is
 * skipped or a call skips nothing.
 */
package com.cyvotia.app369810.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullSkipInputStream extends FilterInputStream {
  public FullSkipInputStream(final InputStream in) {
    super(in);
  }
  @Override
  public final long skip(final long m) throws IOException {
    long count = 0;
    while (count < m) {
        // For m = 100, partial skips of 60 and 40 return 100; a zero or negative m returns 0.
        long ret = in.skip(m - count);
        if (ret == 0) {
            return count; // Unhappy path but no guarantee that ret > 0.
        }
        count += ret;
    }
    return count;
  }
}
