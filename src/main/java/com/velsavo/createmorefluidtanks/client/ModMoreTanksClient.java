/*
 * Wires up client models for the mod's materials. onRegisterAdditionalModels asks the game to load
 * standalone engine, pipe partial and pipe casing models for each material. Once models are baked,
 * onModelBake fills MaterialPipeModel's partial cache from those same locations. It then replaces
 * the baked models of the tanks, pipes and steam engine with wrapping models. Registration has to
 * come before baking so that the standalone locations looked up later are present. MATERIALS and
 * PARTIAL_TYPES must stay in step with the names and path format used in MaterialPipeModel.
 */
package com.velsavo.createmorefluidtanks.client;

import com.velsavo.createmorefluidtanks.CreateMoreFluidTanks;
import com.velsavo.createmorefluidtanks.registry.ModBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankModel;
import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTModel;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;
import com.simibubi.create.foundation.model.ModelSwapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.event.ModelEvent;

public class ModMoreTanksClient {
    /**
     * Material names become path segments, as in block/rose_gold_fluid_pipe/casing.
     */
    private static final List<String> MATERIALS = List.of("brass", "silver", "sturdy", "rose_gold", "amethyst");
    private static final List<String> PARTIAL_TYPES = List.of("connection", "rim", "drain", "rim_connector");

    /**
     * Registers 26 locations per material: one engine model, 4 partial types times 6 directions,
     * and one casing. That makes 130 for the five materials.
     */
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        for (String mat : MATERIALS) {
            event.register(new ModelResourceLocation(
                    ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", "block/" + mat + "_engine_block"),
                    "standalone"));
            for (String type : PARTIAL_TYPES) {
                for (Direction dir : Direction.values()) {
                    event.register(new ModelResourceLocation(
                            ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks",
                                    "block/" + mat + "_fluid_pipe/" + type + "/" + dir.getName()),
                            "standalone"));
                }
            }
            event.register(new ModelResourceLocation(
                    ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks",
                            "block/" + mat + "_fluid_pipe/casing"),
                    "standalone"));
        }
    }

    public static void onModelBake(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        // Runs before the pipe wrappers are installed, so getQuads finds a filled cache; it reads
        // the baked map before any entries here are replaced.
        MaterialPipeModel.populateCache(models, MATERIALS);

        applyFluidTankModel(models, ModBlocks.BRASS_FLUID_TANK.get(), "block/brass_fluid_tank");
        applyFluidTankModel(models, ModBlocks.STURDY_FLUID_TANK.get(), "block/sturdy_fluid_tank");
        applyFluidTankModel(models, ModBlocks.ROSE_GOLD_FLUID_TANK.get(), "block/rose_gold_fluid_tank");
        applyFluidTankModel(models, ModBlocks.SILVER_FLUID_TANK.get(), "block/silver_fluid_tank");
        applyFluidTankModel(models, ModBlocks.AMETHYST_FLUID_TANK.get(), "block/amethyst_fluid_tank");

        applyPipeModel(models, ModBlocks.BRASS_FLUID_PIPE.get(), "brass");
        applyPipeModel(models, ModBlocks.SILVER_FLUID_PIPE.get(), "silver");
        applyPipeModel(models, ModBlocks.STURDY_FLUID_PIPE.get(), "sturdy");
        applyPipeModel(models, ModBlocks.ROSE_GOLD_FLUID_PIPE.get(), "rose_gold");
        applyPipeModel(models, ModBlocks.AMETHYST_FLUID_PIPE.get(), "amethyst");

        applySteamEngineModel(models);
    }

    private static void applySteamEngineModel(Map<ModelResourceLocation, BakedModel> models) {
        Block steamEngineBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("create:steam_engine"));
        // Returns early when the lookup yields null, leaving the engine models unwrapped.
        if (steamEngineBlock == null) {
            return;
        }

        List<ModelResourceLocation> locations = ModelSwapper.getAllBlockStateModelLocations(steamEngineBlock);

        for (ModelResourceLocation loc : locations) {
            BakedModel original = models.get(loc);
            // Only state locations that have a baked model are wrapped; unlike the other appliers,
            // this writes into the map directly.
            if (original != null) {
                models.put(loc, new MaterialEngineModel(original));
            }
        }
    }

    private static void applyPipeModel(Map<ModelResourceLocation, BakedModel> models, Block block, String material) {
        List<ModelResourceLocation> locations = ModelSwapper.getAllBlockStateModelLocations(block);
        // Each blockstate model of the pipe gets its own wrapper bound to the given material.
        ModelSwapper.swapModels(models, locations, original -> new MaterialPipeModel(original, material));
    }

    private static void applyFluidTankModel(Map<ModelResourceLocation, BakedModel> models, Block block, String textureBase) {
        List<ModelResourceLocation> locations = ModelSwapper.getAllBlockStateModelLocations(block);
        // Six connected-texture entries are built once per block and shared by every state model.
        // For block/brass_fluid_tank the top pair is block/brass_fluid_tank_top and
        // block/brass_fluid_tank_top_connected.
        CTSpriteShiftEntry shift = getCT(textureBase, textureBase + "_connected");
        CTSpriteShiftEntry topShift = getCT(textureBase + "_top", textureBase + "_top_connected");
        CTSpriteShiftEntry innerShift = getCT(textureBase + "_inner", textureBase + "_inner_connected");

        // The more-glass set orders its suffixes differently: _more_glass comes after _connected
        // rather than before it.
        CTSpriteShiftEntry mgShift = getCT(textureBase + "_more_glass", textureBase + "_connected_more_glass");
        CTSpriteShiftEntry mgTopShift = getCT(textureBase + "_top_more_glass", textureBase + "_top_connected_more_glass");
        CTSpriteShiftEntry mgInnerShift = getCT(textureBase + "_inner_more_glass", textureBase + "_inner_connected_more_glass");

        ModelSwapper.swapModels(models, locations, original -> {
            try {
                // FluidTankModel's constructor is not public, so build it reflectively
                Constructor<FluidTankModel> ctor = FluidTankModel.class.getDeclaredConstructor(
                        BakedModel.class, CTSpriteShiftEntry.class, CTSpriteShiftEntry.class, CTSpriteShiftEntry.class);
                ctor.setAccessible(true);
                FluidTankModel model = ctor.newInstance(original, shift, topShift, innerShift);

                // The behaviour is read from the private field declared on CTModel, which the tank
                // model has to extend for this read to succeed.
                Field behaviourField = CTModel.class.getDeclaredField("behaviour");
                behaviourField.setAccessible(true);
                Object behaviour = behaviourField.get(model);

                // The setter is looked up by name on the behaviour's runtime class. If that class
                // does not declare it, the lookup throws and the state falls back to its original
                // model.
                Method setter = behaviour.getClass().getDeclaredMethod("cmft$setMoreGlassShifts",
                        CTSpriteShiftEntry.class, CTSpriteShiftEntry.class, CTSpriteShiftEntry.class);
                setter.invoke(behaviour, mgShift, mgTopShift, mgInnerShift);

                return model;
            } catch (Exception e) {
                CreateMoreFluidTanks.LOGGER.error("Failed to create FluidTankModel for " + textureBase, e);
                return original;
            }
        });
    }

    private static CTSpriteShiftEntry getCT(String base, String connected) {
        // Uses the RECTANGLE connection type, with both textures in the mod's namespace.
        return CTSpriteShifter.getCT(AllCTTypes.RECTANGLE,
                ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", base),
                ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", connected));
    }
}
