/*
 * Draws a line series as a filled area. The outline starts at the baseline on the left, rises to
 * the first scaled value, runs through each later value at even spacing and drops to the baseline
 * at the right side before the polygon is filled. The behind-grid flag is only stored and read
 * here.
 */
package us.oh.state.common.utility;

public class AreaValueSet extends LineValueSet
{
	private int fillColor;
	private boolean behindGrid;
	
	public AreaValueSet(
		String legend, double lineThickness,
		int lineColor, double[] values,
		double beginRange, double endRange,
		int fillColor, boolean behindGrid)
	{
		super(legend, lineThickness, lineColor, values, beginRange, endRange);
		this. fillColor = fillColor;
		this.behindGrid = behindGrid;
	}
	
	public int getFillColor()
	{
		return fillColor;
	}

	public boolean isBehindGrid()
	{
		return behindGrid;
	}

	public void setBehindGrid(boolean behindGrid)
	{
		this.behindGrid = behindGrid;
	}
	
	public void render(ChartGraphics gp)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());
		
		int i = getValueCount();
		// Points are spread over the full width, so a width of 300 with 4 values puts them 100
		// apart.
		double spacing = gp.getWidth()/(i-1);
		setScale(gp.getHeight());
			
		double xLoc = gp.getXLocation();
		gp.moveTo(gp.getXLocation(), gp.getYLocation());

		double yLoc = gp.getYLocation();
		gp.drawTo(xLoc, yLoc+getFirstValue());

		// The first point came from getFirstValue, so this loop reads the remaining count-1 values
		// with getNextValue.
		while (--i > 0)
		{
			gp.drawTo((xLoc += spacing), yLoc+getNextValue());
		}

		gp.drawTo(gp.getRightSide(), yLoc);
		gp.fillPoly();
	}
	
	public void sample(ChartGraphics gp, double x1, double x2, double y, double ySize)
	{
		gp.setLineColor(getFillColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());
		
		// The swatch is twice the given span: x1=10 and x2=20 give a box out to 30.
		x2 = x1 + (x2 - x1) * 2;		
		gp.fillRect(x1, y-ySize, x2, y+ySize);

		gp.setLineColor(getLineColor());	
		gp.moveTo(x1, y+ySize);
		gp.drawTo(x2, y+ySize);
	}
}
