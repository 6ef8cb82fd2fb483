/*
 * A glyph series whose glyph is a polygon with count vertices at equal angles, its radii cycling
 * through the given array.
 */
package us.oh.state.common.utility;

public class BurstGlyphValueSet extends GlyphValueSet
{
	public BurstGlyphValueSet(
		String legend, double lineThickness, int lineColor,
		double[] values, double beginRange, double endRange,
		int fillColor, int count, double[] radii)
	{
		super(legend, lineThickness, lineColor, values, beginRange, endRange, fillColor, calcBurst(count, radii));
	}
	
	/**
	 * With count 4 and radii {2,1}, the vertices are about (2,0), (0,1), (-2,0) and (0,-1).
	 */
	private static double[] calcBurst(int count, double[] radii)
	{
		double[] coeffs = new double[2*count];
		double arc = 2 * Math.PI/count;
		int L = radii.length;
		double angle;
		for (int k=0; k<count; k++)
		{
			angle = arc*k;
			coeffs[2*k] = radii[k%L]*Math.cos(angle);
			coeffs[2*k+1] = radii[k%L]*Math.sin(angle);
		}
		return coeffs;
	}
}
