/*
 * Compiles template strings with PdfFormatter onto an in-memory PdfPage and checks the resulting
 * text and font operators. The cases cover tag width, bold capital tags, unset fields, a changed
 * delimiter, fill and fonts, and text after the last newline.
 */
package us.oh.state.common.utility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class PdfFormatterTest {
	private static byte[] compile(PdfFormatter formatter, String template) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfPage page = new PdfPage(out);
		formatter.compile(new ByteArrayInputStream(template.getBytes("ISO-8859-1")), page);
		page.close();
		return out.toByteArray();
	} // compile

	@Test
	void fillsTagsWithFieldValues() throws IOException {
		PdfFormatter formatter = new PdfFormatter();
		formatter.setField("Name", "Alexander");
		formatter.setField("city", "Columbus");
		// @Name is five characters, so Alexander is cut to Alexa, and @city#### is nine, so
		// Columbus gets one trailing space. The unset @nobody prints seven '!', one per tag
		// character.
		byte[] pdf = compile(formatter, "Dear @Name ,\nfrom @city####.\n@nobody\n");

		String text = PdfRead.text(pdf, 1);
		// a tag is as wide as itself: the value is cut or widened by its fill characters
		assertTrue(text.contains("Dear Alexa ,"), text);
		assertTrue(text.contains("from Columbus ."), text);
		assertTrue(text.contains("!!!!!!!"), text);
		String content = PdfRead.content(pdf, 1);
		assertTrue(content.contains("/F3 12 Tf\n(Alexa)Tj\n/F2 12 Tf"), "a capital tag is bold");
		assertTrue(content.contains("(Columbus )Tj"));
	} // fillsTagsWithFieldValues

	@Test
	void delimiterFillAndFontsCanBeChanged() throws IOException {
		PdfFormatter formatter = new PdfFormatter();
		formatter.setTagDelimiter('$');
		formatter.setTagFill('_');
		formatter.fontInfo(PdfPage.NORMAL, PdfPage.BOLD, 10);
		formatter.setField("price", "9.50 USD");
		formatter.setField("unit", "kg");
		// With '$' as the delimiter, the @ in mail@home is plain text. $Price__ is eight
		// characters, exactly the width of 9.50 USD; its capital P selects the bold font given to
		// fontInfo, F1, and F0 returns afterwards.
		byte[] pdf = compile(formatter, "mail@home $Price__$unit\n");

		String content = PdfRead.content(pdf, 1);
		assertTrue(content.contains("(mail@home )Tj\n/F1 10 Tf\n(9.50 USD)Tj\n/F0 10 Tf\n(kg )Tj"), content);
	} // delimiterFillAndFontsCanBeChanged

	@Test
	void printsTheTextAfterTheLastNewline() throws IOException {
		PdfFormatter formatter = new PdfFormatter();
		formatter.setField("name", "Alice");
		byte[] pdf = compile(formatter, "Dear @name ,\nRegards from Ohio");

		assertTrue(PdfRead.text(pdf, 1).contains("Regards from Ohio"));
	} // printsTheTextAfterTheLastNewline
} // PdfFormatterTest
