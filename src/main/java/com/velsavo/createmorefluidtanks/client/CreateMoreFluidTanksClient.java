/*
 * Client-only entry point for the mod id; its constructor registers listeners on the mod event
 * bus. Client setup initialises ModPartialModels. Renderer registration binds a
 * ModFluidTankRenderer with a material name to each of five tank block entity types. The model
 * registration and baking events are passed on to ModMoreTanksClient.
 */
package com.velsavo.createmorefluidtanks.client;

import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

@Mod(value = "create_more_fluid_tanks", dist = Dist.CLIENT)
public class CreateMoreFluidTanksClient {

    public CreateMoreFluidTanksClient(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(FMLClientSetupEvent.class, this::clientSetup);
        // No event class is given here, so the bus infers EntityRenderersEvent.RegisterRenderers
        // from the method's parameter type.
        modEventBus.addListener(this::registerBERs);
        modEventBus.addListener(ModelEvent.RegisterAdditional.class,
                ModMoreTanksClient::onRegisterAdditionalModels);
        modEventBus.addListener(ModelEvent.ModifyBakingResult.class,
                ModMoreTanksClient::onModelBake);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        ModPartialModels.init();
    }

    /**
     * The five renderers differ only in the material string; it has to match the names the
     * renderer looks up for its textures.
     */
    private void registerBERs(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.BRASS_FLUID_TANK.get(),
                ctx -> new ModFluidTankRenderer(ctx, "brass"));
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.STURDY_FLUID_TANK.get(),
                ctx -> new ModFluidTankRenderer(ctx, "sturdy"));
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.ROSE_GOLD_FLUID_TANK.get(),
                ctx -> new ModFluidTankRenderer(ctx, "rose_gold"));
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.SILVER_FLUID_TANK.get(),
                ctx -> new ModFluidTankRenderer(ctx, "silver"));
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.AMETHYST_FLUID_TANK.get(),
                ctx -> new ModFluidTankRenderer(ctx, "amethyst"));
    }
}
