// Stand-in for Create's FluidTankRenderer: a windowed controller draws its fluid; a windowless active
// boiler draws a gauge and a dial on each side.
package com.simibubi.create.content.fluids.tank;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.data.Iterate;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidTankRenderer extends SafeBlockEntityRenderer<FluidTankBlockEntity> {
	public FluidTankRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	protected void renderSafe(FluidTankBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		if (!be.isController())
			return;
		if (!be.window) {
			if (be.boiler.isActive())
				renderAsBoiler(be, partialTicks, ms, buffer, light, overlay);
			return;
		}
		FluidStack fluid = be.tankInventory.getFluid();
		if (!fluid.isEmpty())
			buffer.getBuffer(RenderType.translucent()).draw("fluid " + BuiltInRegistries.FLUID.getKey(fluid.getFluid()) + " fill " + be.getFillState());
	}

	protected void renderAsBoiler(FluidTankBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		VertexConsumer vb = buffer.getBuffer(RenderType.solid());
		float progress = be.boiler.gauge.getValue(partialTicks);
		// Draws a gauge and dial on all four sides at the controller's own spot, unlike Create,
		// which skips sides the boiler marks occluded and shifts each gauge out to the tank's edge
		// by its width.
		for (Direction d : Iterate.horizontalDirections) {
			CachedBuffers.partial(AllPartialModels.BOILER_GAUGE, be.getBlockState()).rotateYDegrees(d.toYRot()).light(light).renderInto(ms, vb);
			CachedBuffers.partial(AllPartialModels.BOILER_GAUGE_DIAL, be.getBlockState()).rotateYDegrees(d.toYRot()).rotateXDegrees(-90 * progress)
					.light(light).renderInto(ms, vb);
		}
	}
}
