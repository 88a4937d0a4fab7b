/*
 * Creates a gauge and a dial partial model for each of the five materials when the class
 * initializes, and keeps them in an immutable map keyed by material name.
 */
package com.velsavo.createmorefluidtanks.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModPartialModels {
    public record GaugeModels(PartialModel gauge, PartialModel dial) {}

    public static final Map<String, GaugeModels> GAUGE_MODELS = Map.of(
        "brass", makeGauge("brass"),
        "silver", makeGauge("silver"),
        "sturdy", makeGauge("sturdy"),
        "rose_gold", makeGauge("rose_gold"),
        "amethyst", makeGauge("amethyst")
    );

    private static GaugeModels makeGauge(String material) {
        PartialModel gauge = PartialModel.of(ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", "block/" + material + "_boiler_gauge"));
        PartialModel dial = PartialModel.of(ResourceLocation.fromNamespaceAndPath("create_more_fluid_tanks", "block/" + material + "_boiler_gauge_dial"));
        return new GaugeModels(gauge, dial);
    }

    /**
     * Calling this loads the class, which runs the GAUGE_MODELS initializer and creates every
     * partial.
     */
    public static void init() {
    }
}
