// Stand-in for Create's BracketedBlockEntityBehaviour: a bracket a block may take, if its state allows.
package com.simibubi.create.content.decoration.bracket;

import java.util.function.Predicate;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.level.block.state.BlockState;

public class BracketedBlockEntityBehaviour extends BlockEntityBehaviour {
	public static final BehaviourType<BracketedBlockEntityBehaviour> TYPE = new BehaviourType<>();

	private final Predicate<BlockState> pred;
	/**
	 * The bracket lives only in this field: this stub neither writes it to NBT nor reads it back,
	 * while Create's behaviour saves it.
	 */
	private BlockState bracket;

	public BracketedBlockEntityBehaviour(SmartBlockEntity be) {
		this(be, state -> true);
	}

	public BracketedBlockEntityBehaviour(SmartBlockEntity be, Predicate<BlockState> pred) {
		super(be);
		this.pred = pred;
	}

	public boolean canHaveBracket() {
		return pred.test(blockEntity.getBlockState());
	}

	/** A block that cannot have a bracket refuses it. */
	public void applyBracket(BlockState state) {
		if (canHaveBracket())
			bracket = state;
	}

	public boolean isBracketPresent() {
		return bracket != null;
	}

	public BlockState getBracket() {
		return bracket;
	}

	public void removeBracket(boolean inOnePiece) {
		bracket = null;
		blockEntity.notifyUpdate();
	}

	@Override
	public BehaviourType<?> getType() {
		return TYPE;
	}
}
