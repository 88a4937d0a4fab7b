/*
 * Registers a block item for each block in ModBlocks under the same registry name, so the tanks
 * and pipes can be held and placed. Tanks use MultiTankBlockItem and pipes use plain BlockItem.
 * Each supplier calls get() on its block, which relies on blocks being registered before items.
 */
package com.velsavo.createmorefluidtanks.registry;

import com.velsavo.createmorefluidtanks.item.MultiTankBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Holds every item below. ModCreativeTabs reads these holders when it fills its tab; an item
     * left out of that list is still registered but does not appear in the tab.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("create_more_fluid_tanks");

    // Fluid tank items
    public static final DeferredItem<MultiTankBlockItem> BRASS_FLUID_TANK_ITEM =
            ITEMS.register("brass_fluid_tank", () ->
                    new MultiTankBlockItem(ModBlocks.BRASS_FLUID_TANK.get(), new Item.Properties().stacksTo(64)));

    /**
     * stacksTo(64) equals the default maximum stack size of Item.Properties, so the tank items get
     * the same stack limit as the pipe items below, which leave it unset.
     */
    public static final DeferredItem<MultiTankBlockItem> STURDY_FLUID_TANK_ITEM =
            ITEMS.register("sturdy_fluid_tank", () ->
                    new MultiTankBlockItem(ModBlocks.STURDY_FLUID_TANK.get(), new Item.Properties().stacksTo(64)));

    public static final DeferredItem<MultiTankBlockItem> ROSE_GOLD_FLUID_TANK_ITEM =
            ITEMS.register("rose_gold_fluid_tank", () ->
                    new MultiTankBlockItem(ModBlocks.ROSE_GOLD_FLUID_TANK.get(), new Item.Properties().stacksTo(64)));

    public static final DeferredItem<MultiTankBlockItem> SILVER_FLUID_TANK_ITEM =
            ITEMS.register("silver_fluid_tank", () ->
                    new MultiTankBlockItem(ModBlocks.SILVER_FLUID_TANK.get(), new Item.Properties().stacksTo(64)));

    /**
     * The amethyst tank follows the same pattern. Because each tank item calls ModBlocks' get()
     * inside its lambda, it refers to the same block instance that is registered under its name.
     */
    public static final DeferredItem<MultiTankBlockItem> AMETHYST_FLUID_TANK_ITEM =
            ITEMS.register("amethyst_fluid_tank", () ->
                    new MultiTankBlockItem(ModBlocks.AMETHYST_FLUID_TANK.get(), new Item.Properties().stacksTo(64)));

    // Cosmetic fluid pipes are plain block items — full vanilla stacking.
    public static final DeferredItem<BlockItem> BRASS_FLUID_PIPE_ITEM =
            ITEMS.register("brass_fluid_pipe", () ->
                    new BlockItem(ModBlocks.BRASS_FLUID_PIPE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> SILVER_FLUID_PIPE_ITEM =
            ITEMS.register("silver_fluid_pipe", () ->
                    new BlockItem(ModBlocks.SILVER_FLUID_PIPE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> STURDY_FLUID_PIPE_ITEM =
            ITEMS.register("sturdy_fluid_pipe", () ->
                    new BlockItem(ModBlocks.STURDY_FLUID_PIPE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> ROSE_GOLD_FLUID_PIPE_ITEM =
            ITEMS.register("rose_gold_fluid_pipe", () ->
                    new BlockItem(ModBlocks.ROSE_GOLD_FLUID_PIPE.get(), new Item.Properties()));

    /**
     * There are five pipe items in all, one for each CosmeticFluidPipeBlock in ModBlocks, and they
     * differ only in the block they place.
     */
    public static final DeferredItem<BlockItem> AMETHYST_FLUID_PIPE_ITEM =
            ITEMS.register("amethyst_fluid_pipe", () ->
                    new BlockItem(ModBlocks.AMETHYST_FLUID_PIPE.get(), new Item.Properties()));
}
