/*
 * A list of the Main program's screens: items added as rows (addItem) or beside the last one
 * (appendItem). update reads a new press of the Main program's keys (actionKey when useKeys, else
 * altActionKey): up/down move the selection, fire tells the listener. refresh brings the selected
 * index back into the list after a caller moved it (round when cyclic) and, when scrollable, into
 * view. scroller, when set, is ticked before the keys are read.
 */
package unnamed;

import engine.base.GameCanvas;

public class CommentList extends Container {
	public boolean scrollable = true;
	public boolean useKeys;
	public Container scroller;

	public void select(int i) {
		setFocusIndex(i);
	}

	public void refresh() {
		setFocusIndex(bound(selectedIndex));
	}

	public void update() {
		handleInput();
	}

	protected void handleInput() {
		if (scroller != null)
			scroller.update();
		press(useKeys ? GameCanvas.actionKey : GameCanvas.altActionKey);
	}

	protected void scrollToSelected() {
		if (scrollable)
			super.scrollToSelected();
	}
}
