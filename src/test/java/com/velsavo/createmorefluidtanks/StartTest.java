/*
 * Boots the mod through TestWorld.start and checks what it registers: blocks, items, block entity
 * types, its creative tab, a server config, display sources and fluid handler capabilities. Both
 * tests read the game's built-in registries after start. They filter them to the mod's namespace
 * with ours and compare whole ordered lists, so a change in registration order fails them as
 * surely as a missing entry. TANKS is package-private because WindowAndLightTest loops over it
 * too.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Registration order of the tanks; the pipes are registered in a different order, which is why
     * two lists are kept.
     */
    static final List<String> TANKS = List.of("brass", "sturdy", "rose_gold", "silver", "amethyst");
    private static final List<String> PIPES = List.of("brass", "silver", "sturdy", "rose_gold", "amethyst");

    /**
     * Keeps only the mod's ids and strips the namespace, in the registry's iteration order, so the
     * lists compared below are ordered paths such as brass_fluid_tank.
     */
    private static List<String> ours(java.util.Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(CreateMoreFluidTanks.MOD_ID)).map(ResourceLocation::getPath).toList();
    }

    @Test
    void startRegistersBlocksItemsTypesConfigDisplaySourcesAndCapabilities() {
        StandInLoader loader = TestWorld.start();
        List<String> expected = new java.util.ArrayList<>();
        // Tanks first, then pipes: the ten expected paths assume every tank is registered before
        // any pipe, and blocks, items and block entity types all follow that one order.
        TANKS.forEach(t -> expected.add(t + "_fluid_tank"));
        PIPES.forEach(p -> expected.add(p + "_fluid_pipe"));

        assertEquals(expected, ours(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(expected, ours(BuiltInRegistries.ITEM.keySet()));
        assertEquals(expected, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(List.of("more_fluid_tanks"), ours(BuiltInRegistries.CREATIVE_MODE_TAB.keySet()));

        // Only the first config is checked; it must be a server config with this file name.
        ModConfig config = loader.mods.get(CreateMoreFluidTanks.MOD_ID).getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertEquals("create_more_fluid_tanks-pipes.toml", config.getFileName());

        assertEquals(List.of("pipe_flow"), ours(CreateBuiltInRegistries.DISPLAY_SOURCE.keySet()));
        DisplaySource pipeFlow = CreateBuiltInRegistries.DISPLAY_SOURCE.get(CreateMoreFluidTanks.id("pipe_flow"));
        // Each tank block maps to Create's boiler source alone, and each pipe block to the mod's
        // pipe_flow source alone.
        for (String tank : TANKS)
            assertEquals(List.of(Create.BOILER.get()), DisplaySource.BY_BLOCK.get(TestWorld.block(tank + "_fluid_tank")));
        for (String pipe : PIPES)
            assertEquals(List.of(pipeFlow), DisplaySource.BY_BLOCK.get(TestWorld.block(pipe + "_fluid_pipe")));

        // Providers are keyed by block entity type; mapping them back to paths shows that only the
        // five tank types get a fluid handler, and no pipe type does.
        List<String> withHandler = Capabilities.FluidHandler.BLOCK.providers().keySet().stream()
                .map(BuiltInRegistries.BLOCK_ENTITY_TYPE::getKey).map(ResourceLocation::getPath).toList();
        assertEquals(TANKS.stream().map(t -> t + "_fluid_tank").toList(), withHandler);
    }

    @Test
    void creativeTabListsTheTenItemsInOrderUnderItsTranslatedTitle() {
        TestWorld.start();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreateMoreFluidTanks.id("more_fluid_tanks"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));

        assertEquals("More Fluid Tanks", tab.getDisplayName().getString());
        // The tab order differs from the registry order: four tanks, then four pipes, then the
        // amethyst tank and pipe last.
        assertEquals(List.of("brass_fluid_tank", "sturdy_fluid_tank", "rose_gold_fluid_tank", "silver_fluid_tank",
                "brass_fluid_pipe", "silver_fluid_pipe", "sturdy_fluid_pipe", "rose_gold_fluid_pipe",
                "amethyst_fluid_tank", "amethyst_fluid_pipe"),
                tab.getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).map(ResourceLocation::getPath).toList());
        assertEquals("brass_fluid_tank", BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()).getPath());
    }
}
