/*
 * Screen state machine: tick runs update, then applies any requested state, so a state set during
 * update takes effect in the same tick.
 */
package engine.base;

public abstract class Screen {
	public int state = 0;
	/**
	 * -1 means no change is requested.
	 */
	public int pendingState = -1;

	public int idleTicks = 0;
	public abstract void onStateChanged(int state);
	
	public abstract void update();
	
	public void tick()
	{
		update();

		if (pendingState != -1) {
			int pendingState = this.pendingState;
			this.pendingState = -1;
			// The handler runs before state is assigned, so the field still holds the old state
			// during the call.
			onStateChanged(pendingState);
			state = pendingState;
			idleTicks = 0;
		} else {
			// Counts ticks since the last state change.
			idleTicks += 1;
		}
	}	
}
