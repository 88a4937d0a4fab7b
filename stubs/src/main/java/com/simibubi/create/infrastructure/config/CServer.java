// Stand-in for Create's server config: only its fluid section.
package com.simibubi.create.infrastructure.config;

public class CServer {
	public final CFluids fluids = new CFluids();
}
