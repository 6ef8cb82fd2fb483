/*
 * Holds one pie chart entry for PdfPieChart: a legend name, a value, outline and fill colors as
 * 0xRRGGBB ints, and an explode distance in inches that shifts the slice outward.
 */
package us.oh.state.common.utility;

public class PieSlice {
	private String name;
	private double value;
	private int lineColor;
	private int fillColor;
	private double explodeDistance;

	public PieSlice(String name, double value, int lineColor, int fillColor) {
		this.name = name;
		this.value = value;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		explodeDistance = 0;
	} // PieSlice

	/**
	 * Uses one color for both the outline and the fill.
	 */
	public PieSlice(String name, double value, int color) {
		this(name, value, color, color);
	} // PieSlice

	public String getName() {
		return name;
	} // getName

	public void setValue(double value) {
		this.value = value;
	} // setValue

	public double getValue() {
		return value;
	} // getValue

	public int getLineColor() {
		return lineColor;
	} // getLineColor

	public int getFillColor() {
		return fillColor;
	} // getFillColor

	public void setExplodeDistance(double distance) {
		explodeDistance = distance;
	} // setExplodeDistance

	public double getExplodeDistance() {
		return explodeDistance;
	} // getExplodeDistance
} // PieSlice
