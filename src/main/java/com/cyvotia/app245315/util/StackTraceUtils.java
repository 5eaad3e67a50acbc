package com.cyvotia.app245315.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraceUtils {

	/**
	 * Returns the full printed trace; falls back to the message if flushing throws.
	 */
	public static final String getStackTraceString(Throwable x) {
		// Don't whine if we can't get a full trace
		String stackTrace = x.getMessage();
		Writer sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		x.printStackTrace(pw);
		try {
			pw.flush();
			sw.flush();
			stackTrace = sw.toString();
		} catch (IOException e) {
			// Well, we tried.
		}
		return stackTrace;
	}

}
