/*
 * Draws a pie chart on a PdfPage as filled polygons, and draws a legend of colored boxes with
 * slice names. drawMain stores the slices and their total, and drawLegend reads them, so drawMain
 * must run first or the legend draws only its background. Each slice sweeps its share of the total
 * times 2π, counterclockwise from the end of the previous slice. Each arc is approximated by
 * straight segments.
 */
package us.oh.state.common.utility;

public class PdfPieChart {
	private PieSlice values[] = null;

	private double totalValue;
	/**
	 * Step size in radians: each slice gets floor(sweep / MAXANG) straight segments, at least one.
	 */
	private static final double MAXANG = 0.069813170079773180341;

	// Drawing of the pie chart is determined by the amount of space
	// allocated via width and height.
	// x and y denote the corner of the bounding box of the ellipse.
	// Angle is in degrees with 0 at 3 o'clock.
	public void drawMain(PdfPage page, PieSlice v[], double x, double y,
			double width, double height, double angleDegree) {
		double xRadius = width / 2;
		double yRadius = height / 2;
		double xCenter = x + xRadius;
		double yCenter = y + yRadius;
		int i;

		// A null array leaves any earlier slices and total in place.
		if (v == null)
			return;
		values = v;

		// Get total of values to be charted
		totalValue = 0.0;
		for (i = 0; i < values.length; i++) {
			totalValue += values[i].getValue();
		}

		double startAngle = ((angleDegree * Math.PI) / 180);
		for (i = 0; i < values.length; i++) {
			startAngle = drawSlice(page, xCenter, yCenter, xRadius, yRadius,
					values[i], startAngle);
		} // for
	} // drawMain

	private double drawSlice(PdfPage page, double xCenter, double yCenter,
			double xRadius, double yRadius, PieSlice slice, double startAngle) {
		page.setFillColor(slice.getFillColor());
		page.setLineColor(slice.getLineColor());

		// A slice of 25 out of a total of 100 sweeps π/2.
		double sweepAngle = ((slice.getValue() / totalValue) * Math.PI) * 2;
		double distance = slice.getExplodeDistance();
		double angle = startAngle + (sweepAngle / 2);
		// The center is pushed out along the slice's bisector by the explode distance, and the arc
		// points are measured from that shifted center, so the whole wedge moves; 0 keeps the true
		// center.
		double gx = xCenter + (Math.cos(angle) * distance);
		double gy = yCenter + (Math.sin(angle) * distance);
		page.moveTo(gx, gy);
		double endAngle = startAngle + sweepAngle;
		// A quarter slice gives 1.5708 / MAXANG = 22.5, so 22 segments of about 0.0714 radians. A
		// sweep smaller than MAXANG still gets one segment, so every slice is a wedge.
		int segments = Math.max(1, (int) (sweepAngle / MAXANG));
		double segmentAngle = sweepAngle / segments;

		for (int i = 0; i < segments; i++) {
			page.drawTo(gx + (Math.cos(startAngle + (segmentAngle * i)) * xRadius),
					gy + (Math.sin(startAngle + (segmentAngle * i)) * yRadius));
		} // for
		// Ends the arc exactly at endAngle; fillPoly then closes the shape back to the center.
		page.drawTo(gx + (Math.cos(endAngle) * xRadius), gy
				+ (Math.sin(endAngle) * yRadius));
		page.fillPoly();
		return endAngle;
	} // drawSlice

	public void drawLegend(PdfPage page, double x, double y, double width,
			double height, double boxOffset, double boxSize, int fillColor,
			double lineWidth, int lineColor) {
		double x2 = x + width;
		double y2 = y + height;
		double boxRadius = boxSize / 2;

		page.pushGraphicState();

		// Add background behind Legend
		page.setFillColor(fillColor);
		page.setLineColor(lineColor);
		page.setLineWidth(lineWidth);
		page.fillRect(x, y, x2, y2);

		if (values == null) {
			page.popGraphicState();
			return;
		}

		// The height is split into one more band than there are slices; with 3 slices and height
		// 2, box centers sit at y2-0.5, y2-1.0 and y2-1.5.
		double itemOffset = height / (values.length + 1);
		double x3 = x + (itemOffset / 2);
		double adjust = boxOffset / 2;
		double x4 = x3 + adjust;
		double y3 = y2;

		PieSlice slice = null;
		for (int i = 0; i < values.length; i++) {
			slice = values[i];
			y3 = y3 - itemOffset;
			page.setLineColor(slice.getLineColor());
			page.setFillColor(slice.getFillColor());

			// Add a square at item location
			double cornerX = x4 - boxRadius;
			double cornerY = y3 - boxRadius;
			double cornerX2 = x4 + boxRadius;
			double cornerY2 = y3 + boxRadius;
			page.fillRect(cornerX, cornerY, cornerX2, cornerY2);
		} // for

		page.popGraphicState();

		// Names start to the right of the boxes, and each baseline lines up with the bottom edge
		// of its box.
		x3 = x + (itemOffset / 2) + (boxOffset + itemOffset / 2);
		y3 = y2 - boxRadius;
		for (int i = 0; i < values.length; i++) {
			slice = values[i];
			y3 = y3 - itemOffset;
			page.printTextRotated(x3, y3, 0, slice.getName());
		} // for
	} // drawLegend
} // PdfPieChart
