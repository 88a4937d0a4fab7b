// Stand-in for Catnip's LerpedFloat: a value and the target it chases. The stand-in host runs no client
// ticks, so the value stays where it started.
package net.createmod.catnip.animation;

public class LerpedFloat {
	private float value, chaseTarget;

	public static LerpedFloat linear() {
		return new LerpedFloat();
	}

	public LerpedFloat startWithValue(double value) {
		this.value = this.chaseTarget = (float) value;
		return this;
	}

	public LerpedFloat chase(double target, double speed, Chaser chaser) {
		this.chaseTarget = (float) target;
		return this;
	}

	public float getValue(float partialTicks) {
		return value;
	}

	public enum Chaser {
		EXP, LINEAR;
	}
}
