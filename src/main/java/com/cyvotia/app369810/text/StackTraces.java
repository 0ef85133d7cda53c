/*
 * Renders a throwable's full stack trace, as printStackTrace writes it, into a string; the message
 * is the fallback if flushing throws.
 */
package com.cyvotia.app369810.text;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
	public static final String stackTraceToString(Throwable t) {
		String msg = t.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		t.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			msg = writer.toString();
		} catch (IOException e) {}
		return msg;
	}
}
