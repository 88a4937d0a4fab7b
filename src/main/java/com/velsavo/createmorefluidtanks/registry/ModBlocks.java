/*
 * Declares five fluid tank blocks and five cosmetic fluid pipe blocks on one deferred block
 * register. Their properties come from two small helpers that differ only in forceSolidOff. Each
 * tank has its own block subclass, while all pipes share CosmeticFluidPipeBlock and receive a
 * supplier for their block entity type from ModBlockEntityTypes. ModBlockEntityTypes and ModItems
 * call get() on these holders, so the blocks must be registered before those registries build
 * their entries.
 */
package com.velsavo.createmorefluidtanks.registry;

import com.velsavo.createmorefluidtanks.block.AmethystFluidTankBlock;
import com.velsavo.createmorefluidtanks.block.BrassFluidTankBlock;
import com.velsavo.createmorefluidtanks.block.CosmeticFluidPipeBlock;
import com.velsavo.createmorefluidtanks.block.RoseGoldFluidTankBlock;
import com.velsavo.createmorefluidtanks.block.SilverFluidTankBlock;
import com.velsavo.createmorefluidtanks.block.SturdyFluidTankBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("create_more_fluid_tanks");

    /**
     * Builds the shared tank properties. strength sets hardness first and then blast resistance.
     * noOcclusion stops the block from hiding its neighbours' faces. requiresCorrectToolForDrops
     * means breaking a tank with the wrong tool yields no drop.
     */
    private static BlockBehaviour.Properties tankProps(MapColor color, float strength, float resistance, SoundType sound) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .strength(strength, resistance)
                .sound(sound)
                .noOcclusion()
                .requiresCorrectToolForDrops();
    }

    /**
     * Matches tankProps except for forceSolidOff, so a pipe's block state is never reported as
     * solid, whatever its shape.
     */
    private static BlockBehaviour.Properties pipeProps(MapColor color, float strength, float resistance, SoundType sound) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .strength(strength, resistance)
                .sound(sound)
                .noOcclusion()
                .forceSolidOff()
                .requiresCorrectToolForDrops();
    }

    // === Fluid tanks ===

    public static final DeferredBlock<BrassFluidTankBlock> BRASS_FLUID_TANK =
            BLOCKS.register("brass_fluid_tank", () -> new BrassFluidTankBlock(
                    tankProps(MapColor.GOLD, 5f, 6f, SoundType.METAL)));

    /**
     * Sturdy uses 8 hardness and 12 blast resistance, against 5 and 6 for brass. Each metal pipe
     * below reuses the same pair as its matching tank.
     */
    public static final DeferredBlock<SturdyFluidTankBlock> STURDY_FLUID_TANK =
            BLOCKS.register("sturdy_fluid_tank", () -> new SturdyFluidTankBlock(
                    tankProps(MapColor.METAL, 8f, 12f, SoundType.METAL)));

    public static final DeferredBlock<RoseGoldFluidTankBlock> ROSE_GOLD_FLUID_TANK =
            BLOCKS.register("rose_gold_fluid_tank", () -> new RoseGoldFluidTankBlock(
                    tankProps(MapColor.COLOR_PINK, 10f, 15f, SoundType.METAL)));

    public static final DeferredBlock<SilverFluidTankBlock> SILVER_FLUID_TANK =
            BLOCKS.register("silver_fluid_tank", () -> new SilverFluidTankBlock(
                    tankProps(MapColor.SNOW, 6f, 8f, SoundType.METAL)));

    /**
     * Amethyst is the hardest tank, at 15 hardness and 25 resistance, and it is the only tank with
     * the amethyst sound.
     */
    public static final DeferredBlock<AmethystFluidTankBlock> AMETHYST_FLUID_TANK =
            BLOCKS.register("amethyst_fluid_tank", () -> new AmethystFluidTankBlock(
                    tankProps(MapColor.COLOR_PURPLE, 15f, 25f, SoundType.AMETHYST)));

    // === Cosmetic fluid pipes ===

    public static final DeferredBlock<CosmeticFluidPipeBlock> BRASS_FLUID_PIPE =
            BLOCKS.register("brass_fluid_pipe", () -> new CosmeticFluidPipeBlock(
                    pipeProps(MapColor.GOLD, 5f, 6f, SoundType.METAL),
                    () -> ModBlockEntityTypes.BRASS_FLUID_PIPE.get()));

    /**
     * The block entity type is passed as a supplier because ModBlockEntityTypes builds each type
     * from this block. Resolving it eagerly would need the type before its block exists.
     */
    public static final DeferredBlock<CosmeticFluidPipeBlock> SILVER_FLUID_PIPE =
            BLOCKS.register("silver_fluid_pipe", () -> new CosmeticFluidPipeBlock(
                    pipeProps(MapColor.SNOW, 5f, 6f, SoundType.METAL),
                    () -> ModBlockEntityTypes.SILVER_FLUID_PIPE.get()));

    /**
     * Each pipe's entity type lambda reads its own ModBlockEntityTypes field, because each type's
     * valid-block set holds only its matching pipe block; pointing a pipe at another pipe's type
     * would pair it with a type that does not list it.
     */
    public static final DeferredBlock<CosmeticFluidPipeBlock> STURDY_FLUID_PIPE =
            BLOCKS.register("sturdy_fluid_pipe", () -> new CosmeticFluidPipeBlock(
                    pipeProps(MapColor.METAL, 8f, 12f, SoundType.METAL),
                    () -> ModBlockEntityTypes.STURDY_FLUID_PIPE.get()));

    public static final DeferredBlock<CosmeticFluidPipeBlock> ROSE_GOLD_FLUID_PIPE =
            BLOCKS.register("rose_gold_fluid_pipe", () -> new CosmeticFluidPipeBlock(
                    pipeProps(MapColor.COLOR_PINK, 10f, 15f, SoundType.METAL),
                    () -> ModBlockEntityTypes.ROSE_GOLD_FLUID_PIPE.get()));

    /**
     * The amethyst pipe keeps its tank's purple map colour and amethyst sound, but takes the rose
     * gold pipe's strength of 10 hardness and 15 resistance rather than the amethyst tank's 15 and
     * 25.
     */
    public static final DeferredBlock<CosmeticFluidPipeBlock> AMETHYST_FLUID_PIPE =
            BLOCKS.register("amethyst_fluid_pipe", () -> new CosmeticFluidPipeBlock(
                    pipeProps(MapColor.COLOR_PURPLE, 10f, 15f, SoundType.AMETHYST),
                    () -> ModBlockEntityTypes.AMETHYST_FLUID_PIPE.get()));
}
