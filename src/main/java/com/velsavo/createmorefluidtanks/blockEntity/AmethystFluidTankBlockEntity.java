/*
 * Implements a larger Create fluid tank: a multiblock up to 21 blocks wide and 256 tall, whose
 * per-block capacity is the inherited capacity multiplier times 8, read through LongFluidTank so
 * that totals can exceed the int range. The controller recomputes capacity from the block count on
 * a resize and on each NBT read, and drains any excess each time. The three cmft_last fields let
 * onFluidStackChanged skip the full lighting refresh, and applyFluidTankSize resets one of them to
 * force that refresh. The fluid capability and the goggle tooltip both resolve through the
 * controller, and the tooltip reads the capability registered here.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.accessor.GlassStateAccessor;
import com.velsavo.createmorefluidtanks.api.LongFluidTank;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.utility.CreateLang;

import java.text.DecimalFormatSymbols;
import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class AmethystFluidTankBlockEntity extends FluidTankBlockEntity {

    // Maximum size for the amethyst tank
    private static final int MAX_TANK_SIZE = 21;
    // Capacity multiplier for each block in amethyst tank
    private static final int CAPACITY_MULTIPLIER = 8;
    /**
     * Handed to ModBoilerData by both constructors, which assign a new boiler over the inherited
     * field.
     */
    private static final float HEAT_MULTIPLIER = 0.4f;

    // Last applied luminosity, direction and lit rows, used to skip the full base update
    // when none of them changed.
    private int cmft_lastLuminosity = -1;
    private boolean cmft_lastReversed = false;
    /**
     * The computed row count is at least 1, so -1 never matches and the first fluid change always
     * takes the full path.
     */
    private int cmft_lastLitRows = -1;

    /**
     * A controller exposes its boiler handler while the boiler is active, and otherwise its own
     * tank inventory. Other blocks forward to their controller, and a block with no controller
     * gets an empty FluidTank of capacity 0.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntityTypes.AMETHYST_FLUID_TANK.get(),
                (blockEntity, context) -> {
                    AmethystFluidTankBlockEntity be = (AmethystFluidTankBlockEntity) blockEntity;
                    if (be.isController()) {
                        if (be.boiler.isActive()) return be.boiler.createHandler();
                        return be.getTankInventory();
                    } else {
                        FluidTankBlockEntity controller = be.getControllerBE();
                        if (controller != null) {
                            if (controller.boiler.isActive()) return controller.boiler.createHandler();
                            return controller.getTankInventory();
                        }
                        return new FluidTank(0);
                    }
                }
        );
    }

    public AmethystFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The unchecked cast only satisfies the superclass's generic parameter.
        super((BlockEntityType<FluidTankBlockEntity>) type, pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    public AmethystFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.AMETHYST_FLUID_TANK.get(), pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    public int getMaxWidth() {
        return MAX_TANK_SIZE;
    }

    /**
     * This is static so it can be read without an instance; getMaxLength returns it for the Y axis
     * and ignores the width argument.
     */
    public static int maxHeight() {
        return 256;
    }

    public int getMaxLength(Direction.Axis axis, int width) {
        if (axis == Direction.Axis.Y)
            return maxHeight();
        return getMaxWidth();
    }

    /**
     * For example, if the inherited multiplier were 1000, each block would hold 8000 mB; the
     * static twin below gives the same number without an instance.
     */
    public int getPerBlockCapacity() {
        return getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    public static int getStaticPerBlockCapacity() {
        return getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    protected SmartFluidTank createInventory() {
        // The inventory starts at one block's capacity, and applyFluidTankSize and read resize it
        // to the whole multiblock.
        return new SmartFluidTank(getPerBlockCapacity(), this::onFluidStackChanged);
    }

    @Override
    protected void onFluidStackChanged(FluidStack newFluidStack) {
        // Without a level there is nothing to light or sync, so the call does nothing.
        if (!hasLevel()) {
            return;
        }

        // Only run the full base update if luminosity, direction or lit rows actually changed
        FluidType attributes = newFluidStack.getFluid().getFluidType();
        // The light level is scaled down and truncated: 15 becomes 12.5 and then 12.
        int luminosity = (int) (attributes.getLightLevel(newFluidStack) / 1.2f);
        boolean reversed = attributes.isLighterThanAir();
        // Create lights the rows up to the fluid surface, so a fill that moves it needs the
        // refresh.
        int litRows = (int) (getFillState() * height) + 1;

        // With height 10, a fill of 0.35 gives 4 rows and a fill of 0.38 also gives 4, so a fill
        // in that range skips the base update.
        if (luminosity != cmft_lastLuminosity || reversed != cmft_lastReversed || litRows != cmft_lastLitRows) {
            cmft_lastLuminosity = luminosity;
            cmft_lastReversed = reversed;
            cmft_lastLitRows = litRows;
            super.onFluidStackChanged(newFluidStack);
        } else {
            // Unchanged lighting: skip the full update but keep essential operations
            if (!level.isClientSide) {
                setChanged();
                sendData();
            }
            if (isVirtual()) {
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(getFillState()));
                getFluidLevel().chase(getFillState(), .5f, LerpedFloat.Chaser.EXP);
            }
        }
    }

    @Override
    public void applyFluidTankSize(int blocks) {
        // Blocks joined by a resize have no light yet, so the next fluid change takes the full
        // refresh.
        cmft_lastLuminosity = -1;
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        longTank.setActualCapacity((long) blocks * getPerBlockCapacity());
        long overflow = longTank.getActualAmount() - longTank.getActualCapacity();
        if (overflow > 0) {
            // drain takes an int, so the excess is clamped to Integer.MAX_VALUE before draining.
            tankInventory.drain((int) Math.min(overflow, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
        }
        forceFluidLevelUpdate = true;
    }

    /**
     * Every tank index reports one block's capacity, not the multiblock total.
     */
    public int getTankSize(int tank) {
        return getPerBlockCapacity();
    }

    /**
     * The division is done in double so that large long values keep their precision; for example,
     * 32,000 of 64,000 mB gives 0.5. A zero capacity returns 0 instead of dividing by zero.
     */
    public float getFillState() {
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        long amount = longTank.getActualAmount();
        long capacity = longTank.getActualCapacity();
        if (capacity <= 0) return 0.0f;
        return (float) ((double) amount / capacity);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        if (!isController())
            return;
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        longTank.setActualCapacity((long) getTotalTankSize() * getPerBlockCapacity());
        if (longTank.getActualCapacity() < longTank.getActualAmount()) {
            tankInventory.drain((int) Math.min(longTank.getActualAmount() - longTank.getActualCapacity(), Integer.MAX_VALUE),
                    IFluidHandler.FluidAction.EXECUTE);
        }
        if (clientPacket) {
            float fillState = getFillState();
            if (getFluidLevel() == null)
                setFluidLevel(LerpedFloat.linear().startWithValue(fillState));
            getFluidLevel().chase(fillState, .5f, LerpedFloat.Chaser.EXP);
        }
    }

    @Override
    public void setWindows(boolean window) {
        this.window = window;
        // Read the glass state through the accessor mixin
        GlassStateAccessor accessor = (GlassStateAccessor) this;
        int glassState = accessor.getGlassState();
        boolean useSpecialGlass = window && (glassState == 2 || glassState == 3);
        FluidTankBlock.Shape specialShape = null;
        if (useSpecialGlass) {
            // The constant is looked up by name, and Enum.valueOf throws IllegalArgumentException
            // if no constant has that name.
            specialShape = FluidTankBlock.Shape.valueOf(
                glassState == 3 ? "SUPER_GLASS" : "MORE_GLASS");
        }

        for (int yOffset = 0; yOffset < height; yOffset++) {
            for (int xOffset = 0; xOffset < width; xOffset++) {
                for (int zOffset = 0; zOffset < width; zOffset++) {
                    // Only blocks strictly inside on all three axes are skipped. This needs width
                    // above 2, so the top and bottom layers and every side column are always
                    // visited.
                    if (width > 2 && xOffset > 0 && xOffset < width - 1 && zOffset > 0 && zOffset < width - 1
                            && yOffset > 0 && yOffset < height - 1)
                        continue;

                    BlockPos pos = worldPosition.offset(xOffset, yOffset, zOffset);
                    BlockState blockState = level.getBlockState(pos);
                    if (!FluidTankBlock.isTank(blockState))
                        continue;

                    FluidTankBlock.Shape shape;
                    if (useSpecialGlass) {
                        shape = specialShape;
                    } else if (window) {
                        if (width == 1) {
                            shape = FluidTankBlock.Shape.WINDOW;
                        } else if (width == 2) {
                            // With width 2, each column is a corner and gets the window shape for
                            // its own corner.
                            if (xOffset == 0 && zOffset == 0)
                                shape = FluidTankBlock.Shape.WINDOW_NW;
                            else if (xOffset == 0 && zOffset == 1)
                                shape = FluidTankBlock.Shape.WINDOW_SW;
                            else if (xOffset == 1 && zOffset == 0)
                                shape = FluidTankBlock.Shape.WINDOW_NE;
                            else
                                shape = FluidTankBlock.Shape.WINDOW_SE;
                        } else {
                            // This works out the length of the centred window run on each side.
                            // Width 5 gives round(1.67)=2 plus round(1.0)=1, so 3, and a start of
                            // 1, which windows offsets 1 to 3. Width 4 gives 1 plus round(0.5)=1,
                            // so 2, with a start of 1. Width 3 gives 1, with a start of 1.
                            int perSide = Math.round(width / 3.0f) + Math.round((width % 3) / 2.0f);
                            int start = (width - perSide) / 2;
                            boolean onNorth = zOffset == 0 && xOffset >= start && xOffset < start + perSide;
                            boolean onSouth = zOffset == width - 1 && xOffset >= start && xOffset < start + perSide;
                            boolean onWest = xOffset == 0 && zOffset >= start && zOffset < start + perSide;
                            boolean onEast = xOffset == width - 1 && zOffset >= start && zOffset < start + perSide;

                            if (onNorth || onSouth || onWest || onEast) {
                                shape = FluidTankBlock.Shape.WINDOW;
                            } else {
                                shape = FluidTankBlock.Shape.PLAIN;
                            }
                        }
                    } else {
                        shape = FluidTankBlock.Shape.PLAIN;
                    }

                    FluidTankBlock.Shape currentShape = blockState.getValue(FluidTankBlock.SHAPE);
                    // Only blocks whose shape actually changes are rewritten, which avoids
                    // needless block and light updates.
                    if (currentShape != shape) {
                        // Flags 22 are 2|4|16: send the change to clients, skip the re-render, and
                        // skip neighbour shape updates. The light at the position is then
                        // rechecked because the shape changed.
                        level.setBlock(pos, blockState.setValue(FluidTankBlock.SHAPE, shape), 22);
                        level.getChunkSource().getLightEngine().checkBlock(pos);
                    }
                }
            }
        }
        // A single sync is sent after the whole shell has been updated.
        sendData();
    }

    /**
     * Amounts of 10,000,000 mB and above are shown in buckets with up to three decimals, with
     * trailing zeros and a dangling locale decimal separator removed. So 12,345,000 gives "12,345
     * B" and 12,345,600 gives "12,345.6 B", while 9,999,999 stays "9,999,999 mB".
     */
    private static String fmt(long mb) {
        if (mb >= 10_000_000) {
            String s = String.format("%,.3f", mb / 1000.0);
            s = s.replaceAll("0+$", "")
                    .replaceAll("\\Q" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "\\E$", "");
            return s + " B";
        }
        return String.format("%,d", mb) + " mB";
    }

    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // A block with no controller adds nothing, and a boiler tooltip takes precedence over the
        // fluid lines.
        FluidTankBlockEntity controllerBE = getControllerBE();
        if (controllerBE == null) return false;
        if (controllerBE.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, controllerBE.getTotalTankSize())) return true;

        // Querying the capability at the controller goes through the provider registered above, so
        // the tooltip sees the same handler as pipes do.
        IFluidHandler handler = level.getCapability(
                Capabilities.FluidHandler.BLOCK,
                controllerBE.getBlockPos(), null);
        if (handler != null && handler.getTanks() != 0) {
            // A LongFluidTank handler supplies long amounts, and any other handler falls back to
            // the int values of tank 0.
            boolean isLong = handler instanceof LongFluidTank;
            long actualAmount = isLong ? ((LongFluidTank) handler).getActualAmount() : handler.getFluidInTank(0).getAmount();
            long actualCapacity = isLong ? ((LongFluidTank) handler).getActualCapacity() : handler.getTankCapacity(0);
            FluidStack fluidStack = handler.getFluidInTank(0);

            CreateLang.translate("gui.goggles.fluid_container").forGoggles(tooltip);

            // An empty tank shows only its capacity. A filled tank shows the fluid name and
            // "amount / capacity".
            if (!fluidStack.isEmpty()) {
                CreateLang.fluidName(fluidStack)
                        .style(ChatFormatting.GRAY)
                        .forGoggles(tooltip, 1);
                CreateLang.builder()
                        .add(Component.literal(fmt(actualAmount)).withStyle(ChatFormatting.GOLD))
                        .text(ChatFormatting.GRAY, " / ")
                        .add(Component.literal(fmt(actualCapacity)).withStyle(ChatFormatting.DARK_GRAY))
                        .forGoggles(tooltip, 1);
            } else {
                CreateLang.translate("gui.goggles.fluid_container.capacity")
                        .add(Component.literal(fmt(actualCapacity)).withStyle(ChatFormatting.GOLD))
                        .style(ChatFormatting.GRAY)
                        .forGoggles(tooltip, 1);
            }
            // The method returns true only when it has added lines.
            return true;
        }
        return false;
    }
}
