/*
 * Covers the material pipes end to end: the config rates each placed pipe carries, wrench and
 * bracket handling, throughput across mixed pipes, and the pipe flow display source. `pipe` places
 * a material pipe and returns its transport behaviour. `movedInOneTick` fills a source tank, lays
 * the given pipes and reports what reached the target tank after one network tick.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavo.createmorefluidtanks.blockEntity.MaterialPipeFluidTransportBehaviour;
import com.velsavo.createmorefluidtanks.config.CMoreTanksPipeConfig;
import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.decoration.bracket.BracketedBlockEntityBehaviour;
import com.simibubi.create.content.fluids.FluidNetwork;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class PipeTest {
    /**
     * Each array is {propagation, flow}, the order the assertions read them in.
     */
    private static final Map<String, float[]> DEFAULT_RATES = Map.of("brass", new float[] {1.2f, 1.75f}, "silver", new float[] {2f, 2.25f},
            "sturdy", new float[] {1.5f, 1.25f}, "rose_gold", new float[] {8f, 0.75f}, "amethyst", new float[] {10f, 0.4f});

    private static MaterialPipeFluidTransportBehaviour pipe(Level level, BlockPos pos, String material) {
        TestWorld.set(level, pos, TestWorld.block(material + "_fluid_pipe").defaultBlockState());
        // The cast fails if the placed pipe's transport is not the material one.
        return (MaterialPipeFluidTransportBehaviour) FluidPropagator.getPipe(level, pos);
    }

    @Test
    void eachPlacedPipeCarriesItsConfigRates() {
        DEFAULT_RATES.forEach((material, rates) -> {
            MaterialPipeFluidTransportBehaviour transport = pipe(TestWorld.level(), BlockPos.ZERO, material);
            assertEquals(rates[0], transport.propagationMultiplier, material);
            assertEquals(rates[1], transport.flowMultiplier, material);
        });
        ModConfigSpec.DoubleValue flow = CMoreTanksPipeConfig.STURDY_FLOW;
        // A changed config value must show up in a newly placed pipe. The value is reset in
        // `finally` so other checks keep seeing the default.
        flow.set(3.5);
        try {
            assertEquals(3.5f, pipe(TestWorld.level(), BlockPos.ZERO, "sturdy").flowMultiplier);
        } finally {
            flow.set(flow.getDefault());
        }
    }

    @Test
    void theWrenchRemovesABracketOnlyAndEncasedPipesTakeNone() {
        Level level = TestWorld.level();
        pipe(level, BlockPos.ZERO, "silver");
        FluidPipeBlockEntity be = (FluidPipeBlockEntity) level.getBlockEntity(BlockPos.ZERO);
        BracketedBlockEntityBehaviour bracket = be.getBehaviour(BracketedBlockEntityBehaviour.TYPE);
        FluidPipeBlock block = (FluidPipeBlock) be.getBlockState().getBlock();
        bracket.applyBracket(Create.BLAZE_BURNER.get().defaultBlockState());

        // With a bracket present, the wrench removes the bracket and returns SUCCESS while the
        // block state stays the plain pipe.
        assertEquals(InteractionResult.SUCCESS, block.onWrenched(be.getBlockState(), TestWorld.click(level, BlockPos.ZERO, Direction.UP, ItemStack.EMPTY)));
        assertFalse(bracket.isBracketPresent());
        assertEquals(TestWorld.block("silver_fluid_pipe").defaultBlockState(), level.getBlockState(BlockPos.ZERO));
        // Without a bracket, the wrench does nothing and returns PASS.
        assertEquals(InteractionResult.PASS, block.onWrenched(be.getBlockState(), TestWorld.click(level, BlockPos.ZERO, Direction.UP, ItemStack.EMPTY)));

        be.setBlockState(Create.ENCASED_FLUID_PIPE.get().defaultBlockState());
        bracket.applyBracket(Create.BLAZE_BURNER.get().defaultBlockState());
        // Once the state is Create's encased pipe, applying a bracket leaves none.
        assertFalse(bracket.isBracketPresent());
    }

    /** Source tank at x = 0, pipes from x = 1, target tank after them; pressure 64 at the first pipe. */
    private static int movedInOneTick(String... materials) {
        Level level = TestWorld.level();
        FluidTankBlockEntity source = TestWorld.tank(level, BlockPos.ZERO, "brass_fluid_tank", 1, 1);
        // 10,000 mB keeps the source from running dry within one tick.
        source.getTankInventory().fill(new FluidStack(Fluids.WATER, 10_000), IFluidHandler.FluidAction.EXECUTE);
        // The target sits directly after the last pipe, at x = number of pipes + 1.
        FluidTankBlockEntity target = TestWorld.tank(level, new BlockPos(materials.length + 1, 0, 0), "brass_fluid_tank", 1, 1);
        for (int i = 0; i < materials.length; i++)
            pipe(level, new BlockPos(i + 1, 0, 0), materials[i]);
        FluidPropagator.getPipe(level, new BlockPos(1, 0, 0)).addPressure(Direction.WEST, true, 64);

        // The network starts at the first pipe's west face and draws from the source tank's
        // inventory.
        FluidNetwork network = new FluidNetwork(level, new net.createmod.catnip.math.BlockFace(new BlockPos(1, 0, 0), Direction.WEST),
                () -> source.getTankInventory());
        network.reset();
        network.tick();
        return target.getTankInventory().getFluidAmount();
    }

    @Test
    void theNetworkRunsNoFasterThanItsSlowestMaterialPipe() {
        assertEquals(56, movedInOneTick("brass", "brass"));
        // Adding an amethyst pipe, whose default flow multiplier 0.4 is the lowest in
        // DEFAULT_RATES, drops one tick's transfer from 56 to 12.
        assertEquals(12, movedInOneTick("brass", "amethyst", "silver"));
    }

    /**
     * `Mode` selects the line the source provides: 0 gives flow and 1 gives range, matching the
     * option order checked below.
     */
    private static String text(Level level, BlockPos pipe, int mode) {
        CompoundTag config = new CompoundTag();
        config.putInt("Mode", mode);
        DisplaySource source = DisplaySource.BY_BLOCK.get(level.getBlockState(pipe).getBlock()).get(0);
        List<MutableComponent> lines = source.provideText(new DisplayLinkContext(level, pipe, config), null);
        return lines.get(0).getString();
    }

    @Test
    void thePipeFlowDisplayShowsThroughputRangeLeftOrNoFlow() {
        Level level = TestWorld.level();
        TestWorld.set(level, BlockPos.ZERO, Create.MECHANICAL_PUMP.get().defaultBlockState());
        for (int x = 1; x <= 3; x++)
            pipe(level, new BlockPos(x, 0, 0), "brass");
        BlockPos read = new BlockPos(3, 0, 0);
        // With no pressure added, the flow line reads "No flow" and the range line reads "No
        // pressure".
        assertEquals("No flow", text(level, read, 0));
        assertEquals("No pressure", text(level, read, 1));

        FluidPropagator.getPipe(level, read).addPressure(Direction.WEST, true, 64);
        // After adding pressure 64 on the third pipe's west side, the same source reports a rate
        // and a remaining range.
        assertEquals("746 mB/t", text(level, read, 0));
        assertEquals("16 blocks of range left", text(level, read, 1));

        ModularGuiLineBuilder builder = new ModularGuiLineBuilder();
        DisplaySource source = DisplaySource.BY_BLOCK.get(level.getBlockState(read).getBlock()).get(0);
        source.initConfigurationWidgets(null, builder, false);
        // The Mode options are Flow then Range, which is why mode 0 is flow and mode 1 is range in
        // `text`.
        assertEquals(List.of("Flow", "Range"), builder.selections.get("Mode").getOptions().stream().map(Component::getString).toList());
        assertEquals("Pipe Flow", source.getName().getString());
    }
}
