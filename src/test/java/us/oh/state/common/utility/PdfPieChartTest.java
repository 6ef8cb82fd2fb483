/*
 * Draws pies and their legends and inspects the content stream. It counts one closed fill per
 * wedge, and checks where the first wedge starts, how far an exploded slice moves, that narrow
 * wedges keep their shape, and that legends with nothing to list still balance q and Q.
 */
package us.oh.state.common.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class PdfPieChartTest {
	@Test
	void drawsAWedgeForEachSliceAndALegend() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		PieSlice green = new PieSlice("Green", 30, 0x000000, 0x00FF00);
		green.setExplodeDistance(0.25);
		PieSlice[] slices = { new PieSlice("Red", 50, 0xFF0000), green, new PieSlice("Blue", 20, 0x0000FF) };
		PdfPieChart pie = new PdfPieChart();
		// The 4-inch box at 1 inch puts the centre at 216 points with a radius of 144, so the
		// first edge runs up to 216 360. Red covers 90 to 270 degrees and Green 270 to 378, whose
		// middle is 324. Green's 0.25 inch (18 points) along 324 degrees moves it to 230.6 205.4.
		pie.drawMain(page, slices, 1, 1, 4, 4, 90);
		pie.drawLegend(page, 5.5, 1, 2, 2, 0.3, 0.2, 0xFFFFFF, 0.5, 0);
		page.close();

		byte[] pdf = out.toByteArray();
		String text = PdfRead.text(pdf, 1);
		assertTrue(text.contains("Red") && text.contains("Green") && text.contains("Blue"));
		String content = PdfRead.content(pdf, 1);
		assertEquals(3, PdfRead.count(content, "b*"));
		// the legend's background and a box for each slice
		assertEquals(4, PdfRead.count(content, "re B"));
		// the first slice starts at the centre and goes up at 90 degrees
		assertTrue(content.contains("216 216 m\n216 360 l"));
		// the green slice is outlined in black and pushed out along its middle, at 324 degrees
		assertTrue(content.contains("0.0 1.0 0.0 rg\nS\n0.0 0.0 0.0 RG\n230.6 205.4 m"));
	} // drawsAWedgeForEachSliceAndALegend

	@Test
	void aNarrowSliceIsStillAWedge() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		// Few and Fewer are 1 of 100 each, 3.6 degrees; each wedge's path, from its fill colour to
		// b*, is expected to hold exactly two line segments.
		PieSlice[] slices = { new PieSlice("Most", 98, 0xFF0000), new PieSlice("Few", 1, 0x00FF00),
				new PieSlice("Fewer", 1, 0x0000FF) };
		new PdfPieChart().drawMain(page, slices, 1, 1, 4, 4, 0);
		page.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		String[] fills = { "0.0 1.0 0.0 rg", "0.0 0.0 1.0 rg" };
		for (int i = 0; i < fills.length; i++) {
			int start = content.indexOf(fills[i]);
			String wedge = content.substring(start, content.indexOf("b*", start));
			assertEquals(2, PdfRead.count(wedge, " l\n"), fills[i]);
		}
	} // aNarrowSliceIsStillAWedge

	@Test
	void legendsWithNothingToListPopTheirState() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfChart chart = new PdfChart(out);
		chart.drawLegend(1, 1, 2, 2, 0.4, 0.2, 0xEEEEEE, 0.5, 0);
		new PdfPieChart().drawLegend(chart, 4, 1, 2, 2, 0.3, 0.2, 0xEEEEEE, 0.5, 0);
		chart.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		// Neither legend has anything to list, yet each pushes and pops the graphic state once,
		// giving two q and two Q.
		assertEquals(2, PdfRead.count(content, "q\n"));
		assertEquals(2, PdfRead.count(content, "Q\n"));
	} // legendsWithNothingToListPopTheirState
} // PdfPieChartTest
