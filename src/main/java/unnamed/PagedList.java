/*
 * The ranking lists: a Container list whose last row is the pager Utils.addPager adds.
 */
package unnamed;

public class PagedList extends Container {
}
