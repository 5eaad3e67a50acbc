/*
 * Stream wrapper whose skip repeats the wrapped stream's skip until the full count is skipped or
 * one call skips nothing.
 */
package com.cyvotia.app245315.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullySkippingInputStream extends FilterInputStream {
    public FullySkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long bytes) throws IOException {
        long remaining = bytes;
        while (remaining > 0) {
            long skipped = in.skip(remaining);
            // Stopping on zero keeps the loop from spinning at end of stream, and the returned
            // count is then partial.
            if (skipped == 0) break;

            remaining -= skipped;
        }
        return bytes - remaining;
    }
}
