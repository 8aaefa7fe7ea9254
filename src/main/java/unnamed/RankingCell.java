package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding a form, centred vertically inside the cell.
 */
public final class RankingCell extends Component {
	
	/**the wrapped form*/
	public  Form label ; 
 
	/**left indent*/
	private int indent = 9;
	
	/** gap to the right of the form */
	private int rightGap = 4;
	
	private int padding = 3;
	public final void setLabel(Form label) {
		this.label = label;
		height = (this. label==null?0: this. label.height); 
		height += padding+padding;  
		if (label == null) return;
		int xoffset = indent;
		label.fitToHeight(height);
 		label.setBounds(xoffset, y+ ((height-label.contentHeight)>>1), width -indent-rightGap  , height);
	}

	 
	public final void paint(Graphics g){
 		super.paint(g);
		if (label == null) return;
  		this.label.y =  y+ ((height-label.contentHeight)>>1);
  		this.label.paintContent(g);
 	}
 
}
