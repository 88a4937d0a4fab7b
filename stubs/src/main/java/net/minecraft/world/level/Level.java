// Stand-in for Minecraft's Level: holds block states and block entities, places and removes blocks
// (creating block entities, calling onPlace, onRemove and neighbour updates) and answers capabilities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements BlockAndTintGetter {
	private static RecipeManager recipeManager;

	public final boolean isClientSide;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final ChunkSource chunkSource = new ChunkSource();

	public Level(boolean isClientSide) {
		this.isClientSide = isClientSide;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = blockEntities.remove(pos);
		if (be != null)
			be.setRemoved();
	}

	public boolean isLoaded(BlockPos pos) {
		// Reports every position as loaded, while Minecraft answers false where the chunk is not
		// loaded.
		return true;
	}

	/** Flag 1 updates the neighbours; the other flags only matter to a real client. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = getBlockState(pos);
		if (old.equals(state))
			return false;
		if (state.is(Blocks.AIR))
			states.remove(pos);
		else
			states.put(pos, state);
		Block block = state.getBlock();
		if (old.getBlock() != block) {
			old.getBlock().onRemove(old, this, pos, state, false);
			if (block instanceof EntityBlock entityBlock) {
				BlockEntity be = entityBlock.newBlockEntity(pos, state);
				be.setLevel(this);
				blockEntities.put(pos, be);
			}
		} else if (blockEntities.containsKey(pos))
			blockEntities.get(pos).setBlockState(state);
		block.onPlace(state, this, pos, old, false);
		if ((flags & 1) != 0)
			for (Direction d : Direction.values()) {
				BlockPos neighbourPos = pos.relative(d);
				BlockState neighbour = getBlockState(neighbourPos);
				neighbour.getBlock().neighborChanged(neighbour, this, neighbourPos, block, pos, false);
			}
		return true;
	}

	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		// Ignores isMoving, while Minecraft adds the moved-by-piston flag when it is set.
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
		return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
	}

	public ChunkSource getChunkSource() {
		return chunkSource;
	}

	public RecipeManager getRecipeManager() {
		// One recipe manager, built on first call, is shared by every level, while Minecraft's
		// belongs to its server.
		if (recipeManager == null)
			recipeManager = new RecipeManager();
		return recipeManager;
	}
}
