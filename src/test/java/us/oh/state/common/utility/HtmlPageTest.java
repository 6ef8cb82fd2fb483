/*
 * Captures what HtmlPage writes by handing it a proxy response: getWriter returns a PrintWriter
 * over a StringWriter, and setContentType is recorded. Each test calls page methods in order and
 * compares the whole output with lines built by the helper. The tests thereby fix which calls
 * write nothing, such as script text outside a script block, inputs outside a form and rows
 * outside a table.
 */
package us.oh.state.common.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class HtmlPageTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with an empty
	 * buffer.
	 */
	private final StringWriter written = new StringWriter();
	private String contentType;

	// a response whose writer writes into the StringWriter
	private HttpServletResponse response() {
		final PrintWriter writer = new PrintWriter(written);
		// Every method but getWriter returns null; a response method with a primitive return type
		// would throw NullPointerException when the proxy's null is unboxed.
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("setContentType"))
						contentType = (String) args[0];
					return method.getName().equals("getWriter") ? writer : null;
				});
	} // response

	/**
	 * Each line ends with the platform separator, the last one included, matching what println
	 * writes.
	 */
	private static String lines(String... lines) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			sb.append(lines[i]).append(System.lineSeparator());
		return sb.toString();
	} // lines

	@Test
	void writesAPage() throws IOException, ServletException {
		// The second constructor argument makes the page load that script file, written before the
		// title.
		HtmlPage page = new HtmlPage(response(), "lib.js");
		page.title("Report");
		page.script(true);
		page.script(HtmlPage.FORCE_UP);
		page.script(HtmlPage.FORCE_INT);
		page.script(false);
		page.script("lost outside a script");
		page.body();
		page.heading(1, "Counties");
		String[] tags = { HtmlPage.BOLD, HtmlPage.ITALIC, HtmlPage.PREFORMAT, HtmlPage.UNDERLINE, HtmlPage.BIG, HtmlPage.SMALL };
		for (int i = 0; i < tags.length; i++)
			page.emit(tags[i], "x");
		page.link("Home", "/");
		page.link("Help", "/help", "Read me");
		page.line();
		page.newline();
		page.paragraph();
		page.center(true);
		page.center(false);
		// No table is open here, so this row writes nothing; only the row inside table(1) appears.
		page.row();
		page.table(1);
		page.row();
		page.col();
		page.table();
		// close also closes the table still open, writing </table> before </body></html>.
		page.table(0);
		page.close();

		assertEquals("text/html", contentType);
		assertEquals(lines("<html><head>", "<script language=\"JavaScript1.2\" src=\"lib.js\"></script>",
				"<title>Report</title>", "<script>", "<!--", HtmlPage.FORCE_UP, HtmlPage.FORCE_INT, "//-->", "</script>",
				"</head><body>", "<h1>Counties</h1>",
				"<b>x</b>", "<i>x</i>", "<pre>x</pre>", "<u>x</u>", "<big>x</big>", "<small>x</small>",
				"<a href=\"/\">Home</a>", "<a href=\"/help\" title=\"Read me\">Help</a>",
				"<hr>", "<br>", "<p>", "<center>", "</center>",
				"<table border=1>", "<tr>", "<td>", "</table>", "<table>", "</table>", "</body></html>"),
				written.toString());
	} // writesAPage

	@Test
	void writesAFormWhoseInputsCarryTheEvents() throws IOException, ServletException {
		HtmlPage page = new HtmlPage(response());
		page.input("text", "lost", "outside a form", null);
		// An event appended before the form is carried onto every input written afterwards, until
		// setEvents(null) clears it.
		page.appendEvent("OnChange", "check(this)");
		page.form("/save");
		// Quotes, ampersands and angle brackets in the value are written as entities. A maximum
		// length of 0 makes maxlength equal the size, 20.
		page.field("county", "Franklin \"Co\" & <Ross>", 20, 0);
		page.table(0);
		page.tField("City:", "city", "Ada's", 10, 5);
		page.tPassword("pw");
		page.table();
		page.hidden("mode", "add");
		page.submit("go", "Save");
		page.form();
		page.setEvents(null);
		page.form("/find", "search", "target=_blank");
		page.input("reset", null, null, null);
		page.form();

		assertEquals(lines("<html><head>", "<form method=post action=\"/save\" name=\"thisForm\" >",
				"<input type=\"text\" name=\"county\" value=\"Franklin &quot;Co&quot; &amp; &lt;Ross&gt;\" size=20 maxlength=20 OnChange={check(this)}>",
				"<table>", "<tr>", "<td>", "City:<td>",
				"<input type=\"text\" name=\"city\" value=\"Ada&#39;s\" size=10 maxlength=5 OnChange={check(this)}>",
				"<tr>", "<td>", "Password:<td>", "<input type=\"password\" name=\"pw\" OnChange={check(this)}>",
				"</table>",
				"<input type=\"hidden\" name=\"mode\" value=\"add\" OnChange={check(this)}>",
				"<input type=\"submit\" name=\"go\" value=\"Save\" OnChange={check(this)}>", "</form>",
				"<form method=post action=\"/find\" name=\"search\" target=_blank>", "<input type=\"reset\">", "</form>"),
				written.toString());
	} // writesAFormWhoseInputsCarryTheEvents

	@Test
	void buttonIsLabelledWithItsTextInsideAndOutsideAForm() throws IOException, ServletException {
		HtmlPage page = new HtmlPage(response());
		page.form("/save");
		page.button("Click me", "btn", "alert(1)");
		page.form();
		// Outside a form, button wraps its input in a form of its own.
		page.button("Again", "again", "go()");

		assertEquals(lines("<html><head>", "<form method=post action=\"/save\" name=\"thisForm\" >",
				"<input type=\"button\" name=\"btn\" value=\"Click me\" OnClick={alert(1)}>", "</form>",
				"<form>", "<input type=\"button\" name=\"again\" value=\"Again\" OnClick={go()}>", "</form>"),
				written.toString());
	} // buttonIsLabelledWithItsTextInsideAndOutsideAForm
} // HtmlPageTest
