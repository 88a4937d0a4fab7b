// Stand-in for Create's CreateLang: lang builders in the "create" namespace.
package com.simibubi.create.foundation.utility;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.fluids.FluidStack;

public class CreateLang {
	public static LangBuilder builder() {
		return new LangBuilder("create");
	}

	public static LangBuilder translate(String langKey, Object... args) {
		return builder().translate(langKey, args);
	}

	public static LangBuilder fluidName(FluidStack stack) {
		return builder().add(stack.getHoverName().copy());
	}

	public static List<Component> translatedOptions(String prefix, String... keys) {
		List<Component> options = new ArrayList<>();
		for (String key : keys)
			options.add(translate((prefix != null ? prefix + "." : "") + key).component());
		return options;
	}
}
