/*
 * Wraps a baked steam engine model so that an engine next to one of five tank blocks is drawn with
 * that tank's material texture. gatherModelData runs resolveMaterial and stores the result in the
 * model data. getQuads reads it back, looks up create_more_fluid_tanks:block/<material>_engine in
 * the block atlas and swaps it in for Create's engine sprite. A null or "default" material, or a
 * missing sprite, leaves the wrapped quads unchanged.
 */
package com.velsavo.createmorefluidtanks.client;

import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.foundation.model.BakedModelHelper;
import com.simibubi.create.foundation.model.BakedModelWrapperWithData;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Обёрнутая модель паровой машины с поддержкой разных материалов
 * Подменяет спрайт движка на спрайт материала соседнего резервуара
 */
public class MaterialEngineModel extends BakedModelWrapperWithData {
    // Property для хранения материала в ModelData
    private static final ModelProperty<String> MATERIAL_PROPERTY = new ModelProperty<>();
    /**
     * The sprite mapper returns the material sprite only for quads whose sprite has this name, and
     * null for all others.
     */
    private static final ResourceLocation CREATE_ENGINE_SPRITE = ResourceLocation.parse("create:block/engine");

    // Mapping: блок -> материал
    private static final Map<String, String> BLOCK_TO_MATERIAL = Map.of(
        "brass_fluid_tank", "brass",
        "silver_fluid_tank", "silver",
        "sturdy_fluid_tank", "sturdy",
        "rose_gold_fluid_tank", "rose_gold",
        "amethyst_fluid_tank", "amethyst"
    );
    
    public MaterialEngineModel(BakedModel wrapped) {
        super(wrapped);
    }
    
    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder,
            BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        // Определяем материал паровой машины
        String material = resolveMaterial(level, pos, state);
        // The material is worked out once per model data gathering, not on every getQuads call.
        return builder.with(MATERIAL_PROPERTY, material);
    }
    
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                    RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        // The value is null when the property was never set in this data.
        String material = data.get(MATERIAL_PROPERTY);
        
        // Если материал не задан или это дефолтный — возвращаем модель как есть
        if (material == null || material.equals("default")) {
            return super.getQuads(state, side, rand, data, renderType);
        }
        
        // Пытаемся получить кастомный спрайт из атласа блоков
        TextureAtlasSprite materialSprite = 
            Minecraft.getInstance().getModelManager()
                .getAtlas(InventoryMenu.BLOCK_ATLAS)
                .getSprite(ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", "block/" + material + "_engine"));
        
        // Если спрайт не найден — используем дефолтный Create engine
        if (materialSprite == null || materialSprite.contents().name().equals(
                ResourceLocation.parse("minecraft:missingno"))) {
            return super.getQuads(state, side, rand, data, renderType);
        }
        
        // Иначе подменяем текстуру движка на текстуру материала
        return BakedModelHelper.swapSprites(
            super.getQuads(state, side, rand, data, renderType),
            sprite -> sprite.contents().name().equals(CREATE_ENGINE_SPRITE) ? materialSprite : null
        );
    }
    
    /**
     * Определяет материал паровой машины по соседнему резервуару
     */
    private static String resolveMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        try {
            // Both neighbours along the connection axis are checked, the connected side first. The
            // first block whose registry path is in the map wins.
            Direction connected = SteamEngineBlock.getConnectedDirection(state);
            
            // Проверяем соседние блоки с обеих сторон по направлению подключения
            BlockPos[] candidates = {pos.relative(connected), pos.relative(connected.getOpposite())};
            for (BlockPos tankPos : candidates) {
                BlockState tankState = level.getBlockState(tankPos);
                Block block = tankState.getBlock();
                
                if (block != null) {
                    var resourceLocation = BuiltInRegistries.BLOCK.getKey(block);
                    String path = resourceLocation.getPath();
                    // Only the registry path is compared, so a block from any namespace with one
                    // of these paths also matches.
                    String material = BLOCK_TO_MATERIAL.get(path);
                    if (material != null) {
                        return material;
                    }
                }
            }
            
            return "default";
        } catch (Exception e) {
            return "default";
        }
    }
}
