/*
 * Starts the mod for the client with StandInLoader and prints what it registered, for reading by
 * hand rather than asserting. Most sections filter a registry to the mod's namespace and then
 * print a derived view: translated block names with their display sources, the creative tab once
 * its contents are built, the loader's configs, the fluid handler types, a renderer for each block
 * entity type that has one, and two collections the loader keeps.
 */
package com.velsavo.createmorefluidtanks.example;

import com.velsavo.createmorefluidtanks.CreateMoreFluidTanks;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * Starts the mod as a client through the stand-in loader and prints what it registered.
 */
public class StartExample {
    public static void main(String[] args) {
        StandInLoader loader = StandInLoader.load(Dist.CLIENT);
        String mod = CreateMoreFluidTanks.MOD_ID;

        System.out.println("Blocks, with the display sources mapped to them:");
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (!id.getNamespace().equals(mod))
                continue;
            Block block = BuiltInRegistries.BLOCK.get(id);
            // Display sources are printed as registry ids, so per StartTest the tanks show
            // create:boiler and the pipes the mod's pipe_flow.
            System.out.println("  " + id + " \"" + Component.translatable("block." + mod + "." + id.getPath()).getString() + "\" -> "
                    + DisplaySource.BY_BLOCK.get(block).stream().map(CreateBuiltInRegistries.DISPLAY_SOURCE::getKey).toList());
        }
        System.out.println("Items: " + BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(mod)).toList());
        System.out.println("Block entity types: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(mod)).toList());

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreateMoreFluidTanks.id("more_fluid_tanks"));
        // buildContents must run before getDisplayItems, which is empty until the contents are
        // built.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));
        System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\": "
                + tab.getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).toList());

        for (ModConfig config : loader.mods.get(mod).getConfigs())
            System.out.println("Config: " + config.getType() + " " + config.getFileName());
        System.out.println("Display source registered: " + CreateBuiltInRegistries.DISPLAY_SOURCE.keySet().stream().filter(id -> id.getNamespace().equals(mod)).toList());
        // Not filtered by namespace: every block entity type with a fluid handler provider is
        // listed.
        System.out.println("Fluid handler capabilities: " + Capabilities.FluidHandler.BLOCK.providers().keySet().stream().map(BuiltInRegistries.BLOCK_ENTITY_TYPE::getKey).toList());
        // Builds one renderer for each registered provider just to print its class name; this is
        // not filtered by namespace either.
        BlockEntityRenderers.PROVIDERS.keySet().stream().map(type -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " -> "
                + BlockEntityRenderers.create(type).getClass().getSimpleName()).forEach(line -> System.out.println("Renderer: " + line));
        System.out.println("Additional models: " + loader.additionalModels.size());
        System.out.println("Recipes hidden from JEI: " + loader.jeiRuntime.hidden);
    }
}
