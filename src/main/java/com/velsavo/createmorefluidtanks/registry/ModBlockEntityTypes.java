/*
 * Creates one block entity type for each tank block and each cosmetic pipe block. Each type is
 * bound to exactly one block from ModBlocks and to a constructor reference for its block entity
 * class. Every entry is a lazy supplier on a single deferred register in the
 * create_more_fluid_tanks namespace, so no type exists until that register runs during
 * registration. ModBlocks hands the pipe suppliers back to CosmeticFluidPipeBlock, so the two
 * classes refer to each other only through deferred lookups.
 */
package com.velsavo.createmorefluidtanks.registry;

import com.velsavo.createmorefluidtanks.blockEntity.AmethystFluidPipeBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.AmethystFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.BrassFluidPipeBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.BrassFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.RoseGoldFluidPipeBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.RoseGoldFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SilverFluidPipeBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SilverFluidTankBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SturdyFluidPipeBlockEntity;
import com.velsavo.createmorefluidtanks.blockEntity.SturdyFluidTankBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntityTypes {
    /**
     * Holds every type below. Its entries are built only when the register has been attached to
     * the mod event bus and the block entity type registry fires; before then, calling get() on
     * any field has no value to return.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create_more_fluid_tanks");

    /**
     * The block passed to Builder.of is the only block that may host this entity.
     * ModBlocks.BRASS_FLUID_TANK.get() has to resolve inside this lambda, which works because
     * blocks are registered before block entity types. Passing null to build attaches no data
     * fixer type.
     */
    public static final Supplier<BlockEntityType<BrassFluidTankBlockEntity>> BRASS_FLUID_TANK =
            BLOCK_ENTITY_TYPES.register("brass_fluid_tank", () ->
                    BlockEntityType.Builder.of(BrassFluidTankBlockEntity::new,
                            ModBlocks.BRASS_FLUID_TANK.get()).build(null));

    public static final Supplier<BlockEntityType<SturdyFluidTankBlockEntity>> STURDY_FLUID_TANK =
            BLOCK_ENTITY_TYPES.register("sturdy_fluid_tank", () ->
                    BlockEntityType.Builder.of(SturdyFluidTankBlockEntity::new,
                            ModBlocks.STURDY_FLUID_TANK.get()).build(null));

    public static final Supplier<BlockEntityType<RoseGoldFluidTankBlockEntity>> ROSE_GOLD_FLUID_TANK =
            BLOCK_ENTITY_TYPES.register("rose_gold_fluid_tank", () ->
                    BlockEntityType.Builder.of(RoseGoldFluidTankBlockEntity::new,
                            ModBlocks.ROSE_GOLD_FLUID_TANK.get()).build(null));

    public static final Supplier<BlockEntityType<SilverFluidTankBlockEntity>> SILVER_FLUID_TANK =
            BLOCK_ENTITY_TYPES.register("silver_fluid_tank", () ->
                    BlockEntityType.Builder.of(SilverFluidTankBlockEntity::new,
                            ModBlocks.SILVER_FLUID_TANK.get()).build(null));

    /**
     * The registry names here repeat the block names in ModBlocks one for one, for example
     * amethyst_fluid_tank, so each type's id matches its block's id.
     */
    public static final Supplier<BlockEntityType<AmethystFluidTankBlockEntity>> AMETHYST_FLUID_TANK =
            BLOCK_ENTITY_TYPES.register("amethyst_fluid_tank", () ->
                    BlockEntityType.Builder.of(AmethystFluidTankBlockEntity::new,
                            ModBlocks.AMETHYST_FLUID_TANK.get()).build(null));

    // Cosmetic fluid pipe block entities
    public static final Supplier<BlockEntityType<BrassFluidPipeBlockEntity>> BRASS_FLUID_PIPE =
            BLOCK_ENTITY_TYPES.register("brass_fluid_pipe", () ->
                    BlockEntityType.Builder.of(BrassFluidPipeBlockEntity::new,
                            ModBlocks.BRASS_FLUID_PIPE.get()).build(null));
    /**
     * This type lists only the silver pipe block. Each of the other pipe blocks gets its own type,
     * so no single type is shared across the five pipes.
     */
    public static final Supplier<BlockEntityType<SilverFluidPipeBlockEntity>> SILVER_FLUID_PIPE =
            BLOCK_ENTITY_TYPES.register("silver_fluid_pipe", () ->
                    BlockEntityType.Builder.of(SilverFluidPipeBlockEntity::new,
                            ModBlocks.SILVER_FLUID_PIPE.get()).build(null));
    public static final Supplier<BlockEntityType<SturdyFluidPipeBlockEntity>> STURDY_FLUID_PIPE =
            BLOCK_ENTITY_TYPES.register("sturdy_fluid_pipe", () ->
                    BlockEntityType.Builder.of(SturdyFluidPipeBlockEntity::new,
                            ModBlocks.STURDY_FLUID_PIPE.get()).build(null));
    public static final Supplier<BlockEntityType<RoseGoldFluidPipeBlockEntity>> ROSE_GOLD_FLUID_PIPE =
            BLOCK_ENTITY_TYPES.register("rose_gold_fluid_pipe", () ->
                    BlockEntityType.Builder.of(RoseGoldFluidPipeBlockEntity::new,
                            ModBlocks.ROSE_GOLD_FLUID_PIPE.get()).build(null));
    /**
     * The amethyst pipe closes the list, which makes ten types in all: five tanks and five pipes,
     * each tied to the block with the same registry name.
     */
    public static final Supplier<BlockEntityType<AmethystFluidPipeBlockEntity>> AMETHYST_FLUID_PIPE =
            BLOCK_ENTITY_TYPES.register("amethyst_fluid_pipe", () ->
                    BlockEntityType.Builder.of(AmethystFluidPipeBlockEntity::new,
                            ModBlocks.AMETHYST_FLUID_PIPE.get()).build(null));
}
