/*
 * Loads the mod, then builds tanks in fresh levels for the tests. Ids are resolved to blocks, a
 * width × width × height box of tank blocks is placed with connectivity held back, and the
 * controller of the result is returned. click wraps a block face in a use context for item and
 * wrench calls. level and block call start themselves, so callers need not start the mod first.
 */
package com.velsavo.createmorefluidtanks;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/** Starts the mod as a client, as the stand-in loader does, and builds in a fresh level. */
public final class TestWorld {
    public static StandInLoader start() {
        return StandInLoader.load(Dist.CLIENT);
    }

    public static Level level() {
        start();
        return new Level(false);
    }

    public static Block block(String id) {
        start();
        // Ids without a colon get the mod's namespace, so both brass_fluid_tank and
        // create:fluid_tank resolve.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id.contains(":") ? id : CreateMoreFluidTanks.MOD_ID + ":" + id));
    }

    public static void set(Level level, BlockPos pos, BlockState state) {
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(pos, state, 3);
    }

    /** Places a width × width × height box; connectivity is suppressed until the last block. */
    public static FluidTankBlockEntity tank(Level level, BlockPos origin, String id, int width, int height) {
        Block block = block(id);
        CreateMoreFluidTanks.suppressConnectivityUpdates.set(true);
        try {
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    for (int z = 0; z < width; z++)
                        if (x + y + z > 0)
                            set(level, origin.offset(x, y, z), block.defaultBlockState());
        } finally {
            CreateMoreFluidTanks.suppressConnectivityUpdates.set(false);
        }
        set(level, origin, block.defaultBlockState());
        return controller(level, origin);
    }

    public static FluidTankBlockEntity controller(Level level, BlockPos pos) {
        // Throws if no tank block entity stands at pos: a ClassCastException for another block
        // entity, a NullPointerException for none.
        return ((FluidTankBlockEntity) level.getBlockEntity(pos)).getControllerBE();
    }

    public static UseOnContext click(Level level, BlockPos pos, Direction face, ItemStack stack) {
        // There is no player, and the hit is at the world origin on the outside of the face; only
        // pos, face and stack vary.
        return new UseOnContext(level, null, InteractionHand.MAIN_HAND, stack, new BlockHitResult(Vec3.ZERO, face, pos, false));
    }
}
