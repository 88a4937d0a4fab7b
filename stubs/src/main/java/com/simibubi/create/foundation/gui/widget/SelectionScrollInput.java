// Stand-in for Create's SelectionScrollInput: a widget choosing one of its options.
package com.simibubi.create.foundation.gui.widget;

import java.util.List;

import net.minecraft.network.chat.Component;

public class SelectionScrollInput {
	private List<? extends Component> options = List.of();

	public SelectionScrollInput forOptions(List<? extends Component> options) {
		this.options = options;
		return this;
	}

	public List<? extends Component> getOptions() {
		return options;
	}
}
