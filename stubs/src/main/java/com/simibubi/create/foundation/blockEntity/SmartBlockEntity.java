// Stand-in for Create's SmartBlockEntity: a block entity made of behaviours, saved through write and read.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.simibubi.create.foundation.advancement.CreateAdvancement;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
	private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new HashMap<>();

	public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
		List<BlockEntityBehaviour> list = new ArrayList<>();
		addBehaviours(list);
		for (BlockEntityBehaviour behaviour : list)
			behaviours.put(behaviour.getType(), behaviour);
	}

	public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

	/** Advancements are not kept by the stand-in host. */
	public void registerAwardables(List<BlockEntityBehaviour> behaviours, CreateAdvancement... advancements) {
	}

	@SuppressWarnings("unchecked")
	public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
		return (T) behaviours.get(type);
	}

	/**
	 * Saves nothing and hands nothing to the behaviours, unlike Create, where write and read also
	 * store and load each behaviour's data.
	 */
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
	}

	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
	}

	/**
	 * Writes nothing, unlike Create, where writeSafe saves the data that can safely be copied into
	 * schematics.
	 */
	public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		write(tag, registries, false);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		read(tag, registries, false);
	}

	/** The stand-in host has no clients to send data to. */
	public void sendData() {
	}

	public void notifyUpdate() {
		setChanged();
		sendData();
	}

	/** The stand-in host has no virtual (ponder) scenes. */
	public boolean isVirtual() {
		return false;
	}
}
