/*
 * Writes a PDF file directly to an output stream while the caller draws. Font objects, resources
 * and each finished page's content stream are written as soon as they are ready, and the byte
 * offset of every object is recorded for the cross-reference table. Drawing calls only queue
 * operator strings: text goes in one list, and paths, colors and images go in another. pageBreak
 * flushes both lists into a content stream and starts a new page. close writes the page tree,
 * catalog, optional info dictionary, xref table and trailer, then closes the stream, so it must be
 * the last call.
 */
package us.oh.state.common.utility;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class PdfPage {
	/**
	 * Resource names for the five built-in fonts; setFont writes them as PDF names such as /F0,
	 * matching the font dictionary built in start.
	 */
	public static String NORMAL = "F0";
	public static String BOLD = "F1";
	public static String FIXED = "F2";
	public static String FIXED_BOLD = "F3";
	public static String ALTERNATE = "F4";
	public static double POINTS_PER_INCH = 72.0;

	private OutputStream out;
	private Vector contents;
	private Vector graphics;
	private Vector objects;
	private Vector pages;
	private Hashtable resources;
	/**
	 * Count of bytes written so far; newObject records it as each object's offset and pageBreak
	 * subtracts two readings of it to get a stream length, so every write must go through produce.
	 */
	private long fileOffset;
	private StringBuffer fonts;

	private String infoTitle;
	private String infoSubject;
	private String infoKeywords;
	private String infoAuthor;
	private String infoProducer;
	private String infoProgram;

	public PdfPage(OutputStream o) throws IOException {
		out = o;
		start();
	}

	public PdfPage(OutputStream o, int pgWidth, int pgHeight) throws IOException {
		out = o;
		// Set before start because the first pageBreak inside start places the text anchor at the
		// top margin that setPageHeight derives.
		setPageWidth(pgWidth);
		setPageHeight(pgHeight);
		start();
	}

	private void start() {
		produce("%PDF-1.0\n");
		objects = new Vector();
		pages = new Vector();
		contents = new Vector();
		graphics = new Vector();
		resources = new Hashtable();

		// Font objects are numbered 1 to 5, matching the references below
		font(NORMAL, "Times-Roman"); // 1
		font(BOLD, "Times-Bold");
		font(FIXED, "Courier");
		font(FIXED_BOLD, "Courier-Bold");
		font(ALTERNATE, "Helvetica");

		// Shared font dictionary text, written into every page's Resources by close; ref(1) to
		// ref(5) rely on the five font calls above being the first objects created.
		fonts = new StringBuffer();
		fonts.append(name(NORMAL));
		fonts.append(ref(1));
		fonts.append(name(BOLD));
		fonts.append(ref(2));
		fonts.append(name(FIXED));
		fonts.append(ref(3));
		fonts.append(name(FIXED_BOLD));
		fonts.append(ref(4));
		fonts.append(name(ALTERNATE));
		fonts.append(ref(5));

		// Both lists are empty here, so this only queues the starting position, font and lead; no
		// page object is written yet.
		pageBreak(); // Start first page
	} // start

	private boolean isInfo = false;

	public void info(String title, String subject, String keywords, String author, String producer, String program) {
		isInfo = true;
		infoTitle = title;
		infoSubject = subject;
		infoKeywords = keywords;
		infoAuthor = author;
		infoProducer = producer;
		infoProgram = program;
	} // info

	/**
	 * Adds only the non-null fields; if all are null nothing is written and -1 is returned, which
	 * close treats as no info.
	 */
	private int produceInfo() {
		StringBuffer sb = new StringBuffer();
		if (infoTitle != null) {
			sb.append(name("Title") + str(infoTitle));
		}
		if (infoSubject != null) {
			sb.append(name("Subject") + str(infoSubject));
		}
		if (infoKeywords != null) {
			sb.append(name("Keywords") + str(infoKeywords));
		}
		if (infoAuthor != null) {
			sb.append(name("Author") + str(infoAuthor));
		}
		if (infoProducer != null) {
			sb.append(name("Producer") + str(infoProducer));
		}
		if (infoProgram != null) {
			sb.append(name("Creator") + str(infoProgram));
		}
		if (sb.length() == 0)
			return -1;

		int objectnum = newObject();
		produce(dictionary("Info", sb.toString()));
		return objectnum;
	} // produceInfo

	/**
	 * fileOffset advances by the length of the byte array, not of the string, so offsets count
	 * bytes.
	 */
	private long produce(String s) {
		return produce(s.getBytes());
	}

	private IOException writeError;

	/**
	 * On IOException the error is kept for close to throw, 0 is returned and fileOffset is not
	 * advanced.
	 */
	private long produce(byte b[]) {
		try {
			out.write(b);
			out.flush();
			fileOffset = fileOffset + b.length;
			return fileOffset;
		} catch (IOException e) {
			writeError = e;
		} // try-catch
		return 0;
	} // produce

	private int xPos;
	private int yPos;
	private DecimalFormat matrixFormat;

	// Specify location for next print command. x and y values are in points.
	public void setTextPosition(int x, int y) {
		xPos = x;
		yPos = y;
		// The Tm resets the text matrix to identity, undoing any rotation left by
		// printTextRotated, before Td moves to x,y from the origin.
		contents.addElement("1 0 0 1 0 0 Tm " + xPos + " " + yPos + " Td");
	} // setTextPosition

	// Specify location for next print command. x and y values are in inches.
	public void setTextPosition(double x, double y) {
		// The cast truncates: 1.5 inches gives 108 points and 0.01 inch gives 0.
		xPos = (int) (x * POINTS_PER_INCH);
		yPos = (int) (y * POINTS_PER_INCH);
		contents.addElement("1 0 0 1 0 0 Tm " + xPos + " " + yPos + " Td");
	} // setTextPosition

	// x and y values are in inches relative to last movement.
	public void moveTextPosition(double dx, double dy) {
		int x = (int) (dx * POINTS_PER_INCH);
		int y = (int) (dy * POINTS_PER_INCH);
		// Td is relative to the current line start; dx=0.5 and dy=-0.25 emit "36 -18 Td".
		contents.addElement(x + " " + y + " Td");
		xPos = xPos + x;
		yPos = yPos + y;
	} // moveTextPosition

	// Place text at an offset of the current position
	// Does not change current anchor point
	// x and y values are in inches relative to last movement.
	public void printTextOffset(double dx, double dy, String s) {
		int x = (int) (dx * POINTS_PER_INCH);
		int y = (int) (dy * POINTS_PER_INCH);
		// The second Td negates the first, returning the line origin to the anchor so later
		// println output keeps its place.
		contents
				.addElement(x + " " + y + " Td " + str(s) + "Tj "
						+ (-x) + " " + (-y) + " Td");
	} // printTextOffset

	// Place text at an angle relative to the x axis
	public void printTextRotated(double x, double y, double degrees, String s) {
		int gx = (int) (x * POINTS_PER_INCH);
		int gy = (int) (y * POINTS_PER_INCH);
		double a = degrees * Math.PI / 180; // angular measure in radians
		double a1 = Math.cos(a);
		double a2 = Math.sin(a);
		// b1 and b2 equal -sin and cos, so the matrix is cos sin -sin cos x y; at 90 degrees it
		// prints "0 1 -1 0". It also sets the absolute position, replacing any earlier Td.
		double b1 = Math.cos(a + (Math.PI / 2));
		double b2 = Math.sin(a + (Math.PI / 2));

		// Three decimals drop tiny residues such as the cosine of 90 degrees, which would
		// otherwise print in E notation. PDF numbers take a point in any locale.
		if (matrixFormat == null)
			matrixFormat = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		contents.addElement(matrixFormat.format(a1) + " "
				+ matrixFormat.format(a2) + " "
				+ matrixFormat.format(b1) + " "
				+ matrixFormat.format(b2) + " "
				+ gx + " " + gy + " " + "Tm" + " " + str(s) + "Tj");
	} // printTextRotated

	private int lead = 12;

	public void setLead(int points) {
		lead = points;
		// TL sets the distance that T* in println moves down.
		contents.addElement(lead + " TL");
	} // setLead

	public int getLead() {
		return lead;
	} // getLead

	/**
	 * Default page is 8.5 by 11 inches, 612 by 792 points.
	 */
	private int pageWidth = (int) (8.5 * POINTS_PER_INCH);

	public void setPageWidth(int points) {
		pageWidth = points;
	}

	private int pageHeight = (int) (11 * POINTS_PER_INCH);

	public void setPageHeight(int points) {
		pageHeight = points;
		// The top margin follows the height at 30 points below the top edge; 792 gives 762, the
		// default below.
		setTopMargin(pageHeight - 30);
	} // setPageHeight

	private int leftMargin = 20;

	public void setLeftMargin(int left) {
		leftMargin = left;
	} // setLeftMargin

	public int getLeftMargin() {
		return leftMargin;
	} // getLeftMargin

	private int topMargin = 762;

	public void setTopMargin(int top) {
		topMargin = top;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public static double getRed(int color) {
		// Takes one 0-255 channel of a 0xRRGGBB int and scales it to 0..1; 0xFF8000 gives red 1.0,
		// green about 0.502 and blue 0.0.
		return ((color & 0xFF0000) >> 16) / 255.0;
	} // getRed

	public static double getGreen(int color) {
		return ((color & 0x00FF00) >> 8) / 255.0;
	} // getGreen

	public static double getBlue(int color) {
		return (color & 0x0000FF) / 255.0;
	} // getBlue

	// Red, green and blue values range from 0.0 to 1.0
	// Set color for drawing lines, curves and borders.
	public void setLineColor(double red, double green, double blue) {
		// A pending path is stroked first so that it keeps the old color.
		if (needStroke) {
			graphics.addElement("S");
			needStroke = false;
		}
		graphics.addElement(red + " " + green + " " + blue + " RG");
	} // setLineColor

	// Set color for drawing lines, curves and borders.
	public void setLineColor(int color) {
		setLineColor(getRed(color), getGreen(color), getBlue(color));
	} // setLineColor

	// Red, green and blue values range from 0.0 to 1.0
	// Set color for filling polygons and the fill mode of bar charts, pie
	// charts and donut charts.
	public void setFillColor(double red, double green, double blue) {
		graphics.addElement(red + " " + green + " " + blue + " rg");
	} // setFillColor

	// Set color for filling polygons and the fill mode of bar charts, pie
	// charts and donut charts.
	public void setFillColor(int color) {
		setFillColor(getRed(color), getGreen(color), getBlue(color));
	} // setFillColor

	public void setTextColor(double red, double green, double blue) {
		// Text colors go to the text list, which is written after all graphics inside BT, so they
		// do not affect shapes.
		contents.addElement(red + " " + green + " " + blue + " rg");
	} // setTextColor

	public void setTextColor(int color) {
		setTextColor(getRed(color), getGreen(color), getBlue(color));
	} // setTextColor

	public void setLineWidth(double width) {
		graphics.addElement(width + " w");
	} // setLineWidth

	private double grayValue(double density) {
		// Inverts density to a PDF gray level and clamps it; 0.25 gives 0.75 and 1.5 gives 0.0.
		double d = 1.0 - density;
		if (d < 0.0)
			d = 0.0;
		else if (d > 1.0)
			d = 1.0;
		return d;
	} // grayValue

	// Density ranges from 0 (white) to 1.0 (black)
	// Set color for drawing lines, curves and borders.
	public void setLineDensity(double density) {
		graphics.addElement(grayValue(density) + " G");
	} // setLineDensity

	// Density ranges from 0 (white) to 1.0 (black)
	// Set color for filling polygons and the fill mode of bar charts, pie
	// charts and donut charts.
	public void setFillDensity(double density) {
		graphics.addElement(grayValue(density) + " g");
	} // setFillDensity

	public void setTextDensity(double density) {
		contents.addElement(grayValue(density) + " g");
	} // setTextDensity

	private DecimalFormat geoDecimal;

	/**
	 * The trailing space is a literal suffix, so formatted numbers can be joined directly before
	 * an operator; with 1 place, 36.0 prints "36 " and 12.345 prints "12.3 ". PDF numbers take a
	 * point in any locale.
	 */
	public void setGeoDecimal(int places) {
		StringBuffer sb = new StringBuffer("#.");
		for (int i = 0; i < places; i++)
			sb.append("#");
		sb.append(" ");
		geoDecimal = new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US));
	}

	private String round(double x) {
		if (geoDecimal == null)
			setGeoDecimal(1);
		return geoDecimal.format(x);
	} // round

	/**
	 * True while drawTo or curveTo has added segments that are not yet painted; moveTo, rect,
	 * setLineColor and popGraphicState emit S first. It starts true, so the first moveTo also
	 * emits an S.
	 */
	private boolean needStroke = true;

	public void moveTo(double x, double y) {
		if (needStroke) {
			graphics.addElement("S");
			needStroke = false;
		}
		// With the default one decimal place, moveTo(1, 2) emits "72 144 m".
		graphics.addElement(round(x * POINTS_PER_INCH)
				+ round(y * POINTS_PER_INCH) + "m");
	} // moveTo

	public void drawTo(double x, double y) {
		graphics.addElement(round(x * POINTS_PER_INCH)
				+ round(y * POINTS_PER_INCH) + "l");
		needStroke = true;
	} // drawTo

	public void fillPoly() {
		// b* closes, fills with the even-odd rule and strokes the current path.
		graphics.addElement("b*");
	} // fillPoly

	public void curveTo(double x1, double y1, double x2, double y2, double x3,
			double y3) {
		graphics.addElement(round(x1 * POINTS_PER_INCH)
				+ round(y1 * POINTS_PER_INCH)
				+ round(x2 * POINTS_PER_INCH)
				+ round(y2 * POINTS_PER_INCH)
				+ round(x3 * POINTS_PER_INCH)
				+ round(y3 * POINTS_PER_INCH) + "c");
		needStroke = true;
	} // curveTo

	public void drawRect(double x, double y, double x2, double y2) {
		rect(x, y, x2, y2, " re S");
	} // drawRect

	public void fillRect(double x, double y, double x2, double y2) {
		rect(x, y, x2, y2, " re B S");
	} // fillRect

	public void clipRect(double x, double y, double x2, double y2) {
		rect(x, y, x2, y2, " re W n");
	} // clipRect

	private void rect(double x, double y, double x2, double y2,
			String stroke) {
		if (needStroke) {
			graphics.addElement("S");
			needStroke = false;
		}
		double x3 = x * POINTS_PER_INCH;
		double y3 = y * POINTS_PER_INCH;
		// re takes a width and height, so the second corner becomes a size: (1,1,3,2) emits "72 72
		// 144 72 re".
		double x4 = (x2 - x) * POINTS_PER_INCH;
		double y4 = (y2 - y) * POINTS_PER_INCH;
		graphics.addElement(round(x3) + round(y3) + round(x4) + round(y4)
				+ stroke);
	}

	public void pushGraphicState() {
		// Pair with popGraphicState; Q restores the color, width and clip saved by q.
		graphics.addElement("q");
	} // pushGraphicState

	public void popGraphicState() {
		if (needStroke) {
			graphics.addElement("S");
			needStroke = false;
		}

		graphics.addElement("Q");
	} // popGraphicState

	public void placeResource(String name, double x, double y, double width,
			double height) {
		double x2 = x * POINTS_PER_INCH;
		double y2 = y * POINTS_PER_INCH;
		double width2 = width * POINTS_PER_INCH;
		double height2 = height * POINTS_PER_INCH;
		// cm maps the unit square to width by height points at x,y, and q and Q keep that
		// transform from affecting later drawing. The name must match an addResource name.
		graphics.addElement("q " + width2 + " 0 0 " + height2 + " " + x2
				+ " " + y2 + " cm /" + name + " Do Q");
	} // placeResource

	public void println(String s) {
		// T* moves down by the TL lead, and yPos follows the same step.
		contents.addElement(str(s) + "Tj T*");
		yPos = yPos - lead;
	} // println

	public void print(String s) {
		contents.addElement(str(s) + "Tj");
	} // print

	private String font = NORMAL;
	private int size = 12;

	public void setFont(String font, int size) {
		this.font = font;
		this.size = size;
		// Remembered so that pageBreak can emit the font again at the start of the next page.
		contents.addElement(name(this.font) + " " + this.size + " Tf");
	} // setFont

	private int newObject() {
		// Each new object closes the previous one, so close writes the final endobj itself.
		if (objects.size() > 0) {
			produce("\nendobj\n");
		}
		// The offset is taken before the header is written, so it points at "N 0 obj". Numbers are
		// 1-based list positions, so the first font is object 1.
		objects.addElement(new Long(fileOffset));
		int objectNumber = objects.size();
		produce(objectNumber + " 0 obj\n");
		return objectNumber;
	} // newObject

	private String str(String s) {
		// Backslashes and parentheses are escaped, so any text stays one PDF string.
		return "(" + String.valueOf(s).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")";
	}

	private String dictionary(String s) {
		return "<<" + s + ">>";
	}

	private String dictionary(String type, String s) {
		return dictionary("/Type/" + type + s);
	} // dictionary

	private String array(String s) {
		return "[" + s + "]";
	} // array

	private String name(String s) {
		return "/" + s;
	}

	private String ref(int i) {
		return " " + i + " 0 R";
	}

	public void addResource(String name, String data) {
		// The data is written at once as the body of a new object. close lists every name in one
		// XObject dictionary shared by all pages, so call this before close.
		int objectNumber = newObject();
		resources.put(name, new Integer(objectNumber));
		produce(data);
	} // addResource

	public void addResource(String name, byte data[]) {
		int objectNumber = newObject();
		resources.put(name, new Integer(objectNumber));
		produce(data);
	} // addResource

	public void pageBreak() {
		// This is true only for the call from start: every later call leaves the queued position,
		// font and lead in the text list, so close always writes at least one page.
		if (contents.size() == 0 && graphics.size() == 0) {
			setTextPosition(leftMargin, topMargin);
			setFont(font, size);
			setLead(lead);
			return;
		}

		int objectNumber = newObject();
		pages.addElement(new Integer(objectNumber));
		// Length points to the next object, which is written after the stream once its byte count
		// is known.
		produce(dictionary(name("Length") + ref(objectNumber + 1)));
		produce("\nstream\n");
		long start = fileOffset;
		// Strokes any path still open before the text block begins.
		graphics.addElement("S");
		Enumeration e = graphics.elements();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			produce(s + "\n");
		} // while

		produce("BT\n");
		e = contents.elements();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			produce(s + "\n");
		} // while

		produce("\nET\n");
		// Counts the bytes from just after "stream\n" through "\nET\n".
		long length = fileOffset - start;
		produce("endstream");
		// The indirect length object, numbered objectNumber+1.
		newObject();
		produce(String.valueOf(length));

		contents.removeAllElements();
		graphics.removeAllElements();
		// Queues the text state again so the next page starts at the margins with the current font
		// and lead.
		setTextPosition(leftMargin, topMargin);
		setFont(font, size);
		setLead(lead);
	} // pageBreak

	// Add a new font name
	private void font(String name, String type) {
		// Numbering depends on call order; see the font references in start.
		newObject();
		produce(dictionary("Font", name("Name") + name(name)
				+ name("Subtype") + name("Type1") + name("Encoding")
				+ name("StandardEncoding") + name("BaseFont") + name(type)));
	} // font

	public void close() throws IOException {
		pageBreak();

		int infoNum = 0;
		if (isInfo) {
			infoNum = produceInfo();
		} // if
		// Clearing isInfo keeps the trailer from referring to an info object that was never
		// written.
		if (infoNum < 1)
			isInfo = false;

		String xObjects = "";
		if (resources.size() > 0) {
			StringBuffer sb = new StringBuffer();
			Enumeration e = resources.keys();
			while (e.hasMoreElements()) {
				String resName = (String) e.nextElement();
				Integer I = (Integer) resources.get(resName);
				sb.append(name(resName) + ref(I.intValue()));
			} // while

			xObjects = name("XObject") + dictionary(sb.toString());
		}

		// Page objects follow all existing objects in a row, and the Pages object comes right
		// after them. With 5 fonts, one page (stream 6, length 7) and no info, the page is 8,
		// Pages is 9 and the catalog is 10.
		int firstObj = objects.size() + 1;
		int pagesObj = objects.size() + pages.size() + 1;
		Enumeration e = pages.elements();
		while (e.hasMoreElements()) {
			newObject();
			Integer I = (Integer) e.nextElement();
			// Parent points forward to the Pages object, which is written later; Contents is the
			// stream number recorded in pages.
			produce(dictionary("Page", name("Parent") + ref(pagesObj) + "\n"
					+ name("Resources")
					+ dictionary(name("Font") + dictionary(fonts.toString())
							+ xObjects) + "\n" + name("Contents")
					+ ref(I.intValue())));
		} // while

		StringBuffer pageSpec = new StringBuffer();
		pageSpec.append(name("Count"));
		pageSpec.append(" " + pages.size());

		pageSpec.append(name("MediaBox"));
		// One MediaBox on the Pages node is inherited by every page.
		pageSpec.append(array("0 0 " + pageWidth + " " + pageHeight));

		pageSpec
				.append(name("Resources")
						+ dictionary(name("ProcSet")
								+ array(name("PDF") + name("Text")
										+ name("ImageB")) + "\n") + "\n");
		pageSpec.append(name("Kids") + "[");
		for (int i = firstObj; i < pagesObj; i++) {
			pageSpec.append(ref(i) + "\n");
		}
		pageSpec.append("]");

		newObject();
		produce(dictionary("Pages", pageSpec.toString() + "\n"));
		int catalogObj = newObject();
		produce(dictionary("Catalog", name("Pages") + ref(pagesObj)));

		// Closes the catalog, since no further newObject call follows.
		produce("\nendobj\n");
		// Create xref table
		long start = fileOffset;
		int size = objects.size() + 1;
		// The offset of this xref keyword is what startxref reports. Entry 0 is the free list
		// head, so size is one more than the object count.
		produce("xref\n" + "0 " + size + "\n" + "0000000000 65535 f \n");
		e = objects.elements();
		NumberFormat fmt = new DecimalFormat("0000000000");
		// Ten digits, this suffix and the newline make a 20-byte entry, the same length as the
		// free entry.
		String end = " 00000 n ";
		while (e.hasMoreElements()) {
			Long offset = (Long) e.nextElement();
			produce(fmt.format(offset.longValue()).getBytes());
			produce(end + "\n");
		}

		produce("trailer\n");
		String infoObj = "";
		if (isInfo)
			infoObj = "\n" + name("Info") + ref(infoNum);
		produce(dictionary(name("Size") + " " + size + "\n" + name("Root")
				+ ref(catalogObj) + infoObj)
				+ "\n");

		produce("startxref\n");
		produce(start + "\n");
		produce("%%EOF");
		// Closes the caller's stream, so nothing can be written afterwards.
		out.close();
		if (writeError != null)
			throw writeError;
	} // close

	// Copy a text file to pdf document
	public void copy(String fileName) {
		try (LineNumberReader r = new LineNumberReader(new FileReader(fileName))) {
			String s = null;
			while ((s = r.readLine()) != null) {
				// Each line of the file becomes its own text line through println.
				println(s);
			} // while
		} catch (IOException e) {
			// A failure only prints a message; lines already read stay queued.
			System.out.println("Cannot insert file: " + fileName);
		} // try-catch
	} // copy
} // PdfPage
