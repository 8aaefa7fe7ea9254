/*
 * Input and status shared between the FlyMe loop and the platform screens: keyCode is the key newly
 * pressed in this frame, mapped as GameCanvas maps it (game action, 98 right soft key, 99 left soft
 * key) and 0 when there is no new press; status is a status line.
 */
package engine.base;

public final class EngineState {
	public static int keyCode;
	public static String status;
}
