/*
 * The text handed to the native text input and back.
 */
package unnamed;

final class InputBuffer {
	static String text;
}
