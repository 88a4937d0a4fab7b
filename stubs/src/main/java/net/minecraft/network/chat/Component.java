// Stand-in for Minecraft's Component: text that is literal or translated, readable with getString.
package net.minecraft.network.chat;

public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/** The text as a reader sees it: translations resolved through the language files. */
	String getString();

	MutableComponent copy();
}
