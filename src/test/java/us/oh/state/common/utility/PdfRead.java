package us.oh.state.common.utility;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/*
 * Opens a PDF that a test wrote with PDFBox and reads back the text of a page and
 * the operators of a page's content stream.
 */
class PdfRead {
	// page counts from 1
	static String text(byte[] pdf, int page) throws IOException {
		PDDocument doc = PDDocument.load(pdf);
		try {
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setStartPage(page);
			stripper.setEndPage(page);
			return stripper.getText(doc);
		} finally {
			doc.close();
		}
	} // text

	// runs of spaces are folded into one
	static String content(byte[] pdf, int page) throws IOException {
		PDDocument doc = PDDocument.load(pdf);
		try {
			InputStream in = doc.getPage(page - 1).getContents();
			return new String(IOUtils.toByteArray(in), "ISO-8859-1").replaceAll(" +", " ");
		} finally {
			doc.close();
		}
	} // content

	static int count(String content, String operator) {
		int n = 0;
		for (int i = content.indexOf(operator); i >= 0; i = content.indexOf(operator, i + 1))
			n++;
		return n;
	} // count
} // PdfRead
