/*
 * Registers a single creative tab that lists every tank and pipe item from ModItems. The tab is
 * placed after the vanilla combat tab and uses the brass tank as its icon.
 */
package com.velsavo.createmorefluidtanks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "create_more_fluid_tanks");

    /**
     * The title is a translation key, so the displayed name comes from the language files, and the
     * raw key shows if no entry exists. The icon is a supplier so the item is looked up only after
     * items are registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MORE_FLUID_TANKS_TAB =
            CREATIVE_MODE_TABS.register("more_fluid_tanks", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.create_more_fluid_tanks.more_fluid_tanks"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> ModItems.BRASS_FLUID_TANK_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // displayItems runs whenever the tab contents are built. The accept order
                        // below is the order players see: four metal tanks, then four metal pipes,
                        // then the amethyst tank and pipe together.
                        output.accept(ModItems.BRASS_FLUID_TANK_ITEM.get());
                        output.accept(ModItems.STURDY_FLUID_TANK_ITEM.get());
                        output.accept(ModItems.ROSE_GOLD_FLUID_TANK_ITEM.get());
                        output.accept(ModItems.SILVER_FLUID_TANK_ITEM.get());

                        output.accept(ModItems.BRASS_FLUID_PIPE_ITEM.get());
                        output.accept(ModItems.SILVER_FLUID_PIPE_ITEM.get());
                        output.accept(ModItems.STURDY_FLUID_PIPE_ITEM.get());
                        output.accept(ModItems.ROSE_GOLD_FLUID_PIPE_ITEM.get());

                        output.accept(ModItems.AMETHYST_FLUID_TANK_ITEM.get());
                        output.accept(ModItems.AMETHYST_FLUID_PIPE_ITEM.get());
                    })
                    .build());
}
