/*
 * Checks that each tier's boiler scales the heat from its heaters, and that an active boiler
 * behaves as Create's does: it exposes the boiler fluid handler at any member, keeps its shape
 * when wrenched, shows boiler goggle lines and uses Create's boiler display source. The `boiler`
 * helper builds the shared layout and is also used by the client renderer test.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class BoilerTest {
    /**
     * Expected heat for four heaters per tier, as ModBoilerData rounds it; brass's 7 is four
     * heaters times 1.75.
     */
    private static final Map<String, Integer> HEAT_FROM_FOUR_HEATERS = Map.of("brass", 7, "silver", 9, "sturdy", 5, "rose_gold", 3, "amethyst", 2);

    /** A 2 x 2 tank on four blaze burners with a steam engine on its west side. */
    static FluidTankBlockEntity boiler(Level level, String tier) {
        // The burners cover x and z from 0 to 1 at y 0, so all four lie under the 2-wide tank at y
        // 1.
        for (int x = 0; x < 2; x++)
            for (int z = 0; z < 2; z++)
                TestWorld.set(level, new BlockPos(x, 0, z), Create.BLAZE_BURNER.get().defaultBlockState());
        FluidTankBlockEntity tank = TestWorld.tank(level, new BlockPos(0, 1, 0), tier + "_fluid_tank", 2, 1);
        // Facing east, the engine at x = -1 points into the tank's west face.
        TestWorld.set(level, new BlockPos(-1, 1, 0), Create.STEAM_ENGINE.get().defaultBlockState().setValue(SteamEngineBlock.FACING, Direction.EAST));
        return tank;
    }

    @Test
    void eachTiersHeatMultiplierScalesItsBoilersHeat() {
        // The tier name is passed as the assertion message, so a failure names the tier that
        // broke.
        HEAT_FROM_FOUR_HEATERS.forEach((tier, heat) -> {
            FluidTankBlockEntity tank = boiler(TestWorld.level(), tier);
            assertTrue(tank.boiler.isActive(), tier);
            assertEquals(heat, tank.boiler.activeHeat, tier);
        });
    }

    @Test
    void anActiveBoilerAnswersWithItsHandlerKeepsItsWindowsShowsBoilerLinesAndUsesCreatesDisplaySource() {
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = boiler(level, "brass");
        BlockPos member = new BlockPos(1, 1, 1);
        // (1, 1, 1) is a corner away from the tank's own position, so the handler is checked at
        // both a member and the tank's position.
        assertInstanceOf(BoilerData.BoilerFluidHandler.class, level.getCapability(Capabilities.FluidHandler.BLOCK, member, null));
        assertInstanceOf(BoilerData.BoilerFluidHandler.class, level.getCapability(Capabilities.FluidHandler.BLOCK, tank.getBlockPos(), null));

        FluidTankBlock block = (FluidTankBlock) level.getBlockState(member).getBlock();
        block.onWrenched(level.getBlockState(member), TestWorld.click(level, member, Direction.UP, ItemStack.EMPTY));
        // The shape stays PLAIN after the wrench, so an active boiler does not switch its windows
        // on.
        assertEquals(FluidTankBlock.Shape.PLAIN, level.getBlockState(member).getValue(FluidTankBlock.SHAPE));

        List<Component> lines = new ArrayList<>();
        assertTrue(((FluidTankBlockEntity) level.getBlockEntity(member)).addToGoggleTooltip(lines, false));
        // `strip` removes the line's leading indent before comparing it with the untranslated
        // status key.
        assertEquals("create.boiler.status", lines.get(0).getString().strip());
        assertEquals(List.of(Create.BOILER.get()), DisplaySource.BY_BLOCK.get(block));
    }
}
