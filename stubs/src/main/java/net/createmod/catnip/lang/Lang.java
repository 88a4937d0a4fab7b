// Stand-in for Catnip's Lang: turns enum names into ids.
package net.createmod.catnip.lang;

import java.util.Locale;

public class Lang {
	public static String asId(String name) {
		return name.toLowerCase(Locale.ROOT);
	}
}
