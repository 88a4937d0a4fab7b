// Stand-in for Catnip's LerpedFloat: a value that chases a target each tick.
package net.createmod.catnip.animation;

public class LerpedFloat {
	private float value, previousValue, chaseTarget;
	private float chaseSpeed;

	public static LerpedFloat linear() {
		return new LerpedFloat();
	}

	public LerpedFloat startWithValue(double value) {
		this.value = this.previousValue = this.chaseTarget = (float) value;
		return this;
	}

	public LerpedFloat chase(double target, double speed, Chaser chaser) {
		this.chaseTarget = (float) target;
		this.chaseSpeed = (float) speed;
		return this;
	}

	public void tickChaser() {
		previousValue = value;
		value += (chaseTarget - value) * chaseSpeed;
	}

	public float getValue(float partialTicks) {
		return previousValue + (value - previousValue) * partialTicks;
	}

	public float getChaseTarget() {
		return chaseTarget;
	}

	public enum Chaser {
		EXP, LINEAR;
	}
}
