// Stand-in for Create's Label widget.
package com.simibubi.create.foundation.gui.widget;

public class Label {
}
