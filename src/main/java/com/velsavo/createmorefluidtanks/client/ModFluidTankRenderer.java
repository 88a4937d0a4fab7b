package com.velsavo.createmorefluidtanks.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankRenderer;

import net.createmod.catnip.data.Iterate;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Create's tank renderer for one material: the fluid as Create draws it, and a boiler's gauge and dial
 * from that material's models in ModPartialModels.
 */
public class ModFluidTankRenderer extends FluidTankRenderer {
    private final String material;

    public ModFluidTankRenderer(BlockEntityRendererProvider.Context context, String material) {
        super(context);
        this.material = material;
    }

    @Override
    protected void renderAsBoiler(FluidTankBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        ModPartialModels.GaugeModels models = ModPartialModels.GAUGE_MODELS.get(material);
        BlockState state = be.getBlockState();
        VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        float progress = be.boiler.gauge.getValue(partialTicks);
        // One gauge on each side of the tank, pushed out from the centre to the tank's face.
        float toFace = be.getWidth() / 2f - 6 / 16f;
        for (Direction side : Iterate.horizontalDirections) {
            CachedBuffers.partial(models.gauge(), state)
                    .rotateYDegrees(side.toYRot())
                    .translate(toFace, 0, 0)
                    .light(light)
                    .renderInto(ms, vb);
            CachedBuffers.partial(models.dial(), state)
                    .rotateYDegrees(side.toYRot())
                    .translate(toFace, 0, 0)
                    .rotateXDegrees(-90 * progress)
                    .light(light)
                    .renderInto(ms, vb);
        }
    }
}
