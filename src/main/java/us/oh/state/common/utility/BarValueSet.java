/*
 * Draws a series as vertical bars, one per value, spread across the chart width. In stackable mode
 * each bar sits on top of the running height kept in the bar-stack array on the ChartGraphics, so
 * several stackable series render as stacked columns. The offset shifts every bar sideways by a
 * fixed distance.
 */
package us.oh.state.common.utility;

public class BarValueSet extends ValueSet
{
	private int barColor;
	private double barWidth;
	
	public BarValueSet(String legend, double lineThickness, int lineColor, double[] values, int barColor, double barWidth)
	{
		super(legend, lineThickness, lineColor, values);
		this. barColor = barColor;
		this.barWidth = barWidth;
	}
	
	/**
	 * Off by default, so bars rise from the baseline unless stacking is switched on.
	 */
	private boolean isStackable = false;
	
	public void setStackable(boolean mode)
	{
		isStackable = mode;
	}
	
	public boolean getStackable()
	{
		return isStackable;
	}
	
	public int getFillColor()
	{
		return barColor;
	}

	public double getBarWidth()
	{
		return barWidth;
	}

	public void setBarWidth(double barWidth)
	{
		this.barWidth = barWidth;
	}
	
	private double offsetDistance;
	
	public void setOffset(double distance)
	{
		offsetDistance = distance;
	}
	
	public double getOffset()
	{
		return offsetDistance;
	}
	
	public void render(ChartGraphics gp)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());
		
		int i = getValueCount();
		// one extra slot so the bars sit between the edges
		double spacing = gp.getWidth()/(i+1);
		setScale(gp.getHeight());
			
		double startY = gp.getYLocation()+getBaseValue();

		// The first stackable series to render creates the stack and stores it on gp, and later
		// ones reuse it, so they must not have more values than that first series.
		double[] stackHeight = gp.getBarStack();
		if (getStackable()  &&  stackHeight == null)
		{
			stackHeight = new double[getValueCount()];
			gp.setBarStack(stackHeight);
			for (int j=0; j<stackHeight.length; j++)
				stackHeight[j] = startY;
		}

		// Starts half a bar left of the origin plus the offset, and the loop adds spacing before
		// drawing. With origin 0, width 20, offset 0 and spacing 100, the first bar spans 90 to
		// 110.
		double xCenter = gp.getXLocation()-getBarWidth()/2+getOffset();

		double x1 = xCenter;
		double x2 = x1+getBarWidth();
		double y1;
		double y2;
		int k = 0;

		while (i-- > 0)
		{
			if (getStackable())
			{
				y1 = stackHeight[k];
				// The bar height is the value minus the base, drawn from the current top of that
				// column, and that top is then raised to y2.
				y2 = stackHeight[k]+getNextValue()-getBaseValue();
				x1 += spacing;
				x2 += spacing;
				gp.fillRect(x1, y1, x2, y2);
				stackHeight[k] = y2;
				k++;
			}
			else
			{
				// Unstacked bars all start at the baseline.
				y1 = startY;
				y2 = startY+getNextValue()-getBaseValue();
				x1 += spacing;
				x2 += spacing;
				gp.fillRect(x1, y1, x2, y2);
			}
		}
	}
	
	public void sample(ChartGraphics gp, double x1, double x2, double y, double ySize)
	{
		// x1 is one end of plot
		// x2 is the center of plot
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());
		
		// The incoming x1 is replaced, giving a square of side 2*ySize centered on x2.
		x1 = x2-ySize;
		x2 += ySize;		
		gp.fillRect(x1, y-ySize, x2, y+ySize);
	}
}
