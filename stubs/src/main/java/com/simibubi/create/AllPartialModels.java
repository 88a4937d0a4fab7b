// Stand-in for Create's AllPartialModels: the boiler gauge and its dial.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public class AllPartialModels {
	public static final PartialModel BOILER_GAUGE = PartialModel.of(Create.asResource("block/steam_engine/gauge"));
	public static final PartialModel BOILER_GAUGE_DIAL = PartialModel.of(Create.asResource("block/steam_engine/gauge_dial"));
}
