/*
 * One achievement of the player as the platform server reports it; unlockTime is in ms and only
 * meaningful when unlocked.
 */
package unnamed;

final class Achievement {
	String name;
	String description;
	int points;
	boolean unlocked;
	long unlockTime;
}
