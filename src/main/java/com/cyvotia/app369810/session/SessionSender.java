/*
 * Performs one send; returns false on failure and may throw IOException.
 */
package com.cyvotia.app369810.session;

import java.io.IOException;

public interface SessionSender {
    boolean send() throws IOException;
}
