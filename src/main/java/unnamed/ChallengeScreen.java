/*
 * The challenge the ranking screen starts: the id of the player challenged.
 */
package unnamed;

final class ChallengeScreen {
	static String userId;
}
