// Stand-in for Minecraft's PipeBlock: a block connected or not on each of its six sides.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PipeBlock extends Block {
	public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = new EnumMap<>(Direction.class);

	static {
		for (Direction d : Direction.values())
			PROPERTY_BY_DIRECTION.put(d, BooleanProperty.create(d.getName()));
	}

	public PipeBlock(Properties properties) {
		super(properties);
	}

	/**
	 * Adds all six sides here; Minecraft's PipeBlock leaves adding them to its subclasses.
	 */
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		for (Direction d : Direction.values())
			builder.add(PROPERTY_BY_DIRECTION.get(d));
	}
}
