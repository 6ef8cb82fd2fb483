package us.oh.state.common.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfPageTest {
	@Test
	void writesTextOnSeveralPages() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out, 400, 300);
		page.info("Counties (Ohio", "Report", "ohio", "Clerk", "Tests", "PdfPageTest");
		page.setFont(PdfPage.BOLD, 14);
		page.println("Bold heading");
		page.setFont(PdfPage.NORMAL, 12);
		page.setLead(16);
		page.println("Normal line");
		page.println("Open ( and C:\\dir");
		page.setFont(PdfPage.FIXED, 10);
		page.print("Fixed ");
		page.setFont(PdfPage.FIXED_BOLD, 10);
		page.println("and bold");
		page.setFont(PdfPage.ALTERNATE, 12);
		page.setTextColor(0xFF0000);
		page.println("Red alternate");
		page.setTextDensity(0.5);
		page.setTextPosition(1.0, 2.0);
		page.print("At an inch");
		page.moveTextPosition(0.5, -0.5);
		page.print("Moved");
		page.printTextOffset(2, 0, "Offset");
		page.printTextRotated(5, 1, 90, "Rotated");
		page.setTextPosition(20, 50);
		page.print("In points");
		page.pageBreak();
		page.println("Second page");
		page.close();

		byte[] pdf = out.toByteArray();
		// PDFBox reads the rotated text a few letters a line
		String first = PdfRead.text(pdf, 1).replaceAll("\\s", "");
		String[] lines = { "Bold heading", "Normal line", "Open ( and C:\\dir", "Fixed and bold", "Red alternate",
				"At an inch", "Moved", "Offset", "Rotated", "In points" };
		for (int i = 0; i < lines.length; i++)
			assertTrue(first.contains(lines[i].replace(" ", "")), lines[i]);
		assertFalse(first.contains("Secondpage"));
		assertTrue(PdfRead.text(pdf, 2).contains("Second page"));
		String content = PdfRead.content(pdf, 1);
		String[] operators = { "20 270 Td", "/F1 14 Tf", "/F4 12 Tf", "16 TL", "1.0 0.0 0.0 rg", "0.5 g", "72 144 Td",
				"36 -36 Td", "0 1 -1 0 360 72 Tm (Rotated)Tj" };
		for (int i = 0; i < operators.length; i++)
			assertTrue(content.contains(operators[i]), operators[i]);

		PDDocument doc = PDDocument.load(pdf);
		assertEquals(2, doc.getNumberOfPages());
		PDDocumentInformation info = doc.getDocumentInformation();
		assertEquals("Counties (Ohio", info.getTitle());
		assertEquals("Clerk", info.getAuthor());
		assertEquals("PdfPageTest", info.getCreator());
		assertEquals(400, doc.getPage(1).getMediaBox().getWidth());
		doc.close();
	} // writesTextOnSeveralPages

	@Test
	void closeThrowsWhenAWriteFailed() throws IOException {
		OutputStream full = new OutputStream() {
			private int room = 100;

			public void write(int b) throws IOException {
				if (room-- <= 0)
					throw new IOException("disk full");
			}
		};
		PdfPage page = new PdfPage(full);
		page.println("Lost");
		assertThrows(IOException.class, page::close);
	} // closeThrowsWhenAWriteFailed

	@Test
	void drawsPathsRectanglesAndColours() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		Locale locale = Locale.getDefault();
		// a locale that writes a decimal comma
		Locale.setDefault(Locale.GERMANY);
		page.setGeoDecimal(2);
		Locale.setDefault(locale);
		page.setFillColor(0, 0.5, 1);
		page.setLineWidth(2);
		page.moveTo(1, 1);
		page.drawTo(2, 1.005);
		page.curveTo(2, 2, 3, 2, 3, 1);
		page.setLineColor(0xFF8000);
		page.moveTo(4, 4);
		page.drawTo(5, 4);
		page.drawTo(5, 5);
		page.fillPoly();
		page.setLineDensity(0.25);
		page.setFillDensity(1.5);
		page.pushGraphicState();
		page.clipRect(1, 1, 3, 2);
		page.drawRect(1, 1, 3, 2);
		page.fillRect(1, 1, 2, 3);
		page.popGraphicState();
		page.close();

		String content = PdfRead.content(out.toByteArray(), 1);
		assertTrue(content.contains("0.0 0.5 1.0 rg\n2.0 w\nS\n72 72 m\n144 72.36 l\n144 144 216 144 216 72 c\n"
				+ "S\n1.0 0.5019607843137255 0.0 RG\n288 288 m\n360 288 l\n360 360 l\nb*\n0.75 G\n0.0 g\n"
				+ "q\nS\n72 72 144 72 re W n\n72 72 144 72 re S\n72 72 72 144 re B S\nQ\n"), content);
	} // drawsPathsRectanglesAndColours

	@Test
	void placesAnImageResource() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		page.addResource("Im1", ("<</Type/XObject/Subtype/Image/Width 2/Height 1/ColorSpace/DeviceGray"
				+ "/BitsPerComponent 8/Length 2>>\nstream\n\u0000\u00FF\nendstream").getBytes("ISO-8859-1"));
		page.placeResource("Im1", 1, 1, 2, 1);
		page.close();

		byte[] pdf = out.toByteArray();
		assertTrue(PdfRead.content(pdf, 1).contains("q 144.0 0 0 72.0 72.0 72.0 cm /Im1 Do Q"));
		PDDocument doc = PDDocument.load(pdf);
		PDPage first = doc.getPage(0);
		PDImageXObject image = (PDImageXObject) first.getResources().getXObject(COSName.getPDFName("Im1"));
		assertEquals(2, image.getWidth());
		assertEquals(0xFFFFFF, image.getImage().getRGB(1, 0) & 0xFFFFFF);
		doc.close();
	} // placesAnImageResource

	@Test
	void copiesATextFileLineByLine(@TempDir File dir) throws IOException {
		File file = new File(dir, "letter.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("First line\nSecond line\n");
		writer.close();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		page.copy(file.getPath());
		System.setOut(new PrintStream(printed, true));
		try {
			page.copy(new File(dir, "missing.txt").getPath());
		} finally {
			System.setOut(stdout);
		}
		page.close();

		assertTrue(printed.toString().contains("Cannot insert file: " + new File(dir, "missing.txt").getPath()));
		assertTrue(PdfRead.content(out.toByteArray(), 1).contains("(First line)Tj T*\n(Second line)Tj T*"));
		String text = PdfRead.text(out.toByteArray(), 1);
		assertTrue(text.contains("First line") && text.contains("Second line"));
	} // copiesATextFileLineByLine
} // PdfPageTest
