package com.velsavo.createmorefluidtanks.mixin;

import com.velsavo.createmorefluidtanks.blockEntity.MaterialPipeFluidTransportBehaviour;
import com.simibubi.create.content.fluids.FluidNetwork;
import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to correct pipe flow speed for tiered fluid transport.
 * <p>
 * We scan the network for the slowest pipe and apply its flowMultiplier
 * as a correction factor, so the network never runs faster than the
 * lowest-tier pipe in it.
 */
@Mixin(value = FluidNetwork.class, remap = false)
public class FluidNetworkMixin {

    @Shadow private Level world;
    @Shadow private BlockFace start;
    @Shadow private int pauseBeforePropagation;

    @Unique private int cmft_scanCooldown = 0;
    @Unique private float cmft_cachedFactor = 1.0f;

    /**
     * Scales the second argument of the Math.max(float, float) calls in tick()
     * by the cached correction factor.
     */
    @ModifyArg(method = "tick",
               at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(FF)F"),
               index = 1,
               remap = false)
    private float cmft_correctTransferSpeed(float b) {
        if (cmft_scanCooldown <= 0) {
            // The first call scans, then the next 20 calls reuse the cached factor, so a rescan
            // happens on every 21st call. Every Math.max call inside tick counts, so one tick can
            // use up several calls.
            cmft_scanCooldown = 20;  // Rescan every 20 calls
            cmft_scanNetworkForFactor();
        } else {
            cmft_scanCooldown--;
        }
        // Example: b = 0.5 with a cached factor of 0.25 gives 0.125. The factor stays 1.0 until a
        // scan finds a material pipe.
        return b * cmft_cachedFactor;
    }

    @Unique
    private void cmft_scanNetworkForFactor() {
        // With no world or start, the previous cached factor is kept unchanged.
        if (world == null || start == null)
            return;

        int baseRange = FluidPropagator.getPumpRange();
        // Float.MAX_VALUE means no material pipe has been found yet; it becomes 1.0 at the end.
        float minFactor = Float.MAX_VALUE;

        // BFS through all connected pipes (up to pump range distance)
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        Map<BlockPos, Integer> distances = new HashMap<>();

        BlockPos startPos = start.getPos();
        queue.add(startPos);
        distances.put(startPos, 0);

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // Guards against processing the same position twice.
            if (!visited.add(pos))
                continue;
            if (!world.isLoaded(pos))
                continue;

            int dist = distances.get(pos);
            FluidTransportBehaviour pipe = FluidPropagator.getPipe(world, pos);
            if (pipe == null)
                continue;

            // Check if this pipe has a custom flow multiplier
            if (pipe instanceof MaterialPipeFluidTransportBehaviour matPipe) {
                if (matPipe.flowMultiplier < minFactor) {
                    minFactor = matPipe.flowMultiplier;
                }
            }

            // Pipes at exactly pump range still count toward the factor but are not expanded, so
            // the scan stops baseRange steps from start.
            if (dist >= baseRange)
                continue;

            BlockState state = world.getBlockState(pos);
            for (Direction face : FluidPropagator.getPipeConnections(state, pipe)) {
                BlockPos next = pos.relative(face);
                // The distances check queues each position once, keeping the first (shortest) BFS
                // distance.
                if (!visited.contains(next) && world.isLoaded(next) && !distances.containsKey(next)) {
                    distances.put(next, dist + 1);
                    queue.add(next);
                }
            }
        }

        // Example: pipes with multipliers 0.5 and 2.0 give 0.5. A network with no material pipes
        // gives 1.0.
        cmft_cachedFactor = (minFactor < Float.MAX_VALUE) ? minFactor : 1.0f;
    }

    /**
     * Reset pauseBeforePropagation to 0 at the end of reset().
     */
    @Inject(method = "reset", at = @At("TAIL"))
    private void onResetTail(CallbackInfo ci) {
        // Allow immediate propagation check
        pauseBeforePropagation = 0;
    }
}
