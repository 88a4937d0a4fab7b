/*
 * Checks the glass states the mod adds to tanks and the light tanks emit. Glass state is read and
 * set through the GlassStateAccessor cast on the block entity and shows in each block's SHAPE.
 * wrench calls the block's onWrenched with an empty hand, and the tests follow the cycle it makes:
 * the mod's tanks go window, MORE_GLASS, plain, window, while Create's copper tank also passes
 * SUPER_GLASS. Light is read from the block state, so a test can change a shape directly and watch
 * the light follow.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsavo.createmorefluidtanks.accessor.GlassStateAccessor;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock.Shape;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class WindowAndLightTest {
    /**
     * The corner diagonally opposite the origin in a 2 × 2 × 2 tank.
     */
    private static final BlockPos TOP = new BlockPos(1, 1, 1);

    private static void wrench(Level level, BlockPos pos) {
        FluidTankBlock block = (FluidTankBlock) level.getBlockState(pos).getBlock();
        // Any block of the tank may be wrenched; the tests show that the state belongs to the
        // controller and that every block follows it.
        block.onWrenched(level.getBlockState(pos), TestWorld.click(level, pos, Direction.UP, ItemStack.EMPTY));
    }

    private static Shape shape(Level level, BlockPos pos) {
        return level.getBlockState(pos).getValue(FluidTankBlock.SHAPE);
    }

    private static int glassState(FluidTankBlockEntity be) {
        return ((GlassStateAccessor) be).getGlassState();
    }

    @Test
    void theWrenchCyclesAModTanksGlassOnEveryShellBlock() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "sturdy_fluid_tank", 2, 2);
        assertEquals(Shape.WINDOW_SE, shape(level, TOP));
        wrench(level, TOP);
        assertEquals(2, glassState(tank));
        // Shape.valueOf throws IllegalArgumentException for an unknown name, so this also checks
        // that the shape enum carries MORE_GLASS.
        assertEquals(Shape.valueOf("MORE_GLASS"), shape(level, TOP));
        // The lower corner changed too, and its serialized name is lower case.
        assertEquals("more_glass", shape(level, BlockPos.ZERO).getSerializedName());
        // Wrenching the origin block cycles the same shared state.
        wrench(level, BlockPos.ZERO);
        assertEquals(Shape.PLAIN, shape(level, TOP));
        wrench(level, TOP);
        assertEquals(1, glassState(tank));
        assertEquals(Shape.WINDOW_NW, shape(level, BlockPos.ZERO));
        assertEquals(Shape.WINDOW_SE, shape(level, TOP));
    }

    @Test
    void createsCopperTankHasTheFourthSuperGlassState() {
        Level level = TestWorld.level();
        TestWorld.tank(level, BlockPos.ZERO, "create:fluid_tank", 1, 1);
        List<Shape> seen = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) {
            wrench(level, BlockPos.ZERO);
            seen.add(shape(level, BlockPos.ZERO));
        }
        // Create's copper tank cycles through four shapes, passing SUPER_GLASS after MORE_GLASS,
        // which the mod's tanks skip.
        assertEquals(List.of(Shape.valueOf("MORE_GLASS"), Shape.valueOf("SUPER_GLASS"), Shape.PLAIN, Shape.WINDOW), seen);
    }

    @Test
    void wideTanksCentreAWindowStripOnEachSideAndSpecialGlassCoversTheShell() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "brass_fluid_tank", 5, 1);
        StringBuilder north = new StringBuilder();
        for (int x = 0; x < 5; x++)
            north.append(shape(level, new BlockPos(x, 0, 0)) == Shape.WINDOW ? 'W' : 'P');
        // The corners stay plain and the middle three blocks of the edge get windows.
        assertEquals("PWWWP", north.toString());
        ((GlassStateAccessor) tank).setGlassState(3);
        tank.setWindows(true);
        assertEquals(Shape.valueOf("SUPER_GLASS"), shape(level, new BlockPos(0, 0, 0)));
    }

    @Test
    void theGlassStateIsSavedLoadedResetAndCarriedAsExtraData() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "silver_fluid_tank", 1, 1);
        // One wrench moves the fresh tank to state 2, which is then saved.
        wrench(level, BlockPos.ZERO);
        CompoundTag saved = tank.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        assertEquals(2, saved.getInt("GlassState"));

        FluidTankBlockEntity loaded = TestWorld.tank(TestWorld.level(), BlockPos.ZERO, "silver_fluid_tank", 1, 1);
        loaded.loadWithComponents(saved, HolderLookup.Provider.EMPTY);
        assertEquals(2, glassState(loaded));
        // The glass state doubles as the block entity's extra data: reading it gives 2, and the
        // second modifyExtraData call, passed 1, still returns 3.
        assertEquals(2, loaded.getExtraData());
        assertEquals(3, loaded.modifyExtraData(3));
        assertEquals(3, loaded.modifyExtraData(1));
        loaded.setExtraData(0);
        assertEquals(0, glassState(loaded));
        // Dropping the controller role moves the state from 0 to 1.
        loaded.removeController(true);
        assertEquals(1, glassState(loaded));

        // A tank joined to a tank in glass state 2 keeps state 2.
        TestWorld.set(level, new BlockPos(0, 1, 0), level.getBlockState(BlockPos.ZERO).getBlock().defaultBlockState());
        // This uses the first level, not the one holding the loaded tank.
        assertEquals(2, glassState(TestWorld.controller(level, BlockPos.ZERO)));
        assertEquals(Shape.valueOf("MORE_GLASS"), shape(level, new BlockPos(0, 1, 0)));
    }

    private static int light(Level level, BlockPos pos) {
        return level.getBlockState(pos).getLightEmission(level, pos);
    }

    private static FluidTankBlockEntity filled(Level level, Fluid fluid) {
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "amethyst_fluid_tank", 2, 2);
        // 8 amethyst blocks × 64,000 mB = 512,000 mB fits in an int, so filling with getCapacity
        // tops the tank up.
        tank.getTankInventory().fill(new FluidStack(fluid, tank.getTankInventory().getCapacity()), IFluidHandler.FluidAction.EXECUTE);
        return tank;
    }

    @Test
    void fillingFurtherWithTheSameGlowingFluidLightsTheRowsItRisesInto() {
        for (String tier : StartTest.TANKS) {
            Level level = TestWorld.level();
            FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, tier + "_fluid_tank", 1, 3);
            BlockPos top = new BlockPos(0, 2, 0);
            // 1 mB of lava sits at the bottom, so the top block of the three-high tank stays dark.
            tank.getTankInventory().fill(new FluidStack(Fluids.LAVA, 1), IFluidHandler.FluidAction.EXECUTE);
            assertEquals(0, light(level, top), tier);
            // Topping up with the same fluid raises it into the top row, which then emits 12.
            tank.getTankInventory().fill(new FluidStack(Fluids.LAVA, tank.getTankInventory().getCapacity()), IFluidHandler.FluidAction.EXECUTE);
            assertEquals(12, light(level, top), tier);
        }
    }

    @Test
    void aGlowingFluidLightsTheControllerByItsWindowAndOtherBlocksByTheirShape() {
        Level level = TestWorld.level();
        filled(level, Fluids.LAVA);
        assertEquals(12, light(level, BlockPos.ZERO));
        assertEquals(12, light(level, TOP));

        // Flag 2 changes only this block's shape, bypassing the wrench, so the glass state stays
        // as it was.
        level.setBlock(TOP, level.getBlockState(TOP).setValue(FluidTankBlock.SHAPE, Shape.PLAIN), 2);
        assertEquals(0, light(level, TOP));
        assertEquals(12, light(level, BlockPos.ZERO));

        // From the window state, the first wrench gives MORE_GLASS and lights the top block again;
        // the second gives plain, which darkens even the controller.
        wrench(level, TOP);
        assertEquals(12, light(level, TOP));
        wrench(level, TOP);
        assertEquals(0, light(level, BlockPos.ZERO));

        Level water = TestWorld.level();
        filled(water, Fluids.WATER);
        // Water gives no light in any shape.
        assertEquals(0, light(water, BlockPos.ZERO));
        assertEquals(0, light(water, TOP));
    }
}
