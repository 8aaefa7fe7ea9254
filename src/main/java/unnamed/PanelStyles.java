/*
 * Colours of a Panel: background fill and the line under it. normal is an unlocked achievement or a
 * friend, locked a locked achievement, ranking a ranking row.
 */
package unnamed;

public final class PanelStyles {
	public static final PanelStyles normal = new PanelStyles(16777215, 13421772);
	public static final PanelStyles locked = new PanelStyles(14737632, 13421772);
	public static final PanelStyles ranking = new PanelStyles(16185078, 13421772);

	public final int background;
	public final int border;

	private PanelStyles(int background, int border) {
		this.background = background;
		this.border = border;
	}
}
