/*
 * Adds per-material pipe pieces on top of a wrapped pipe block model. populateCache runs during
 * model baking and indexes the standalone partial models by material, partial name and direction.
 * For a placed pipe, gatherModelData records each face's rim attachment, as reported by the
 * block's fluid transport behaviour, and whether a casing is drawn. getQuads reads that data back
 * and appends the matching cached partial quads and the material's casing model to the base quads.
 * The cache is static and shared by every instance.
 */
package com.velsavo.createmorefluidtanks.client;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.FluidTransportBehaviour.AttachmentTypes;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.model.BakedModelWrapperWithData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.data.Iterate;
import net.createmod.catnip.lang.Lang;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.Nullable;

public class MaterialPipeModel extends BakedModelWrapperWithData {
    /**
     * Model-data keys that carry the per-block attachment snapshot and the material name from
     * gatherModelData to getQuads.
     */
    private static final ModelProperty<PipeModelData> PIPE_PROPERTY = new ModelProperty<>();
    private static final ModelProperty<String> MATERIAL_PROPERTY = new ModelProperty<>();

    /**
     * Partial names used as cache keys; getQuads looks them up by the lowercased attachment
     * partial name, so each entry has to match one of those names.
     */
    private static final String[] PARTIAL_TYPES = {"connection", "rim", "drain", "rim_connector"};
    /**
     * Keyed by material, then partial name, then direction; filled by populateCache.
     */
    private static Map<String, Map<String, Map<Direction, BakedModel>>> partialCache = new HashMap<>();

    public static void populateCache(Map<ModelResourceLocation, BakedModel> modelMap, List<String> materials) {
        for (String mat : materials) {
            Map<String, Map<Direction, BakedModel>> typeMap = new HashMap<>();
            for (String type : PARTIAL_TYPES) {
                Map<Direction, BakedModel> dirMap = new HashMap<>();
                for (Direction dir : Direction.values()) {
                    // For brass, rim and north this builds
                    // create_more_fluid_tanks:block/brass_fluid_pipe/rim/north with variant
                    // standalone, the same location the client registers as an additional model.
                    ModelResourceLocation mrl = new ModelResourceLocation(
                            ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks",
                                    "block/" + mat + "_fluid_pipe/" + type + "/" + dir.getName()),
                            "standalone");
                    BakedModel model = modelMap.get(mrl);
                    // Missing models are skipped, so a direction map can hold fewer than six
                    // entries, while every partial name still gets a map, possibly empty.
                    if (model != null) {
                        dirMap.put(dir, model);
                    }
                }
                typeMap.put(type, dirMap);
            }
            // A second call replaces the whole entry for a material rather than merging into it.
            partialCache.put(mat, typeMap);
        }
    }

    private final String material;

    public MaterialPipeModel(BakedModel wrapped, String material) {
        super(wrapped);
        this.material = material;
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos, BlockState state, ModelData blockEntityData) {
        PipeModelData data = new PipeModelData();
        // Without a transport behaviour every face keeps the NONE default from PipeModelData, so
        // no partials are added for that block.
        FluidTransportBehaviour transport = BlockEntityBehaviour.get(world, pos, FluidTransportBehaviour.TYPE);
        if (transport != null) {
            for (Direction d : Iterate.directions) {
                data.putAttachment(d, transport.getRenderedRimAttachment(world, pos, state, d));
            }
        }
        data.setEncased(FluidPipeBlock.shouldDrawCasing(world, pos, state));
        return builder.with(PIPE_PROPERTY, data).with(MATERIAL_PROPERTY, material);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        // Copied into a new list so that appending partials leaves the list returned by the
        // wrapped model untouched.
        List<BakedQuad> quads = new ArrayList<>(super.getQuads(state, side, rand, data, renderType));

        String mat = data.get(MATERIAL_PROPERTY);
        // Falls back to this instance's material when the data lacks the property.
        if (mat == null) mat = material;

        PipeModelData pipeData = data.get(PIPE_PROPERTY);
        if (pipeData != null) {
            Map<String, Map<Direction, BakedModel>> matCache = partialCache.get(mat);
            if (matCache != null) {
                for (Direction d : Iterate.directions) {
                    AttachmentTypes type = pipeData.getAttachment(d);
                    for (AttachmentTypes.ComponentPartials partial : type.partials) {
                        // Lang.asId turns the enum constant name into a lowercase id, for example
                        // RIM_CONNECTOR into rim_connector, which matches a PARTIAL_TYPES key.
                        String partialName = Lang.asId(partial.name());
                        Map<Direction, BakedModel> dirMap = matCache.get(partialName);
                        if (dirMap != null) {
                            BakedModel partialModel = dirMap.get(d);
                            if (partialModel != null) {
                                // Partial quads are requested with the caller's side and render
                                // type, so face culling and layer filtering follow the same query
                                // as the base model.
                                quads.addAll(partialModel.getQuads(state, side, rand, data, renderType));
                            }
                        }
                    }
                }
            }

            if (pipeData.isEncased()) {
                ModelResourceLocation casingMRL = new ModelResourceLocation(
                        ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks",
                                "block/" + mat + "_fluid_pipe/casing"),
                        "standalone");
                // The casing is fetched from the model manager on each call rather than from the
                // partial cache.
                BakedModel casingModel = Minecraft.getInstance().getModelManager().getModel(casingMRL);
                if (casingModel != null) {
                    quads.addAll(casingModel.getQuads(state, side, rand, data, renderType));
                }
            }
        }
        return quads;
    }

    @Override
    public TriState useAmbientOcclusion(BlockState state, ModelData data, RenderType renderType) {
        // Ambient occlusion is forced on regardless of state, data or render type.
        return TriState.TRUE;
    }

    @Override
    public boolean useAmbientOcclusion() {
        return true;
    }

    /**
     * Per-block snapshot indexed by Direction.get3DDataValue, 0 to 5, so the six-slot array covers
     * every face. Slots start at NONE, so unset faces render no partials.
     */
    private static class PipeModelData {
        private AttachmentTypes[] attachments = new AttachmentTypes[6];
        private boolean encased;

        public PipeModelData() { Arrays.fill(attachments, AttachmentTypes.NONE); }
        public void putAttachment(Direction face, AttachmentTypes rim) { attachments[face.get3DDataValue()] = rim; }
        public AttachmentTypes getAttachment(Direction face) { return attachments[face.get3DDataValue()]; }
        public void setEncased(boolean encased) { this.encased = encased; }
        public boolean isEncased() { return encased; }
    }
}
