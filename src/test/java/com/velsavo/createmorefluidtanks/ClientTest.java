/*
 * Client-side checks for the mod's renderers, baked models and JEI plugin. `sprites` looks up a
 * block's baked model under its registry key and state variant, gathers the model data for its
 * position and returns the sprite names of the quads on one side. Assertions on it therefore
 * compare the textures a block would actually show.
 */
package com.velsavo.createmorefluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavo.createmorefluidtanks.client.MaterialEngineModel;
import com.velsavo.createmorefluidtanks.client.MaterialPipeModel;
import com.velsavo.createmorefluidtanks.compat.jei.CMoreTanksJEI;
import com.simibubi.create.Create;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankModel;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

class ClientTest {
    private static List<String> sprites(Level level, BlockPos pos, Direction side) {
        BlockState state = level.getBlockState(pos);
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(
                new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state.variant()));
        // Asking for model data first lets connected models see their neighbours before quads are
        // requested.
        ModelData data = model.getModelData(level, pos, state, ModelData.EMPTY);
        return model.getQuads(state, side, RandomSource.create(), data, null).stream()
                .map(BakedQuad::getSprite).map(Object::toString).toList();
    }

    @SuppressWarnings("unchecked")
    private static net.minecraft.world.level.block.entity.BlockEntityType<FluidTankBlockEntity> tankType(String tier) {
        // The registry returns a wildcard type, hence the unchecked cast to the tank block
        // entity's type.
        return (net.minecraft.world.level.block.entity.BlockEntityType<FluidTankBlockEntity>) BuiltInRegistries.BLOCK_ENTITY_TYPE.get(CreateMoreFluidTanks.id(tier + "_fluid_tank"));
    }

    @Test
    void eachTanksRendererDrawsItsMaterialsGaugeAndDialForAnActiveBoiler() {
        for (String tier : List.of("brass", "silver", "sturdy", "rose_gold", "amethyst")) {
            FluidTankBlockEntity tank = BoilerTest.boiler(TestWorld.level(), tier);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            BlockEntityRenderers.<FluidTankBlockEntity>create(tankType(tier)).render(tank, 1, new PoseStack(), buffers, 0, 0);
            // The renderer draws one gauge and one dial for each of the four horizontal sides,
            // giving 2 × 4 = 8 draws.
            assertEquals(8, buffers.drawn.size(), tier);
            // The gauge comes before the dial, as in the renderer's loop. The trailing space in
            // the prefix keeps a `_boiler_gauge_dial` entry from passing as a gauge.
            assertTrue(buffers.drawn.get(0).startsWith("create_more_fluid_tanks:block/" + tier + "_boiler_gauge "), buffers.drawn.get(0));
            assertTrue(buffers.drawn.get(1).startsWith("create_more_fluid_tanks:block/" + tier + "_boiler_gauge_dial "), buffers.drawn.get(1));
        }
    }

    @Test
    void tankPipeAndEngineModelsAreSwappedAtBakeTime() {
        TestWorld.start();
        Level level = TestWorld.level();
        FluidTankBlockEntity tank = TestWorld.tank(level, BlockPos.ZERO, "brass_fluid_tank", 1, 1);
        // The window-shaped state of a mod tank bakes to Create's own connected tank model.
        assertInstanceOf(FluidTankModel.class, Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(
                CreateMoreFluidTanks.id("brass_fluid_tank"), "shape=window")));
        assertEquals(List.of("create_more_fluid_tanks:block/brass_fluid_tank_connected"), sprites(level, BlockPos.ZERO, Direction.NORTH));
        // MORE_GLASS exists only through the shape enum mixin, so it is looked up by name.
        level.setBlock(BlockPos.ZERO, level.getBlockState(BlockPos.ZERO).setValue(FluidTankBlock.SHAPE, FluidTankBlock.Shape.valueOf("MORE_GLASS")), 2);
        assertEquals(List.of("create_more_fluid_tanks:block/brass_fluid_tank_connected_more_glass"), sprites(level, BlockPos.ZERO, Direction.NORTH));
        // Both the side and top textures switch to their more_glass versions, not only the sides.
        assertEquals(List.of("create_more_fluid_tanks:block/brass_fluid_tank_top_connected_more_glass"), sprites(level, BlockPos.ZERO, Direction.UP));

        // A rose gold pipe running from the tank east into a second pipe: a drain on the tank, a connection on the pipe.
        TestWorld.set(level, new BlockPos(1, 0, 0), TestWorld.block("rose_gold_fluid_pipe").defaultBlockState());
        TestWorld.set(level, new BlockPos(2, 0, 0), TestWorld.block("rose_gold_fluid_pipe").defaultBlockState());
        BakedModel pipeModel = Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(
                CreateMoreFluidTanks.id("rose_gold_fluid_pipe"), level.getBlockState(new BlockPos(1, 0, 0)).variant()));
        assertInstanceOf(MaterialPipeModel.class, pipeModel);
        String pipe = "create_more_fluid_tanks:block/rose_gold_fluid_pipe";
        // The east side shows a connection rather than a rim because its neighbour at x = 2 is a
        // pipe, which MaterialPipeFluidTransportBehaviour turns from RIM into CONNECTION.
        assertEquals(List.of(pipe, pipe + "/rim_connector/west", pipe + "/drain/west", pipe + "/connection/east"),
                sprites(level, new BlockPos(1, 0, 0), Direction.NORTH));

        TestWorld.set(level, new BlockPos(1, 1, 0), TestWorld.block("rose_gold_fluid_pipe").defaultBlockState());
        TestWorld.set(level, new BlockPos(1, -1, 0), TestWorld.block("rose_gold_fluid_pipe").defaultBlockState());
        // With pipes added above and below it, the x = 1 pipe's north quads include the casing
        // sprite.
        assertTrue(sprites(level, new BlockPos(1, 0, 0), Direction.NORTH).contains(pipe + "/casing"));

        BlockState engine = Create.STEAM_ENGINE.get().defaultBlockState().setValue(SteamEngineBlock.FACING, Direction.SOUTH);
        TestWorld.set(level, new BlockPos(0, 0, -1), engine);
        assertInstanceOf(MaterialEngineModel.class, Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(
                Create.asResource("steam_engine"), engine.variant())));
        // Next to the brass tank the engine takes the brass engine texture.
        assertEquals(List.of("create_more_fluid_tanks:block/brass_engine"), sprites(level, new BlockPos(0, 0, -1), Direction.WEST));
        TestWorld.set(level, new BlockPos(5, 0, 5), engine);
        // The same engine state placed away from any tank keeps Create's texture, so the swap
        // depends on where the engine stands.
        assertEquals(List.of("create:block/engine"), sprites(level, new BlockPos(5, 0, 5), Direction.WEST));
        assertEquals(BlockPos.ZERO, tank.getBlockPos());
    }

    @Test
    void jeiHidesTheAmethystCraftingRecipesOnceALevelIsThere() {
        JeiRuntime runtime = TestWorld.start().jeiRuntime;
        // Hidden recipes are grouped by JEI category; the crafting category holds exactly the two
        // amethyst recipe ids, in this order.
        assertEquals(List.of(CreateMoreFluidTanks.id("amethyst_fluid_tank"), CreateMoreFluidTanks.id("amethyst_fluid_pipe")),
                runtime.hidden.get(ResourceLocation.withDefaultNamespace("crafting")).stream().map(r -> ((RecipeHolder<?>) r).id()).toList());

        ClientLevel level = Minecraft.getInstance().level;
        // With no client level, the plugin hides nothing on a fresh runtime.
        Minecraft.getInstance().level = null;
        try {
            JeiRuntime noLevel = new JeiRuntime();
            new CMoreTanksJEI().onRuntimeAvailable(noLevel);
            assertTrue(noLevel.hidden.isEmpty());
        } finally {
            // The level is restored in `finally` so later checks still see it even if the
            // assertion fails.
            Minecraft.getInstance().level = level;
        }
    }
}
