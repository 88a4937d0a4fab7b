// Stand-in for Create's BlockEntityBehaviour: a part of a smart block entity, found by its type.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public abstract class BlockEntityBehaviour {
	public SmartBlockEntity blockEntity;

	public BlockEntityBehaviour(SmartBlockEntity be) {
		this.blockEntity = be;
	}

	public abstract BehaviourType<?> getType();

	public static <T extends BlockEntityBehaviour> T get(BlockGetter reader, BlockPos pos, BehaviourType<T> type) {
		return reader.getBlockEntity(pos) instanceof SmartBlockEntity be ? be.getBehaviour(type) : null;
	}
}
