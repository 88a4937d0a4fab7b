/*
 * Exercises the mod's tank tiers on Create's FluidTankBlockEntity. It covers how far each tier may
 * grow, what it holds, and how amounts beyond the int range survive filling, saving, loading and
 * shrinking, plus which handler the fluid capability returns, the goggle tooltip and placing tanks
 * from the item. Every test builds its tank with TestWorld.tank in a fresh level and reads long
 * amounts through the LongFluidTank cast, since the IFluidHandler view is int-based. Tests that
 * raise Create's capacity config go through withLargeCapacity, which puts it back to 8 afterwards
 * because the other tests compute capacities at 8.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavo.createmorefluidtanks.api.LongFluidTank;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.junit.jupiter.api.Test;

class TankTest {
    private static final IFluidHandler.FluidAction EXECUTE = IFluidHandler.FluidAction.EXECUTE;
    /** Tier: width, height and per-block multiple of Create's capacity. */
    private static final Map<String, int[]> TIERS = Map.of("brass", new int[] {5, 50, 2}, "silver", new int[] {7, 50, 3},
            "sturdy", new int[] {9, 50, 3}, "rose_gold", new int[] {15, 100, 5}, "amethyst", new int[] {21, 256, 8});

    private static long capacity(FluidTankBlockEntity tank) {
        // The long getters on LongFluidTank report amounts above Integer.MAX_VALUE, which
        // getFluidAmount cannot.
        return ((LongFluidTank) tank.getTankInventory()).getActualCapacity();
    }

    private static long amount(FluidTankBlockEntity tank) {
        return ((LongFluidTank) tank.getTankInventory()).getActualAmount();
    }

    private static void fill(FluidTankBlockEntity tank, long mB) {
        // FluidStack amounts are ints, so a long amount is poured in chunks of at most
        // Integer.MAX_VALUE: 3,000,000,000 mB goes in as 2,147,483,647 then 852,516,353.
        for (long left = mB; left > 0; left -= Integer.MAX_VALUE)
            tank.getTankInventory().fill(new FluidStack(Fluids.WATER, (int) Math.min(left, Integer.MAX_VALUE)), EXECUTE);
    }

    private static List<String> tooltip(FluidTankBlockEntity tank) {
        List<Component> lines = new ArrayList<>();
        // addToGoggleTooltip must report that it added lines; strip drops surrounding whitespace
        // so lines compare as plain text.
        assertTrue(tank.addToGoggleTooltip(lines, false));
        return lines.stream().map(Component::getString).map(String::strip).toList();
    }

    /** Create's tank capacity raised so that a 1 x 1 x 3 amethyst tank holds 2,400,000,000 mB. */
    private static void withLargeCapacity(Runnable test) {
        TestWorld.start();
        // A setting of 100,000 makes one amethyst block hold 8 × 100,000,000 mB, so three blocks
        // hold 2,400,000,000 mB, past Integer.MAX_VALUE.
        AllConfigs.server().fluids.fluidTankCapacity.set(100_000);
        try {
            test.run();
        } finally {
            // Restored even when the test fails, since the other tests assume 8.
            AllConfigs.server().fluids.fluidTankCapacity.set(8);
        }
    }

    @Test
    void eachTierFormsUpToItsWidthAndHeightWithBlocksTimesPerBlockCapacity() {
        for (Map.Entry<String, int[]> tier : TIERS.entrySet()) {
            Level level = TestWorld.level();
            // perBlock converts the tier's multiple to mB at a setting of 8; brass gives 2 × 8,000
            // = 16,000.
            int width = tier.getValue()[0], height = tier.getValue()[1], perBlock = tier.getValue()[2] * 8_000;
            // One block wider than allowed, so the controller must stop at the tier's width; brass
            // stops at 5 and holds 5 × 5 × 16,000 = 400,000 mB.
            FluidTankBlockEntity wide = TestWorld.tank(level, BlockPos.ZERO, tier.getKey() + "_fluid_tank", width + 1, 1);
            assertEquals(width, wide.getWidth(), tier.getKey());
            assertEquals((long) width * width * perBlock, capacity(wide), tier.getKey());

            // Placed 100 blocks away so it cannot join the wide tank, and one block taller than
            // allowed.
            FluidTankBlockEntity tall = TestWorld.tank(level, new BlockPos(100, 0, 0), tier.getKey() + "_fluid_tank", 1, height + 1);
            assertEquals(height, tall.getHeight(), tier.getKey());
            assertEquals((long) height * perBlock, capacity(tall), tier.getKey());
            // The extra block at y = height is left as a tank of its own, one block high.
            assertEquals(1, TestWorld.controller(level, new BlockPos(100, height, 0)).getHeight(), tier.getKey());
        }
        FluidTankBlockEntity silver = TestWorld.tank(TestWorld.level(), BlockPos.ZERO, "silver_fluid_tank", 3, 2);
        // 3 × 3 × 2 = 18 silver blocks at 3 × 8,000 mB each: 18 × 24,000 = 432,000.
        assertEquals(432_000, capacity(silver));
    }

    @Test
    void aTankHoldsMoreThanAnIntKeepsItOverSaveAndLoadAndDrainsWhatNoLongerFits() {
        withLargeCapacity(() -> {
            Level level = TestWorld.level();
            FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "amethyst_fluid_tank", 1, 3);
            assertEquals(2_400_000_000L, capacity(tank));
            // Pouring 3,000,000,000 mB into 2,400,000,000 mB stops at capacity; the int view then
            // reports Integer.MAX_VALUE instead of the true amount.
            fill(tank, 3_000_000_000L);
            assertEquals(2_400_000_000L, amount(tank));
            assertEquals(Integer.MAX_VALUE, tank.getTankInventory().getFluidAmount());
            assertEquals(1f, tank.getFillState());

            CompoundTag saved = tank.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
            // Draining Integer.MAX_VALUE leaves 252,516,353 mB, so the load below must restore the
            // full saved amount from the tag.
            tank.getTankInventory().drain(Integer.MAX_VALUE, EXECUTE);
            tank.loadWithComponents(saved, HolderLookup.Provider.EMPTY);
            assertEquals(2_400_000_000L, amount(tank));

            // Removing the top block shrinks the tank to two blocks, which hold 1,600,000,000 mB,
            // and the excess is drained.
            level.removeBlock(new BlockPos(0, 2, 0), false);
            assertEquals(1_600_000_000L, amount(TestWorld.controller(level, BlockPos.ZERO)));

            // Halving the setting and loading the three-block save: 3 × 8 × 50,000,000 =
            // 1,200,000,000 mB, so half of the saved 2,400,000,000 no longer fits and is dropped.
            AllConfigs.server().fluids.fluidTankCapacity.set(50_000);
            tank.loadWithComponents(saved, HolderLookup.Provider.EMPTY);
            assertEquals(1_200_000_000L, amount(tank));
        });
    }

    @Test
    void aTankThatShrinksDrainsItsOverflow() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "brass_fluid_tank", 1, 2);
        // A 1 × 1 × 2 brass tank holds 2 × 16,000 = 32,000 mB; losing one block leaves room for
        // 16,000.
        fill(tank, 32_000);
        assertEquals(1f, tank.getFillState());
        level.removeBlock(new BlockPos(0, 1, 0), false);
        assertEquals(16_000, amount(TestWorld.controller(level, BlockPos.ZERO)));
    }

    @Test
    void theFluidHandlerIsTheControllersTankForEveryBlockAndEmptyForAnOrphan() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "rose_gold_fluid_tank", 2, 2);
        // The controller's handler is returned for any side, and also for a null side at another
        // block of the 2 × 2 × 2 tank.
        IFluidHandler atController = level.getCapability(Capabilities.FluidHandler.BLOCK, BlockPos.ZERO, Direction.UP);
        assertSame(tank.getTankInventory(), atController);
        assertSame(atController, level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1, 1, 1), null));

        // Without the controller's block entity, the other blocks get an empty FluidTank of
        // capacity 0 that accepts nothing.
        level.removeBlockEntity(BlockPos.ZERO);
        IFluidHandler orphan = level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1, 1, 1), null);
        assertInstanceOf(FluidTank.class, orphan);
        assertEquals(0, orphan.getTankCapacity(0));
        assertEquals(0, orphan.fill(new FluidStack(Fluids.WATER, 1000), EXECUTE));
    }

    @Test
    void gogglesShowTheFluidAndAmountOverCapacityInMillibucketsOrBuckets() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "brass_fluid_tank", 1, 1);
        // Translation keys are not resolved here, so lines show raw keys; an empty tank shows only
        // the capacity, 16,000 mB for one brass block.
        assertEquals(List.of("create.gui.goggles.fluid_container", "create.gui.goggles.fluid_container.capacity16,000 mB"), tooltip(tank));
        fill(tank, 1_000);
        assertEquals(List.of("create.gui.goggles.fluid_container", "block.minecraft.water", "1,000 mB / 16,000 mB"),
                tooltip((FluidTankBlockEntity) level.getBlockEntity(BlockPos.ZERO)));

        withLargeCapacity(() -> {
            FluidTankBlockEntity large = TestWorld.tank(TestWorld.level(), BlockPos.ZERO, "amethyst_fluid_tank", 1, 3);
            fill(large, 12_345_600);
            // 12,345,600 mB shows as 12,345.6 B and 2,400,000,000 mB as 2,400,000 B; index 2 is
            // the amount line, after the title and the fluid name.
            assertEquals("12,345.6 B / 2,400,000 B", tooltip(large).get(2));
        });
    }

    @Test
    void theTankItemPlacesItsTankGrowingTheTankItIsPlacedOn() {
        for (String tier : TIERS.keySet()) {
            Level level = TestWorld.level();
            // A stack of 64 lets the test check that the count drops by exactly one.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(CreateMoreFluidTanks.id(tier + "_fluid_tank")), 64);
            assertEquals(64, stack.getMaxStackSize());
            TestWorld.tank(level, BlockPos.ZERO, tier + "_fluid_tank", 2, 1);
            // Used on the top face of the origin block, the item must grow the existing 2 × 2 × 1
            // tank into a 2 × 2 × 2 one rather than start a new tank.
            assertEquals(InteractionResult.SUCCESS, stack.getItem().useOn(TestWorld.click(level, BlockPos.ZERO, Direction.UP, stack)));

            FluidTankBlockEntity grown = TestWorld.controller(level, new BlockPos(1, 1, 1));
            assertEquals(BlockPos.ZERO, grown.getBlockPos(), tier);
            assertEquals(2, grown.getWidth(), tier);
            assertEquals(2, grown.getHeight(), tier);
            assertEquals(63, stack.getCount(), tier);
        }
    }
}
