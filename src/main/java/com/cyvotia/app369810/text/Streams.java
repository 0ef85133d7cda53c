/*
 * Reads a whole stream as text in a given encoding, either as one string or as an array of lines.
 */
package com.cyvotia.app369810.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class Streams {
	public static final String readAll(InputStream in, String encoding) throws IOException {
		if (in != null) {
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line, the last one included, ends in \n, since readLine strips \n, \r or
				// \r\n endings.
				out.append(line).append("\n");
			}
			return out.toString();
		}
		return "";
	}
	
	public static final String[] readLines(InputStream in, String encoding) throws IOException {
		if (in != null) {
			List out = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				out.add(line + "\n");
			}
			return (String[]) out.toArray(new String[out.size()]);
		}
		// A null stream gives null here, but readAll gives an empty string for one.
		return null;
	}

}
