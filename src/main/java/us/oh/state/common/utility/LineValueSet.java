/*
 * Draws a series as a polyline spread evenly across the chart width, each value scaled from the
 * chart height, and draws a plain horizontal stroke as its legend sample. The area, glyph and bar
 * series extend or share this layout.
 */
package us.oh.state.common.utility;

public class LineValueSet extends ValueSet
{
	private double indBeginRange;
	private double indEndRange;
	private double depMinValue;
	private double depMaxValue;
	private double incr;

	public LineValueSet(
		String legend, double lineThickness,
		int lineColor, double[] values,
		double beginRange, double endRange)
	{
		super(legend, lineThickness, lineColor, values);
		indBeginRange = beginRange;
		indEndRange = endRange;
		// The step between points on the independent axis: begin 0, end 10 and 5 values give 2.5.
		incr = (indEndRange-indBeginRange)/(values.length-1);
	}

	public void render(ChartGraphics gp)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());

		int i = getValueCount();
		// The first and last values land on the two edges, so 4 values across a width of 300 sit
		// 100 apart.
		double spacing = gp.getWidth()/(i-1);
		// The scale is set from the chart height before any value is read.
		setScale(gp.getHeight());

		double xLoc = gp.getXLocation();
		double yLoc = gp.getYLocation();

		gp.moveTo(xLoc, yLoc+getFirstValue());

		while (--i > 0)
		{
			gp.drawTo((xLoc += spacing), yLoc+getNextValue());
		}
	}

	public void sample(ChartGraphics gp, double x1, double x2, double y, double ySize)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.moveTo(x1, y);
		// The legend stroke is twice the span from x1 to x2.
		gp.drawTo(x1+(x2-x1)*2, y);
	}
}
