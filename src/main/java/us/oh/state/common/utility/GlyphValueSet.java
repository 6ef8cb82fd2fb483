/*
 * Marks each data point of a line series with a filled polygon glyph and, when connected, first
 * joins the points with a line. The glyph coordinates are offsets added to each point, traced in
 * order and then filled.
 */
package us.oh.state.common.utility;

public class GlyphValueSet extends LineValueSet
{
	private int fillColor;
	/**
	 * A flat x,y pair array. An odd final entry is ignored because only length/2 pairs are read.
	 */
	private double[] glyphCoords;
	public GlyphValueSet(
		String legend, double lineThickness, int lineColor,
		double[] values, double beginRange, double endRange,
		int fillColor, double[] glyphCoords)
	{
		super(legend, lineThickness, lineColor, values, beginRange, endRange);
		this. fillColor = fillColor;
		this.glyphCoords = glyphCoords;
	}

	public int getFillColor()
	{
		return fillColor;
	}

	private boolean isConnected = false;

	public void setConnected(boolean connected)
	{
		isConnected = connected;
	}

	public boolean getConnected()
	{
		return isConnected;
	}

	public double[] getGlyphCoords()
	{
		return glyphCoords;
	}
	
	public void render(ChartGraphics gp)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());
		int i = getValueCount();
		double spacing = gp.getWidth()/(i-1);
		setScale(gp.getHeight());
			
		double xLoc = gp.getXLocation();
		double yLoc = gp.getYLocation();

		if (getConnected())
		{
			gp.moveTo(xLoc, yLoc+getFirstValue());
			while (--i > 0)
			{
				gp.drawTo((xLoc += spacing), yLoc+getNextValue());
			}
		}

		double[] coeffs = getGlyphCoords();

		i = getValueCount();
		// Starts one spacing left, so the pre-increment in the loop puts the first glyph at the x
		// location.
		xLoc = gp.getXLocation()-spacing;
		double x,y;
		double x1,y1;
		// Coordinates {1,0,0,1,-1,0} give L=3, so each glyph is a triangle.
		int L = coeffs.length/2;
		while (i-- > 0)
		{
			x = (xLoc += spacing);
			y = yLoc+getNextValue();
			// translate coordinates to point
			for (int k=0; k<L; k++)
			{
				x1 = x+coeffs[2*k];
				y1 = y+coeffs[2*k+1];
				// The first vertex starts a new path, so each point gets its own polygon.
				if (k == 0)
					gp.moveTo(x1, y1);
				else
					gp.drawTo(x1, y1);
			}
			gp.fillPoly();
		}
	}

	public void sample(ChartGraphics gp, double x1, double x2, double y, double ySize)
	{
		gp.setLineColor(getLineColor());
		gp.setLineWidth(getLineThickness());
		gp.setFillColor(getFillColor());

		if (getConnected())
		{
			gp.moveTo(x1, y);
			
			// The connecting stroke is twice the given span.
			gp.drawTo(x1 + (x2 - x1)*2, y);
		}

		double[] coeffs = getGlyphCoords();

		double x3,y3;
		int L = coeffs.length/2;
		for (int k=0; k<L; k++)
		{
			// The legend glyph is centered on x2 rather than x1.
			x3 = x2+coeffs[2*k];
			y3 = y+coeffs[2*k+1];
			if (k == 0)
				gp.moveTo(x3, y3);
			else
				gp.drawTo(x3, y3);
		}
		gp.fillPoly();
	}
}
