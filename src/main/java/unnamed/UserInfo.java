/*
 * One player as the platform server reports him: id, nickname, best score, rank in the list it
 * came with, and the points of his unlocked achievements.
 */
package unnamed;

final class UserInfo {
	String id;
	String nickname;
	int score;
	int rank;
	int achievementScore;
}
