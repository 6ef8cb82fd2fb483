/*
 * Draws charts into an in-memory PDF with PdfChart and reads them back through PdfRead. It checks
 * the page text for set names and labels, and the content stream for colours, coordinates and
 * operator counts. Each test sets the range of its value sets, appends them and calls drawMain
 * before close. Expected points follow y = bottom + height × (value − minimum) / (maximum −
 * minimum), at 72 points an inch.
 */
package us.oh.state.common.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class PdfChartTest {
	private static final double[] BURST = { 0.1, 0.05 };

	@Test
	void drawsEachValueSetWithGridLabelsAndLegend() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfChart chart = new PdfChart(out);
		// Costs, an area whose last argument is true, is expected before the grid's stroke colour,
		// behind it; Taxes, with false, is expected after it.
		ValueSet[] sets = {
			new LineValueSet("Sales", 1, 0x0000FF, new double[] { 2, 4, 6 }, 0, 1),
			new AreaValueSet("Costs", 1, 0x008000, new double[] { 1, 2, 1 }, 0, 1, 0x00FF00, true),
			new AreaValueSet("Taxes", 1, 0x008000, new double[] { 1, 1 }, 0, 1, 0xFF00FF, false),
			new BarValueSet("Units", 1, 0x800000, new double[] { 3, 5 }, 0xFF0000, 0.2),
			new BurstGlyphValueSet("Peaks", 1, 0, new double[] { 5, 4, 3 }, 0, 1, 0xFFFF00, 6, BURST) };
		for (int i = 0; i < sets.length; i++) {
			sets[i].setRange(0, 10, 0);
			chart.appendValues(sets[i]);
		}
		chart.appendGridX(0.5, 1, 0xCCCCCC);
		chart.appendGridY(0.5, 2, 0xCCCCCC);
		chart.drawMain(1, 1, 4, 2, 4, 4, 0xFFFFFF, 1, 0);
		chart.drawBottomLabels(0, 0.3, 0, new String[] { "Jan", "Feb", "Mar" }, 0.1);
		chart.drawLeftLabels(0.5, 0, 0, new String[] { "low", "high" }, 0.1);
		chart.drawLegend(5.5, 1, 2, 3, 0.4, 0.2, 0xEEEEEE, 0.5, 0);
		chart.close();

		byte[] pdf = out.toByteArray();
		String text = PdfRead.text(pdf, 1);
		String[] words = { "Sales", "Costs", "Taxes", "Units", "Peaks", "Jan", "Feb", "Mar", "low", "high" };
		for (int i = 0; i < words.length; i++)
			assertTrue(text.contains(words[i]), words[i]);

		String content = PdfRead.content(pdf, 1);
		// 0xCCCCCC is 204/255 = 0.8 per channel, so the grid stroke reads 0.8 0.8 0.8 RG; fill
		// colours use lower-case rg and stroke colours upper-case RG.
		int grid = content.indexOf("0.8 0.8 0.8 RG");
		assertTrue(content.indexOf("0.0 1.0 0.0 rg") < grid, "area behind the grid");
		assertTrue(content.indexOf("1.0 0.0 1.0 rg") > grid, "area in front of the grid");
		assertTrue(content.indexOf("0.0 0.0 1.0 RG") > grid, "line in front of the grid");
		// 2 inches over a range of 10: the line's second value, 4, stands 0.8 inch up at x 3 inches
		assertTrue(content.contains("216 129.6 l"));
		// chart and legend backgrounds, two bars, two area samples and a bar sample
		assertEquals(7, PdfRead.count(content, "re B"));
		// two areas, three bursts and the burst's sample
		assertEquals(6, PdfRead.count(content, "b*"));
	} // drawsEachValueSetWithGridLabelsAndLegend

	@Test
	void stackedBarsStandOnEachOtherAndOffsetBarsBesideThem() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfChart chart = new PdfChart(out);
		BarValueSet lower = new BarValueSet("Lower", 1, 0, new double[] { 2 }, 0xFF0000, 0.2);
		BarValueSet upper = new BarValueSet("Upper", 1, 0, new double[] { 3 }, 0x00FF00, 0.2);
		BarValueSet beside = new BarValueSet("Beside", 1, 0, new double[] { 1 }, 0x0000FF, 0.2);
		lower.setStackable(true);
		upper.setStackable(true);
		beside.setOffset(0.2);
		BarValueSet[] sets = { lower, upper, beside };
		for (int i = 0; i < sets.length; i++) {
			sets[i].setRange(0, 10, 0);
			chart.appendValues(sets[i]);
		}
		chart.drawMain(1, 1, 2, 1, 1, 1, 0xFFFFFF, 1, 0);
		chart.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		// With a 1-inch plot over 0 to 10, a unit is 7.2 points. Lower's 2 rises 14.4 from 72, and
		// Upper's 3 starts on top of it at 86.4 and rises 21.6. Beside's 0.2-inch offset moves it
		// 14.4 points right to 151.2, and every bar is 0.2 inch, 14.4 points, wide.
		assertTrue(content.contains("136.8 72 14.4 14.4 re B"));
		assertTrue(content.contains("136.8 86.4 14.4 21.6 re B"));
		assertTrue(content.contains("151.2 72 14.4 7.2 re B"));
	} // stackedBarsStandOnEachOtherAndOffsetBarsBesideThem

	@Test
	void pointsAndBarsKeepToTheScaleWhenTheBaseIsAboveTheMinimum() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfChart chart = new PdfChart(out);
		ValueSet[] sets = { new LineValueSet("Line", 1, 0, new double[] { -5, 5 }, 0, 1),
			new BarValueSet("Bar", 1, 0, new double[] { 5 }, 0xFF0000, 0.2) };
		for (int i = 0; i < sets.length; i++) {
			// Over -5 to 5 the 2-inch plot gives 0.2 inch a unit, so -5 lies at 72 points, the
			// base 0 at 144 and 5 at 216.
			sets[i].setRange(-5, 5, 0);
			chart.appendValues(sets[i]);
		}
		chart.drawMain(1, 1, 2, 2, 1, 1, 0xFFFFFF, 1, 0);
		chart.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		// from the bottom edge to the top edge
		assertTrue(content.contains("72 72 m\n216 216 l"), content);
		// from the base line halfway up to the top edge
		assertTrue(content.contains("136.8 144 14.4 72 re B"));
	} // pointsAndBarsKeepToTheScaleWhenTheBaseIsAboveTheMinimum

	@Test
	void everyValueGetsItsGlyph() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfChart chart = new PdfChart(out);
		BurstGlyphValueSet burst = new BurstGlyphValueSet("Burst", 1, 0, new double[] { 5, 4, 3, 2, 1 }, 0, 1, 0xFFFF00, 8, BURST);
		burst.setRange(0, 6, 0);
		// setConnected also joins the points with a line: the second value, 4 of 6 over 3 inches,
		// lies 3 inches up, 216 points, one inch right of the first at 144.
		burst.setConnected(true);
		chart.appendValues(burst);
		chart.drawMain(1, 1, 4, 3, 4, 4, 0xFFFFFF, 1, 0);
		chart.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		// One closed, filled glyph for each of the five values.
		assertEquals(5, PdfRead.count(content, "b*"));
		// the first glyph's first point: 0.1 inch right of the first value, 5 of 6 up 3 inches
		assertTrue(content.contains("79.2 252 m"));
		assertTrue(content.contains("72 252 m\n144 216 l"), "the line still joins the points");
	} // everyValueGetsItsGlyph
} // PdfChartTest
