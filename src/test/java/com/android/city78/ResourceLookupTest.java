/*
 * Scans every Java source under src/main/java for getResId calls with two literal names and
 * resolves each against the running Robolectric application, listing those that come back 0. The
 * path is relative, so the test has to run from the module directory.
 */
package com.android.city78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

	/** Every resource the code looks up by a literal name resolves through the code's own lookup. */
	@Test
	public void everyNamedResourceResolvesInTheRunningApp() throws IOException {
		GameUtils.setContext(RuntimeEnvironment.getApplication());
		// Only calls whose two arguments are plain quoted word names match. A name built at run
		// time is never checked.
		Pattern lookup = Pattern.compile("getResId\\(\\s*\"(\\w+)\"\\s*,\\s*\"(\\w+)\"\\s*\\)");
		List<String> missing = new ArrayList<String>();
		int checked = 0;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = lookup.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (m.find()) {
					checked++;
					if (GameUtils.getResId(m.group(1), m.group(2)) == 0) {
						missing.add(m.group(1) + "/" + m.group(2) + " in " + file.getFileName());
					}
				}
			}
		}
		// Guards against the pattern matching nothing, in which case the empty list would pass
		// without checking anything.
		assertTrue(checked > 400);
		// Comparing against an empty list makes a failure print every missing type/name with its
		// file.
		assertEquals(new ArrayList<String>(), missing);
	}
}
