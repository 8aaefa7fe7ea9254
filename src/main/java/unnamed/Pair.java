/*
 * Two strings, ordered by KeyPairComparator on the first, then the second.
 */
package unnamed;

final class Pair {
	private String first;
	private String second;

	Pair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	String first() {
		return first;
	}

	String second() {
		return second;
	}
}
