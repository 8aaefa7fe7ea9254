/*
 * Orders Pair objects by their first element, falling back to the second when the first elements
 * compare equal.
 */
package unnamed;

final class KeyPairComparator implements ObjectComparator {
	
	 public final int compare(Object obj, Object obj1) {
		 Pair pair =(Pair) obj;
		 Pair pair1 = (Pair) obj1;
		 int result = pair.first().compareTo(pair1.first());
		 if (result==0) {//the same, then compare the second part.
			result =  pair.second().compareTo(pair1.second());
 		}
  		return result;
	  }

}
