/*
 * Order of two objects for HighScores.sort: negative, zero or positive.
 */
package unnamed;

interface ObjectComparator {
	int compare(Object a, Object b);
}
