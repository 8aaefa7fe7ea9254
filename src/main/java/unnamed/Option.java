/*
 * Plain record for one selectable entry; its strings start empty rather than null.
 */
package unnamed;

public final class Option
{
  public String title = "";

  public String subtitle = "";
  public boolean selected;
  public int index;
  public String hint = "";
}
