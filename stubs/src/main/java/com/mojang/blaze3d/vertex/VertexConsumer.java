// Stand-in for Mojang's VertexConsumer: a sink that a stand-in buffer can record what is drawn into.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	/** Records one drawn thing (a model or fluid); the stand-in's replacement for vertex data. */
	void draw(String what);
}
