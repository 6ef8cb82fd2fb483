/*
 * Draws a chart onto a PDF page. Callers register renderable value sets and grid line settings,
 * then drawMain fills the chart rectangle, clips to it, renders the sets marked behind-grid, then
 * the grid, then the other sets, and finally redraws the border. drawMain stores the chart's
 * position, size and minor division sizes in fields that drawGrid, the label methods and the
 * accessors read, so labels belong after drawMain. barStack is exposed through its accessors for
 * use during rendering, and drawMain resets it to null afterwards.
 */
package us.oh.state.common.utility;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class PdfChart extends PdfPage implements ChartGraphics {
	/**
	 * One family of grid lines: a line of this thickness and color is drawn every perMinor minor
	 * divisions.
	 */
	private class GridSetting {
		double thickness;
		int perMinor;
		int color;

		GridSetting(
			double thickness, int perMinor, int color) {
			this.thickness = thickness;
			this.perMinor = perMinor;
			this.color = color;
		}
	}

	private double
		xLocation, yLocation, chartWidth, chartHeight, borderThickness,
		topSide, rightSide;
	private int backgroundColor, borderColor;
	private Vector valueSets; //of Renderables
	private Vector gridX, gridY; //of GridSetting
	private double barStack[]; //one bar's stack of values

	/**
	 * Size of one division, set by drawMain as size over division count. Zero divisions yields
	 * infinity, so drawGrid then draws no lines.
	 */
	private double minorX, minorY;

	private void init() {
		xLocation = yLocation = 1d;
		borderThickness = 1d;
		chartWidth = chartHeight = 1d;
		// Defaults describe a 1 by 1 chart at (1,1), so its right and top edges start at 2.
		rightSide = topSide = 2d;
		backgroundColor = borderColor = 0x00FFFFFF;

	}

	public PdfChart(OutputStream out) throws IOException {
		super(out);
		init();
	}

	public PdfChart(OutputStream out, int pageWidth, int pageHeight) throws IOException {
		super(out, pageWidth, pageHeight);
		init();
	}

	public void appendValues(Renderable set) {
		if (valueSets == null)
			valueSets = new Vector();

		valueSets.addElement(set);
	}

	public void appendGridX(double thickness, int perMinor, int color) {
		if (gridX == null)
			gridX = new Vector();

		gridX.addElement(new GridSetting(thickness, perMinor, color));
	}

	public void appendGridY(double thickness, int perMinor, int color) {
		if (gridY == null)
			gridY = new Vector();

		gridY.addElement(new GridSetting(thickness, perMinor, color));
	}

	public void drawMain(
		double xLoc,
		double yLoc,
		double width,
		double height,
		int xDivisions,
		int yDivisions,
		int backColor,
		double borderThk,
		int borderCol) {

		xLocation = xLoc;
		yLocation = yLoc;
		chartWidth = width;
		chartHeight = height;

		// For example, width 400 with 8 divisions gives minorX 50.
		minorX = chartWidth / xDivisions;
		minorY = chartHeight / yDivisions;

		borderThickness = borderThk;
		backgroundColor = backColor;
		borderColor = borderCol;

		// fillRect, clipRect and drawRect are given the opposite corner here, not a width and
		// height.
		rightSide = xLocation + chartWidth;
		topSide = yLocation + chartHeight;

		setFillColor(backgroundColor);
		setLineColor(borderColor);
		setLineWidth(borderThickness);
		fillRect(xLocation, yLocation, rightSide, topSide);

		// With no value sets, only the filled rectangle is drawn: no grid and no border redraw.
		if (valueSets == null)
			return;

		// The clip keeps renderers and grid inside the chart. popGraphicState lifts it again, so
		// the final border is not cut at the edges.
		pushGraphicState();
		clipRect(xLocation, yLocation, rightSide, topSide);

		//draw elements that must be behind grid
		Renderable rend;
		for (Enumeration e = valueSets.elements(); e.hasMoreElements();) {
			rend = (Renderable) e.nextElement();
			if (!rend.isBehindGrid())
				continue;

			rend.render(this);

		}

		//now draw grid
		if (gridX != null)
			drawGrid(true);
		if (gridY != null)
			drawGrid(false);

		//now draw elements that must not be behind grid
		for (Enumeration e = valueSets.elements(); e.hasMoreElements();) {
			rend = (Renderable) e.nextElement();
			if (rend.isBehindGrid())
				continue;

			rend.render(this);

		}

		// Cleared so the next chart does not start with this chart's stack.
		setBarStack(null);
		popGraphicState();

		//draw border again last, so it's not overwritten by graphics
		drawRect(
			xLocation,
			yLocation,
			xLocation + chartWidth,
			yLocation + chartHeight);

	}

	public void drawLegend(
		double xLoc,
		double yLoc,
		double width,
		double height,
		double colorBarWidth,
		double colorBarHeight,
		int backColor,
		double borderThk,
		int borderCol) {

		double rightSide = xLoc + width;
		double topSide = yLoc + height;
		double halfHite = colorBarHeight / 2d;
		pushGraphicState();
		setFillColor(backColor);
		setLineColor(borderCol);
		setLineWidth(borderThk);
		fillRect(xLoc, yLoc, rightSide, topSide);
		if (valueSets == null) {
			popGraphicState();
			return;
		}

		int sets = valueSets.size();
		double yLocation;
		yLocation = topSide;

		double midx,
			x1,
			offt,
			yinc;

		// Rows are evenly spaced. Height 100 with 3 sets gives yinc 25, so samples sit 25, 50 and
		// 75 below the top. Half a row is also used as the left margin.
		yinc = height / (sets + 1);
		offt = yinc / 2d; //offset x
		x1 = xLoc + offt;
		midx = x1 + (colorBarWidth / 2d);

		ValueSet vs;
		for (Enumeration e = valueSets.elements(); e.hasMoreElements();) {
			// Here each entry must be a ValueSet, not just a Renderable as drawMain needs; any
			// other type throws ClassCastException.
			vs = (ValueSet) e.nextElement();
			yLocation -= yinc;
			vs.sample(this, x1, midx, yLocation, halfHite);

		}

		// Popped before the names are printed, so the text uses the state from before the legend.
		popGraphicState();

		// Names sit half a bar height lower than the samples and start past the color bar plus
		// half a row of gap.
		yLocation = topSide - halfHite;
		x1 = x1 + (colorBarWidth + (yinc / 2d)); //offset x
		for (Enumeration e = valueSets.elements(); e.hasMoreElements();) {
			vs = (ValueSet) e.nextElement();
			yLocation -= yinc;
			printTextRotated(x1, yLocation, 0, vs.getName());

		}

	}

	private void drawGrid(boolean vertical) {
		Vector lines;
		if (vertical)
			lines = gridX;
		else
			lines = gridY;

		for (Enumeration e = lines.elements(); e.hasMoreElements();) {
			GridSetting gs = (GridSetting) e.nextElement();
			setLineColor(gs.color);
			setLineWidth(gs.thickness);
			if (vertical) {
				double x = xLocation;
				// The first line is one step in from the edge, and lines at or past the far edge
				// are skipped. With minorX 50, perMinor 2 and width 400, lines fall at offsets
				// 100, 200 and 300.
				while (true) {
					x += (minorX * gs.perMinor);
					if (x >= rightSide)
						break;
					moveTo(x, yLocation);
					drawTo(x, topSide);
				}
			} else {
				double y = yLocation;
				while (true) {
					y += (minorY * gs.perMinor);
					if (y >= topSide)
						break;
					moveTo(xLocation, y);
					drawTo(rightSide, y);
				}

			}
		}

	}

	public void drawBottomLabels(
		double xOffset,
		double textOffset,
		double textAngle,
		String labels[],
		double length) {

		double xBase = xLocation + xOffset;
		double yBase = yLocation - textOffset;
		double halfWidth = chartWidth / 2d;

		double space;

		//a single label is centered
		if (labels.length == 1) {
			printTextRotated(
				xBase + halfWidth,
				yBase,
				textAngle,
				labels[0]);
			return;
		}

		// The first label is at the left edge and the last at the right edge: width 400 with 5
		// labels gives space 100. A null entry is skipped but keeps its slot.
		space = chartWidth / (labels.length - 1d);

		for (int L = 0; L < labels.length; L++) {
			if (labels[L] == null)
				continue;

			printTextRotated(xBase + (space * L), yBase, textAngle, labels[L]);
			// Ticks run downward from the chart's own edge and ignore xOffset.
			moveTo((xLocation + (L * space)), yLocation);
			drawTo((xLocation + (L * space)), yLocation - length);

		}

	}

	public void drawLeftLabels(
		double xOffset,
		double textOffset,
		double textAngle,
		String labels[],
		double length) {
		double xBase = xLocation - xOffset;
		double yBase = yLocation + textOffset;
		double halfHeight = chartHeight / 2d;

		double space;

		//a single label is centered
		if (labels.length == 1) {
			printTextRotated(
				xBase,
				yBase + halfHeight,
				textAngle,
				labels[0]);
			return;
		}

		// Labels are laid out upward from the bottom edge, spaced like the bottom labels. Ticks
		// extend leftward from the chart edge.
		space = chartHeight / (labels.length - 1d);

		for (int L = 0; L < labels.length; L++) {
			if (labels[L] == null)
				continue;

			printTextRotated(xBase, yBase + (space * L), textAngle, labels[L]);
			moveTo(xLocation, yLocation + (L * space));
			drawTo(xLocation - length, yLocation + (L * space));

		}

	}

	public double[] getBarStack() {
		return (barStack);
	}

	public void setBarStack(double[] barStack) {
		this.barStack = barStack;

	}

	public double getRightSide() {
		return (rightSide);
	}

	public double getWidth() {
		return (chartWidth);
	}

	public double getHeight() {
		return (chartHeight);
	}

	public double getXLocation() {
		return (xLocation);
	}

	public double getYLocation() {
		return (yLocation);
	}

}
