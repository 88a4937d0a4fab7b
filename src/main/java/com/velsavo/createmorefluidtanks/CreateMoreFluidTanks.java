/*
 * Entry point of the mod. The constructor only attaches the deferred registers to the mod event
 * bus, registers the server pipe config and adds three listeners; the real work happens when the
 * bus fires. During RegisterEvent the pipe_flow display source is registered. Common setup then
 * looks up that source and Create's boiler source and binds them to the mod's pipe and tank
 * blocks. That step depends on registry events having finished first, which NeoForge guarantees.
 * The capability event hands off to each tank block entity's static registration.
 */
package com.velsavo.createmorefluidtanks;

import com.mojang.logging.LogUtils;
import com.velsavo.createmorefluidtanks.blockEntity.AmethystFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.BrassFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.RoseGoldFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SilverFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SturdyFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.velsavo.createmorefluidtanks.display.PipeFlowDisplaySource;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;
import com.velsavo.createmorefluidtanks.registry.ModBlocks;
import com.velsavo.createmorefluidtanks.registry.ModCreativeTabs;
import com.velsavo.createmorefluidtanks.registry.ModItems;
import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.api.registry.CreateRegistries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

@Mod(CreateMoreFluidTanks.MOD_ID)
public class CreateMoreFluidTanks {
	public static final String MOD_ID = "create_more_fluid_tanks";
	public static final Logger LOGGER = LogUtils.getLogger();

	// Per-thread flag for suppressing connectivity updates; off by default.
	public static final ThreadLocal<Boolean> suppressConnectivityUpdates = ThreadLocal.withInitial(() -> false);

	/**
	 * NeoForge passes in the mod bus and container. Nothing is registered here yet; each register
	 * and addListener call only takes effect when the bus later fires the matching event.
	 */
	public CreateMoreFluidTanks(IEventBus modEventBus, ModContainer modContainer) {
		// Register deferred registers
		ModBlocks.BLOCKS.register(modEventBus);
		ModItems.ITEMS.register(modEventBus);
		ModBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modEventBus);
		ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

		// Register config with NeoForge Mod Config system
		modContainer.registerConfig(ModConfig.Type.SERVER, CMoreTanksPipeConfig.SPEC, "create_more_fluid_tanks-pipes.toml");

		// Register capabilities event
		modEventBus.addListener(this::registerCapabilities);
		// Register common setup for Create integration
		modEventBus.addListener(this::commonSetup);
		// Register display sources
		modEventBus.addListener(this::registerDisplaySources);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// Register block-based display sources for Create integration
		registerBlockSources();
	}

	/**
	 * Each of the five tank block entity classes registers its own capabilities. A new tank type
	 * gets nothing from this listener unless a line is added here.
	 */
	private void registerCapabilities(RegisterCapabilitiesEvent event) {
		BrassFluidTankBlockEntity.registerCapabilities(event);
		SturdyFluidTankBlockEntity.registerCapabilities(event);
		RoseGoldFluidTankBlockEntity.registerCapabilities(event);
		SilverFluidTankBlockEntity.registerCapabilities(event);
		AmethystFluidTankBlockEntity.registerCapabilities(event);
	}

	private void registerDisplaySources(RegisterEvent event) {
		// RegisterEvent fires once for every registry, so without this guard the source would be
		// offered to registries of the wrong type. Returning early limits registration to Create's
		// display source registry, once.
		if (!event.getRegistryKey().equals(CreateRegistries.DISPLAY_SOURCE)) return;

		// This ID must match the one looked up in registerBlockSources, or the pipe blocks would
		// be bound to whatever that lookup returns instead.
		event.register(CreateRegistries.DISPLAY_SOURCE,
				ResourceLocation.fromNamespaceAndPath(MOD_ID, "pipe_flow"),
				PipeFlowDisplaySource::new);
	}

	private void registerBlockSources() {
		// Get Create's built-in boiler display source - reuse it for all tank types
		ResourceKey<DisplaySource> boilerKey =
				ResourceKey.create(CreateRegistries.DISPLAY_SOURCE, Create.asResource("boiler"));
		// Create registers its boiler source under its own namespace, so the key is built with
		// Create.asResource rather than id().
		var boilerSource = CreateBuiltInRegistries.DISPLAY_SOURCE.get(boilerKey);

		// Get our custom PipeFlowDisplaySource for fluid pipes
		ResourceLocation pipeFlowId = ResourceLocation.fromNamespaceAndPath(MOD_ID, "pipe_flow");
		// Finds the entry registered in registerDisplaySources under the same namespace and path.
		// Registry events finish before common setup, so it exists by now.
		var pipeFlowSource = CreateBuiltInRegistries.DISPLAY_SOURCE.get(pipeFlowId);

		// === Fluid Tanks ===
		// All tank types use Create's boiler display source
		DisplaySource.BY_BLOCK.add(ModBlocks.BRASS_FLUID_TANK.get(), boilerSource);
		// Every tank block maps to the same shared boiler source instance; no tank-specific source
		// is created.
		DisplaySource.BY_BLOCK.add(ModBlocks.STURDY_FLUID_TANK.get(), boilerSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.ROSE_GOLD_FLUID_TANK.get(), boilerSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.SILVER_FLUID_TANK.get(), boilerSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.AMETHYST_FLUID_TANK.get(), boilerSource);

		// === Fluid Pipes ===
		// Use PipeFlowDisplaySource for all pipe types
		DisplaySource.BY_BLOCK.add(ModBlocks.BRASS_FLUID_PIPE.get(), pipeFlowSource);
		// Every pipe block is bound to the single PipeFlowDisplaySource entry looked up above.
		DisplaySource.BY_BLOCK.add(ModBlocks.SILVER_FLUID_PIPE.get(), pipeFlowSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.STURDY_FLUID_PIPE.get(), pipeFlowSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.ROSE_GOLD_FLUID_PIPE.get(), pipeFlowSource);
		DisplaySource.BY_BLOCK.add(ModBlocks.AMETHYST_FLUID_PIPE.get(), pipeFlowSource);
	}

	/**
	 * Builds an ID in the mod namespace, for example id("pipe_flow") gives
	 * create_more_fluid_tanks:pipe_flow, the same key built in registerDisplaySources.
	 */
	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(CreateMoreFluidTanks.MOD_ID, path);
	}
}
