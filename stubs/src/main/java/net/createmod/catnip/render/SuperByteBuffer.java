// Stand-in for Catnip's SuperByteBuffer: a partial model with its transforms, drawn into a buffer as one
// record naming the model and the transforms applied.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public class SuperByteBuffer {
	private final PartialModel model;
	private final StringBuilder transforms = new StringBuilder();

	public SuperByteBuffer(PartialModel model) {
		this.model = model;
	}

	public SuperByteBuffer rotateYDegrees(float degrees) { return note("rotY", degrees); }
	public SuperByteBuffer rotateXDegrees(float degrees) { return note("rotX", degrees); }
	public SuperByteBuffer translate(float x, float y, float z) { return note("move", x + "," + y + "," + z); }
	public SuperByteBuffer uncenter() { return note("uncenter", ""); }
	public SuperByteBuffer light(int packedLight) { return this; }

	private SuperByteBuffer note(String what, Object value) {
		transforms.append(' ').append(what).append(value);
		return this;
	}

	public void renderInto(PoseStack poseStack, VertexConsumer buffer) {
		buffer.draw(model.modelLocation() + transforms.toString());
	}
}
