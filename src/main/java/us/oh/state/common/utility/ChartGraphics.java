/*
 * The drawing surface that value sets render onto: pen and fill settings, paths built with moveTo
 * and drawTo and closed by fillPoly, rectangles, a shared bar stack and chart geometry.
 */
package us.oh.state.common.utility;

public interface ChartGraphics
{
	void setLineColor(int lineColor);
	void setFillColor(int fillColor);
	void setLineWidth(double lineWidth);
	void moveTo(double x1, double y1);
	void drawTo(double x1, double y1);
	void fillPoly();
	void fillRect(double x1, double y1, double x2, double y2);
	/**
	 * Holds running bar tops shared between stackable bar series.
	 */
	double[] getBarStack();
	void setBarStack(double[] barStack);
	// the following are requests for values of the chart
	double getRightSide();
	double getWidth();
	double getHeight();
	double getXLocation();
	double getYLocation();
}
