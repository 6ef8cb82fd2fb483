/*
 * Contract for chart elements drawn onto a ChartGraphics, either in full or as a sample, placed in
 * front of or behind the grid.
 */
package us.oh.state.common.utility;

public interface Renderable {
	public abstract void render(ChartGraphics graphics);

	public abstract void sample(ChartGraphics graphics, double x1, double x2,
			double y, double ySize);

	// Return true if graphics must be placed behind the grid.
	public abstract boolean isBehindGrid();
} // Renderable
