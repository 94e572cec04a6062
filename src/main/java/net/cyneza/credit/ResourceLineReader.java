/*
 * Reads a class-path text resource under "images/", relative to this package, into a list with one
 * entry per line. An IOException goes to the caller, and a missing resource throws when its null
 * URL is opened.
 */
package net.cyneza.credit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ResourceLineReader {
	public static ArrayList readResourceLines(String resourceName) throws IOException {
		ArrayList buffer = new ArrayList();
		// 资源路径相对于本类所在的包
		InputStream in = ResourceLineReader.class.getResource("images/" + resourceName).openStream();
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader istr = new BufferedReader(new InputStreamReader(in));
		String line;
		// readLine strips line terminators; an empty resource gives an empty list.
		while ((line = istr.readLine()) != null) {
			buffer.add(line);
		}
		in.close();
		return buffer;
	}
}
