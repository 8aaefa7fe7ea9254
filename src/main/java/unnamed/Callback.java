/*
 * Listener of lists, forms and tab bars: onAction is called with the component that fired and its
 * selected index.
 */
package unnamed;

public interface Callback {
	void onAction(Object source, int index);
}
