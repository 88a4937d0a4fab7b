/*
 * Block entity for a fluid tank variant that scales Create's tank: each block holds three times
 * Create's per-block capacity, structures reach 9 wide and 50 tall, and the boiler is built with a
 * 1.25 heat multiplier. Amounts and capacities are kept as longs through the LongFluidTank view of
 * tankInventory. applyFluidTankSize and read set the total capacity to block count times per-block
 * capacity and drain any excess. getFillState and the goggle tooltip read those long values.
 * onFluidStackChanged caches the last light inputs so that only a change in them reaches Create's
 * full refresh. getFluidHandler sends capability queries from any member block to the controller.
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

/**
 * BE твёрдого резервуара: увеличенная ёмкость на блок, размеры структуры
 * и длинные (long) значения объёма в подсказке.
 */
public class SturdyFluidTankBlockEntity extends FluidTankBlockEntity {

    // Максимальная ширина структуры
    private static final int MAX_TANK_SIZE = 9;

    // Множитель ёмкости на блок относительно FluidTankBlockEntity.getCapacityMultiplier()
    private static final int CAPACITY_MULTIPLIER = 3;

    // Множитель нагрева бойлера
    private static final float HEAT_MULTIPLIER = 1.25F;

    /**
     * Must be called from a RegisterCapabilitiesEvent listener. It exposes the block fluid handler
     * for STURDY_FLUID_TANK block entities through getFluidHandler.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntityTypes.STURDY_FLUID_TANK.get(),
                (be, context) -> getFluidHandler((SturdyFluidTankBlockEntity) be, context));
    }

    /**
     * Both constructors replace the inherited boiler with a ModBoilerData built from
     * HEAT_MULTIPLIER, so every instance gets it whichever constructor creates it.
     */
    public SturdyFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    public SturdyFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.STURDY_FLUID_TANK.get(), pos, state);
        this.boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    // ---- размерность структуры ----

    @Override
    public int getMaxWidth() {
        return MAX_TANK_SIZE;
    }

    public static int maxHeight() {
        return 50;
    }

    @Override
    public int getMaxLength(Direction.Axis axis, int width) {
        // The width argument is unused: the Y axis is capped at 50 blocks and both horizontal axes
        // at 9.
        return axis == Direction.Axis.Y ? maxHeight() : getMaxWidth();
    }

    public int getPerBlockCapacity() {
        return getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    /**
     * Gives the same value as getPerBlockCapacity, because both use the static
     * FluidTankBlockEntity.getCapacityMultiplier(). It can be called where no instance exists.
     */
    public static int getStaticPerBlockCapacity() {
        return FluidTankBlockEntity.getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    @Override
    protected SmartFluidTank createInventory() {
        // The tank starts at one block's capacity; applyFluidTankSize and read later set the
        // capacity for the whole structure.
        return new SmartFluidTank(getPerBlockCapacity(), this::onFluidStackChanged);
    }

    // Последние параметры освещения жидкости, чтобы не пересчитывать свет без нужды
    private int cmft_lastLuminosity = -1;
    /**
     * The -1 start of the lit-row count never matches a computed count, which is at least 1 for a
     * non-negative fill. So the first change takes the full path.
     */
    private boolean cmft_lastReversed = false;
    private int cmft_lastLitRows = -1;

    @Override
    protected void onFluidStackChanged(FluidStack newFluidStack) {
        if (!hasLevel()) return;

        FluidType attributes = newFluidStack.getFluid().getFluidType();
        // The light level is divided by 1.2 and truncated, e.g. 15 gives 12. Light levels that
        // truncate to the same value share the fast path.
        int luminosity = (int) (attributes.getLightLevel(newFluidStack) / 1.2f);
        boolean reversed = attributes.isLighterThanAir();
        // Create lights the rows up to the fluid surface, so a fill that moves it needs the
        // refresh.
        int litRows = (int) (getFillState() * height) + 1;

        // Свет, направление и освещённые ряды не изменились — только синхронизация и уровень заполнения
        if (luminosity == cmft_lastLuminosity && reversed == cmft_lastReversed && litRows == cmft_lastLitRows) {
            // Fast path: the state is still saved and sent to clients, and only the lighting work
            // in super is skipped. Example key: a half-full tank 4 blocks high has litRows
            // (int)(0.5*4)+1 = 3, and any fill from 0.5 to just under 0.75 keeps it at 3.
            if (!level.isClientSide) {
                setChanged();
                sendData();
            }
            // Virtual instances animate their own displayed fill: the LerpedFloat is created at
            // the current fill on first use, then chases the new fill exponentially at speed 0.5.
            if (isVirtual()) {
                if (getFluidLevel() == null)
                    setFluidLevel(
                            LerpedFloat.linear()
                                    .startWithValue(getFillState())
                );
                getFluidLevel().chase(getFillState(), 0.5, LerpedFloat.Chaser.EXP);
            }
        } else {
            // The new key is stored before delegating, so the next change with equal light inputs
            // takes the fast path.
            cmft_lastLuminosity = luminosity;
            cmft_lastReversed = reversed;
            cmft_lastLitRows = litRows;
            super.onFluidStackChanged(newFluidStack);
        }
    }
    @Override
    public void applyFluidTankSize(int blocks) {
        // Blocks joined by a resize have no light yet, so the next fluid change takes the full
        // refresh.
        cmft_lastLuminosity = -1;
        // Requires tankInventory to implement LongFluidTank. The capacity is computed as a long,
        // e.g. 8 blocks at 24,000 mB give 192,000 mB.
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        longTank.setActualCapacity((long) blocks * getPerBlockCapacity());
        
        // Обрезаем текущее содержимое, если оно не влезает в новую ёмкость
        long overflow = longTank.getActualAmount() - longTank.getActualCapacity();
        // drain takes an int, so the excess is clamped to Integer.MAX_VALUE. For example, 200,000
        // mB in a 192,000 mB tank drains 8,000 mB.
        if (overflow > 0)
            tankInventory.drain((int) Math.min(overflow, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
            
        forceFluidLevelUpdate = true;
    }

    @Override
    public int getTankSize(int tank) {
        // Returns one block's capacity for any tank index, not the structure total held in
        // LongFluidTank.
        return getPerBlockCapacity();
    }

    @Override
    public float getFillState() {
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        long amount = longTank.getActualAmount();
        long capacity = longTank.getActualCapacity();
        // A zero or negative capacity yields 0 instead of dividing by zero. Otherwise the ratio is
        // taken in double, e.g. 96,000 of 192,000 gives 0.5.
        if (capacity <= 0) return 0;
        return (float) ((double) amount / capacity);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);

        // Only the controller recomputes the long capacity, from getTotalTankSize after
        // super.read. Any excess is drained the same way as in applyFluidTankSize.
        if (isController()) {
            LongFluidTank longTank = (LongFluidTank) tankInventory;

            // Пересчитываем ёмкость по размеру структуры и обрезаем излишек
            longTank.setActualCapacity((long) getTotalTankSize() * getPerBlockCapacity());
            if (longTank.getActualCapacity() < longTank.getActualAmount())
                tankInventory.drain((int) Math.min(longTank.getActualAmount() - longTank.getActualCapacity(), Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);

            // On client packets, the displayed level is created at the loaded fill if it is
            // absent, then chases that fill exponentially.
            if (clientPacket) {
                float fillState = getFillState();
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(fillState));
                getFluidLevel().chase(fillState, 0.5, LerpedFloat.Chaser.EXP);
            }
        }
    }

    @Override
    public void setWindows(boolean window) {
        this.window = window;
        // Requires this instance to implement GlassStateAccessor. State 3 gives every visited
        // block SUPER_GLASS and state 2 gives MORE_GLASS; other states use the window layout
        // below. valueOf throws IllegalArgumentException if Shape lacks that constant.
        int glassState = ((GlassStateAccessor)this).getGlassState(); 
        boolean useSpecialGlass = window && (glassState == 2 || glassState == 3);
        FluidTankBlock.Shape specialShape = useSpecialGlass 
                ? FluidTankBlock.Shape.valueOf(glassState == 3 ? "SUPER_GLASS" : "MORE_GLASS") : null;

        for (int yOffset = 0; yOffset < height; yOffset++) {
            for (int xOffset = 0; xOffset < width; xOffset++) {
                for (int zOffset = 0; zOffset < width; zOffset++) {

                    // For widths above 2, interior columns are skipped on every layer except the
                    // top and bottom, so only the outer shell is updated.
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
                        if (width == 1)
                            shape = FluidTankBlock.Shape.WINDOW;
                        else if (width == 2) {
                            if (xOffset == 0 && zOffset == 0)
                                shape = FluidTankBlock.Shape.WINDOW_NW;
                            else if (xOffset == 0 && zOffset == 1)
                                shape = FluidTankBlock.Shape.WINDOW_SW;
                            else if (xOffset == 1 && zOffset == 0)
                                shape = FluidTankBlock.Shape.WINDOW_NE;
                            else
                                shape = FluidTankBlock.Shape.WINDOW_SE;
                        } else {
                            // Each side gets a centred run of windows. Width 3 gives 1 starting at
                            // offset 1, width 4 gives 1+1=2 starting at 1, width 5 gives 2+1=3
                            // starting at 1, and width 9 gives 3 starting at 3.
                            int perSide = Math.round(width / 3f) + Math.round((width % 3) / 2f);
                            int start = (width - perSide) / 2;
                            boolean onNorth = zOffset == 0 && xOffset >= start && xOffset < start + perSide;
                            boolean onSouth = zOffset == width - 1 && xOffset >= start && xOffset < start + perSide;
                            boolean onWest = xOffset == 0 && zOffset >= start && zOffset < start + perSide;
                            boolean onEast = xOffset == width - 1 && zOffset >= start && zOffset < start + perSide;
                            if (onNorth || onSouth || onWest || onEast)
                                shape = FluidTankBlock.Shape.WINDOW;
                            else
                                shape = FluidTankBlock.Shape.PLAIN;
                        }
                    } else {
                        shape = FluidTankBlock.Shape.PLAIN;
                    }

                    FluidTankBlock.Shape current = blockState.getValue(FluidTankBlock.SHAPE);
                    // Only changed shapes are written, and each write is followed by a light
                    // recheck at that position.
                    if (current != shape) {
                        level.setBlock(pos, blockState.setValue(FluidTankBlock.SHAPE, shape), 22);
                        level.getChunkSource().getLightEngine().checkBlock(pos);
                    }
                }
            }
        }
        // Clients are synced once, after all shapes are set.
        sendData();
    }

    /**
     * Компактное форматирование количества мб: <10 млн — полные числа
     * («1 000 / 5 000 mB»), иначе в бакетах (B) — до 3 знаков после
     * запятой, лишние нули обрезаются.
     */
    private static String fmt(long mb) {
        // String.format and DecimalFormatSymbols both use the default format locale, so the
        // separator that is stripped matches the printed one. For example, 12,500,000 mB prints as
        // 12,500.000, loses its zeros, then its separator: 12,500 B. Zero stripping stops at the
        // separator, so integer zeros remain.
        if (mb >= 10_000_000L) {
            String s = String.format("%,.3f", mb / 1000.0);
            return s.replaceAll("0+$", "")
                    .replaceAll("\\Q" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "\\E$", "") + " B";
        }
        // Below 10,000,000 the exact grouped count is printed, e.g. 5000 as 5,000 mB in an English
        // locale.
        return String.format("%,d", mb) + " mB";
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        FluidTankBlockEntity controllerBE = this.getControllerBE();
        // Without a resolved controller, no tooltip lines are added.
        if (controllerBE == null) return false;

        // Информация бойлера выводится первой и заменяет блок жидкости
        if (controllerBE.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, controllerBE.getTotalTankSize()))
            return true;

        // The handler is fetched through the capability system at the controller's position, with
        // no side, rather than read from tankInventory.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, controllerBE.getBlockPos(), null);
        if (handler == null || handler.getTanks() == 0) return false;

        // LongFluidTank handlers give amounts beyond int range; other handlers fall back to the
        // int values of tank 0.
        boolean isLong = handler instanceof LongFluidTank;
        long actualAmount = isLong
                ? ((LongFluidTank) handler).getActualAmount()
                : handler.getFluidInTank(0).getAmount();
        long actualCapacity = isLong
                ? ((LongFluidTank) handler).getActualCapacity()
                : handler.getTankCapacity(0);

        FluidStack fluidStack = handler.getFluidInTank(0);

        CreateLang.translate("gui.goggles.fluid_container").forGoggles(tooltip);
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

        return true;
    }

    // Обработчик жидкости берётся у контроллера (или бойлера), иначе пустой бак
    private static IFluidHandler getFluidHandler(SturdyFluidTankBlockEntity be, Direction context) {
        // The side is ignored. An unlinked block gets a zero-capacity FluidTank rather than null.
        if (be.isController()) {
            if (be.boiler.isActive())
                return be.boiler.createHandler();
            return be.getTankInventory();
        }
        FluidTankBlockEntity controller = be.getControllerBE();
        if (controller != null) {
            if (controller.boiler.isActive())
                return controller.boiler.createHandler();
            return controller.getTankInventory();
        }
        return new FluidTank(0);
    }

}
