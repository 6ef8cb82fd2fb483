package us.oh.state.common.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * A utility class to print a text template onto a PdfPage, replacing
 * tags with field values.
 *
 * A tag starts with the tag delimiter, followed by the field name and
 * optional fill characters that widen the printed value. A tag whose name
 * starts with a capital is printed in bold. Unknown fields print as '!'.
 *
 */

public class PdfFormatter {
	private Properties field;
	private char tagDelimiter = '@';
	private char tagFill = '#';

	private String normalFont = PdfPage.FIXED; //regular text
	private String boldFont = PdfPage.FIXED_BOLD; //tags whose name starts with a capital
	private int fontSize = 12;

	public PdfFormatter() {
		field = new Properties();

	}

	public void setField(String key, String value) {
		// Keys are lowercased on store and lookup, so tag names match case-insensitively.
		field.put(key.toLowerCase(), value);
	}

	public String getField(String key) {
		return field.getProperty(key.toLowerCase());
	}

	public void setTagDelimiter(char delim) {
		tagDelimiter = delim;
	}

	public char getTagDelimiter() {
		return (tagDelimiter);
	}

	public void setTagFill(char fill) {
		tagFill = fill;
	}

	public char getTagFill() {
		return (tagFill);
	}

	public void fontInfo(String normalFont, String boldFont, int fontSize) {
		this.normalFont = normalFont;
		this.boldFont = boldFont;
		this.fontSize = fontSize;
	}

	public void compile(InputStream in, PdfPage page) throws IOException {
		StringBuffer sbuf = new StringBuffer();
		int c = 0;

		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				page.println(sbuf.toString());
				sbuf.setLength(0);
				continue;
			}

			if (c != tagDelimiter) {
				sbuf.append((char) c);
				continue;
			}

			//begin substitution

			//send cache line to printer
			page.print(sbuf.toString());
			sbuf.setLength(0);

			// A tag that ends on another delimiter starts the next tag straight away, so adjacent
			// tags need no separator.
			while (true) {
				c = substitute(in, page);
				if (c < 0)
					break;
				if (c != tagDelimiter)
					break; //not a tag delim
			}

			if (c < 0)
				break;
			// The character that ended the tag is not part of it and is kept as text, except a
			// space or tab ends the tag and is then still printed.
			if (c == '\n') {
				page.println(sbuf.toString());
				sbuf.setLength(0);
			} else
				sbuf.append((char) c);
		}
		if (sbuf.length() > 0)
			page.print(sbuf.toString());
	}

	private int substitute(InputStream in, PdfPage page) throws IOException {
		StringBuffer sb = new StringBuffer();
		boolean fill = true;
		int len = 0;
		int c = 0;
		boolean boldOn = false;

		while (true) {
			c = in.read();
			if (c < 0)
				break;
			//sometimes, end of token just
			//runs into next token
			if( (c == ' ') || (c == '\t') || (c == '\n') || (c == tagDelimiter))
				break;
			// Fill characters only widen the field; any non-fill character after a fill ends the
			// tag and is lost.
			if (c == tagFill) {
				len += 1;
				fill = false;
				continue;
			}

			if (!fill)
				break;

			// A first character below 'a' (capitals, digits, most punctuation) switches to bold
			// for this tag only.
			if ((len == 0) && (c < 'a')) {
				page.setFont(boldFont, fontSize);
				boldOn = true;
			}

			len += 1;
			sb.append((char) c);
		}

		String valName = sb.toString();
		// The width counts the delimiter too: "@name##" prints 7 characters, padded with spaces or
		// cut off. An unknown field prints that many '!'.
		len += 1;
		sb = new StringBuffer(len);

		String value = null;
		if (valName.length() > 0)
			value = field.getProperty(valName.toLowerCase());
		if (value == null) {
			while (len-- > 0)
				sb.append('!');

		} else {
			if (value.length() <= len) {
				sb.append(value);
				int fill_char = len - value.length();
				while (fill_char-- > 0)
					sb.append(' ');
			} else
				sb.append(value.substring(0, len));
		}

		page.print(sb.toString());

		if (boldOn)
			page.setFont(normalFont, fontSize);

		return (c);
	}

}
