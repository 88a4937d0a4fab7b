// Stand-in for Create's main mod class: registers the Create entries the mod looks up or builds against:
// the copper fluid tank (block, block entity, item), the steam engine, the mechanical pump, the encased
// fluid pipe, the blaze burner and the boiler display source.
package com.simibubi.create;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.fluids.pipes.EncasedPipeBlock;
import com.simibubi.create.content.fluids.pump.PumpBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankItem;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.redstone.displayLink.source.BoilerDisplaySource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Create.ID)
public class Create {
	public static final String ID = "create";

	/**
	 * This stub registers only these entries, through plain deferred registers with bare
	 * Properties.of(), whereas Create registers far more content through its own Registrate-based
	 * helper.
	 */
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
	private static final DeferredRegister<DisplaySource> DISPLAY_SOURCES = DeferredRegister.create(CreateRegistries.DISPLAY_SOURCE, ID);

	public static final DeferredBlock<FluidTankBlock> FLUID_TANK = BLOCKS.register("fluid_tank", () -> FluidTankBlock.regular(Properties.of()));
	public static final DeferredBlock<SteamEngineBlock> STEAM_ENGINE = BLOCKS.register("steam_engine", () -> new SteamEngineBlock(Properties.of()));
	public static final DeferredBlock<PumpBlock> MECHANICAL_PUMP = BLOCKS.register("mechanical_pump", () -> new PumpBlock(Properties.of()));
	public static final DeferredBlock<EncasedPipeBlock> ENCASED_FLUID_PIPE = BLOCKS.register("encased_fluid_pipe", () -> new EncasedPipeBlock(Properties.of()));
	public static final DeferredBlock<BlazeBurnerBlock> BLAZE_BURNER = BLOCKS.register("blaze_burner", () -> new BlazeBurnerBlock(Properties.of()));
	public static final DeferredItem<FluidTankItem> FLUID_TANK_ITEM = ITEMS.register("fluid_tank", () -> new FluidTankItem(FLUID_TANK.get(), new Item.Properties()));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidTankBlockEntity>> FLUID_TANK_BE = BLOCK_ENTITY_TYPES.register("fluid_tank",
			() -> BlockEntityType.Builder.<FluidTankBlockEntity>of((pos, state) -> new FluidTankBlockEntity(Create.FLUID_TANK_BE.get(), pos, state), FLUID_TANK.get()).build(null));
	public static final DeferredHolder<DisplaySource, BoilerDisplaySource> BOILER = DISPLAY_SOURCES.register("boiler", BoilerDisplaySource::new);

	/**
	 * Only the four registers are hooked to the bus here; Create's own constructor also registers
	 * its configs and much else.
	 */
	public Create(IEventBus modEventBus, ModContainer modContainer) {
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
		BLOCK_ENTITY_TYPES.register(modEventBus);
		DISPLAY_SOURCES.register(modEventBus);
	}

	public static ResourceLocation asResource(String path) {
		return ResourceLocation.fromNamespaceAndPath(ID, path);
	}
}
