// Stand-in for Create's ModularGuiLineBuilder: keeps the widgets a display source adds, by config key.
package com.simibubi.create.foundation.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

public class ModularGuiLineBuilder {
	public final Map<String, SelectionScrollInput> selections = new LinkedHashMap<>();

	/**
	 * Ignores x and width and lays out nothing, while Create places the widget at that spot on the
	 * screen.
	 */
	public ModularGuiLineBuilder addSelectionScrollInput(int x, int width, BiConsumer<SelectionScrollInput, Label> inputTransform, String dataKey) {
		SelectionScrollInput input = new SelectionScrollInput();
		inputTransform.accept(input, new Label());
		selections.put(dataKey, input);
		return this;
	}
}
