/*
 * Runs an embedded Jetty server whose one servlet answers every path. A GET on /report.pdf streams
 * a two-page PDF. Any other GET writes the entry form, which posts back to "/". doPost then turns
 * the posted name and city into an insert and an update statement and shows them as escaped text.
 * Each request builds its own HtmlPage, SQLStringBuffer or PdfChart on the response and closes it;
 * the only shared value is the letter template.
 */
package us.oh.state.common.example;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import us.oh.state.common.sql.SQLStringBuffer;
import us.oh.state.common.utility.AreaValueSet;
import us.oh.state.common.utility.BarValueSet;
import us.oh.state.common.utility.BurstGlyphValueSet;
import us.oh.state.common.utility.HtmlPage;
import us.oh.state.common.utility.LineValueSet;
import us.oh.state.common.utility.PdfChart;
import us.oh.state.common.utility.PdfFormatter;
import us.oh.state.common.utility.PdfPage;
import us.oh.state.common.utility.PdfPieChart;
import us.oh.state.common.utility.PieSlice;
import us.oh.state.common.utility.ValueSet;

/*
 * The library's example: a servlet with a form page, a page of the SQL that the form's values
 * give, and a PDF report, served by an embedded Jetty on localhost (port from -Dport, 8080 else).
 */
public class ExampleServlet extends HttpServlet {
	/**
	 * Going by the formatter test, a tag is printed as wide as itself with its trailing fill, so
	 * each '#' widens the room for the value. A tag that starts with a capital letter is printed
	 * bold.
	 */
	private static final String LETTER = "Dear @Name###################\n\nThe monthly figures for @city###################\n"
			+ "are on the chart below, and the shares on the next page.\n";

	public static void main(String[] args) throws Exception {
		Server server = new Server(new InetSocketAddress("localhost", Integer.getInteger("port", 8080).intValue()));
		ServletContextHandler context = new ServletContextHandler();
		// Mapping at "/" makes this servlet the default for every path, which is how /report.pdf
		// reaches doGet.
		context.addServlet(ExampleServlet.class, "/");
		server.setHandler(context);
		server.start();
		server.join();
	} // main

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		if (req.getRequestURI().equals("/report.pdf")) {
			report(req.getParameter("name"), req.getParameter("city"), resp);
			return;
		}
		HtmlPage page = new HtmlPage(resp);
		page.title("County records");
		// The snippet must go between script(true) and script(false); the HtmlPage test shows that
		// script text given outside that pair is left out of the page.
		page.script(true);
		page.script(HtmlPage.FORCE_UP);
		page.script(false);
		page.body();
		page.heading(1, "County records");
		// form(String) posts to the given action and names the form thisForm, which the button's
		// forceUp(thisForm.city) call refers to.
		page.form("/");
		page.table(0);
		page.tField("Name:", "name", "", 30, 0);
		page.tField("City:", "city", "", 30, 0);
		page.tPassword("password");
		page.table();
		page.hidden("table", "people");
		page.submit("send", "Show SQL");
		page.button("Upper case city", "upper", "forceUp(thisForm.city)");
		page.form();
		page.link("Report (PDF)", "/report.pdf?name=Ada&city=Columbus");
		page.close();
	} // doGet

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String name = req.getParameter("name");
		String city = req.getParameter("city");
		SQLStringBuffer insert = new SQLStringBuffer();
		// Each boolean says whether a comma follows the value. For Ada and Columbus this gives
		// "insert into people values ('Ada','Columbus')", and the SQL test shows strings trimmed
		// with their quotes doubled.
		insert.appendString(name, true);
		insert.appendString(city, false);
		SQLStringBuffer update = new SQLStringBuffer();
		update.appendSetString("city", city, false);
		String sql = insert.getInsertStatement("people") + "\n"
				+ update.getUpdateStatement("people", "name='" + SQLStringBuffer.requote(name) + "'");

		HtmlPage page = new HtmlPage(resp);
		page.title("SQL");
		page.body();
		page.heading(1, "SQL");
		// Ampersands are replaced first; doing it after the less-than signs would turn each new
		// &lt; into &amp;lt;.
		page.emit(HtmlPage.PREFORMAT, sql.replace("&", "&amp;").replace("<", "&lt;"));
		page.link("Back", "/");
		page.close();
	} // doPost

	private void report(String name, String city, HttpServletResponse resp) throws IOException {
		resp.setContentType("application/pdf");
		PdfChart chart = new PdfChart(resp.getOutputStream());
		chart.info("County report", null, null, null, null, "ExampleServlet");
		chart.setTextColor(0x000000);
		chart.setFont(PdfPage.FIXED, 12);
		PdfFormatter letter = new PdfFormatter();
		letter.setField("name", name);
		letter.setField("city", city);
		letter.compile(new ByteArrayInputStream(LETTER.getBytes("ISO-8859-1")), chart);

		ValueSet[] sets = {
			new AreaValueSet("Costs", 1, 0x008000, new double[] { 2, 3, 2.5, 4, 3.5, 3 }, 0, 1, 0xCCFFCC, true),
			new BarValueSet("Units", 1, 0x800000, new double[] { 5, 6, 4, 7, 8, 6 }, 0xFF9999, 0.3),
			new LineValueSet("Sales", 2, 0x0000FF, new double[] { 4, 5, 5, 7, 9, 8 }, 0, 1),
			new BurstGlyphValueSet("Peaks", 0.5, 0x000000, new double[] { 6, 7, 6, 9, 9.5, 9 }, 0, 1, 0xFFCC00, 10,
					new double[] { 0.1, 0.04 }) };
		for (int i = 0; i < sets.length; i++) {
			// Every set shares the range 0 to 10 with base 0, so drawMain's 4-inch height gives
			// 0.4 inch a unit. A value of 5 therefore stands 2 inches above the plot's bottom edge
			// at 3.5 inches, which is 5.5 inches up the page.
			sets[i].setRange(0, 10, 0);
			chart.appendValues(sets[i]);
		}
		chart.appendGridX(0.25, 1, 0xCCCCCC);
		chart.appendGridY(0.25, 1, 0xCCCCCC);
		chart.drawMain(1.5, 3.5, 5.5, 4, 6, 10, 0xFFFFFF, 1, 0x000000);
		chart.drawBottomLabels(-0.1, 0.3, 0, new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun" }, 0.1);
		chart.drawLeftLabels(0.5, -0.05, 0, new String[] { "0", "5", "10" }, 0.1);
		chart.drawLegend(1.5, 1, 3, 2, 0.5, 0.15, 0xF0F0F0, 0.5, 0x000000);

		chart.pageBreak();
		chart.setTextColor(0x000000);
		chart.println("Shares");
		PieSlice west = new PieSlice("West", 20, 0x000000, 0x99CCFF);
		west.setExplodeDistance(0.2);
		PieSlice[] slices = { new PieSlice("North", 40, 0xFF9999), new PieSlice("South", 30, 0xFFCC00), west,
				new PieSlice("East", 10, 0x99CC99) };
		PdfPieChart pie = new PdfPieChart();
		// Slices run counterclockwise from 90 degrees, 3.6 degrees per unit of a 100 total. North
		// covers 90 to 234, South 234 to 342 and West 342 to 414, so West is pushed out 0.2 inch
		// along 18 degrees.
		pie.drawMain(chart, slices, 1.5, 5, 4, 4, 90);
		pie.drawLegend(chart, 6, 5.5, 2, 3, 0.3, 0.2, 0xFFFFFF, 0.5, 0x000000);
		chart.close();
	} // report
} // ExampleServlet
