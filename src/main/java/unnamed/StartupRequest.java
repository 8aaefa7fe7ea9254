/*
 * The login that StartupThread has Game.perform run: the query for the player the JAD names.
 */
package unnamed;

final class StartupRequest {
	final String query = "login?user=" + FlyMeMidlet.instance.getAppProperty("Platform-User");
}
