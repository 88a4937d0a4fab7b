package com.velsavo.createmorefluidtanks.item;

import com.simibubi.create.content.fluids.tank.FluidTankItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Item of the mod's tanks. It places them as Create's tank item places Create's tanks, joining the tank
 * it is placed against within the tier's limits.
 */
public class MultiTankBlockItem extends FluidTankItem {
    public MultiTankBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
