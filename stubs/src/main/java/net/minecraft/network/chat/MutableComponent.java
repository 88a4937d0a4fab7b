// Stand-in for Minecraft's MutableComponent: keeps its text or key, arguments, styles and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<ChatFormatting> styles = new ArrayList<>();
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public String getKey() { return key; }
	public Object[] getArgs() { return args; }
	public List<ChatFormatting> getStyles() { return styles; }

	public MutableComponent withStyle(ChatFormatting style) {
		styles.add(style);
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String literal) {
		return append(Component.literal(literal));
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args);
		copy.styles.addAll(styles);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder();
		if (key == null)
			sb.append(text);
		else {
			Object[] shown = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
			String format = Language.getInstance().getOrDefault(key);
			// This formats with String.format, so any Java specifier works; Minecraft's
			// translations accept only %s, positional %s and %%.
			sb.append(shown.length == 0 ? format : String.format(format, shown));
		}
		for (Component sibling : siblings)
			sb.append(sibling.getString());
		return sb.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
