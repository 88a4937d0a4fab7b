// Stand-in for Catnip's LangBuilder: builds one component from translations and text, and adds it to
// goggle tooltips indented by four spaces plus one per level.
package net.createmod.catnip.lang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {
	private final String namespace;
	private MutableComponent component;

	public LangBuilder(String namespace) {
		this.namespace = namespace;
	}

	public LangBuilder translate(String langKey, Object... args) {
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			resolved[i] = args[i] instanceof LangBuilder b ? b.component() : args[i];
		return add(Component.translatable(namespace + "." + langKey, resolved));
	}

	public LangBuilder text(String literalText) {
		return add(Component.literal(literalText));
	}

	public LangBuilder text(ChatFormatting format, String literalText) {
		return add(Component.literal(literalText).withStyle(format));
	}

	public LangBuilder add(LangBuilder other) {
		return add(other.component());
	}

	public LangBuilder add(Component customComponent) {
		// An empty component becomes the root that every part is appended to, while Catnip's
		// LangBuilder makes the first added component the root itself.
		if (component == null)
			component = Component.empty();
		component.append(customComponent);
		return this;
	}

	public LangBuilder style(ChatFormatting format) {
		component.withStyle(format);
		return this;
	}

	public MutableComponent component() {
		return component;
	}

	public void forGoggles(List<? super MutableComponent> tooltip) {
		forGoggles(tooltip, 0);
	}

	public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
		tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component()));
	}
}
