/*
 * Writes an HTML page directly to a servlet response, in the order the methods are called. The
 * constructor opens the html and head; title and script belong in the head, body() switches to the
 * body, and close() ends the page. Flags track an open script block, table and form, so opening
 * another one first closes the previous one. Form inputs are written only while a form is open,
 * and any stored event scripts are added to every input written afterwards. Only input values are
 * escaped. Other text and attributes go out as given.
 */
package us.oh.state.common.utility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/*****************************************************************

Class:    HtmlPage

      This class uses the ServletResponse API to emit an HTML page on the stream.
******************************************************************/

public class HtmlPage
{
  public static final String BOLD="b";
  public static final String ITALIC="i";
  
  public static final String PREFORMAT="pre";
  
  public static final String UNDERLINE="u";
  public static final String BIG="big";
  public static final String SMALL="small";
  
  /**
   * This is the form name used when form is called with only an action.
   */
  public static final String THIS_FORM = "thisForm";
  public static final String FORCE_UP = "function forceUp(o){o.value=o.value.toUpperCase()}";
  /**
   * JavaScript source that clears a field if any character is outside 0 to 9.
   */
  public static final String FORCE_INT = "function forceInt(o){s=o.value;for(i=0;i<s.length;i++) {ch=s.substring(i,i+1);if(ch<'0'||ch>'9'){o.value='';return}}}";

  /**
   * Text printed directly on out is not reflected in the table, form or script flags.
   */
  public PrintWriter out;
  
  public HtmlPage(HttpServletResponse resp) throws IOException, ServletException
  {
    // The content type is set before getWriter because a charset set after the writer is obtained
    // does not apply to it.
    resp.setContentType("text/html");
    out = resp.getWriter();
    out.println("<html><head>");
  }
  
  public HtmlPage(HttpServletResponse resp, String script) throws IOException, ServletException
  {
	this(resp);
    // The script include is written right after the head opens.
    emit("script", "", new StringBuffer("language=\"JavaScript1.2\" src=\"").append(script).append("\"").toString());
  }

  private boolean inScript = false;
  
  /**
   * Any open block is closed first, so true starts a fresh block and false only closes.
   */
  public void script(boolean mode)
  {
    if (inScript)
      out.println("//-->\n</script>");

    if (mode)
      out.println("<script>\n<!--");

    inScript = mode;
  }
    
  public void script(String script)
  {
    // Ignored unless a script block is open.
    if (inScript)
      out.println(script);
  }
  
  public void emit(String tag, String value)
  {
    out.println(new StringBuffer("<").append(tag).append(">").append(value).append("</").append(tag).append(">").toString());
  }

  public void emit(String tag, String value, String args)
  {
    out.println(new StringBuffer("<").append(tag).append(" ").append(args).append(">").append(value).append("</").append(tag).append(">").toString());
  }

  public void title(String value)
  {
    emit("title", value);
  }

  public void body()  // add attributes here if needed
  {
    out.println("</head><body>");
  }
  
  public void center(boolean mode)  // add attributes here if needed
  {
    if (mode)
      out.println("<center>");
    else
      out.println("</center>");
  }
  
  public void heading(int level, String value)
  {
    // The level becomes the tag name, so 2 gives h2.
    emit(new StringBuffer("h").append(level).toString(), value);
  }
  
  public void link(String value, String hdest)
  {
    emit("a", value, new StringBuffer("href=\"").append(hdest).append("\"").toString());
  }
  
  public void link(String value, String hdest, String alttag)
  {
    emit("a", value, new StringBuffer("href=\"").append(hdest).append("\" title=\"").append(alttag).append("\"").toString());
  }
  
  public void line()
  {
    out.println("<hr>");
  }
  
  public void newline()
  {
    out.println("<br>");
  }

  public void paragraph()
  {
    out.println("<p>");
  }
 
  private boolean inTable = false;
  
  public void table(int border)
  {
    // An open table is closed first, so successive calls give sibling tables, not nested ones. A
    // border of 0 or less leaves the attribute out.
    if (inTable)
      out.println("</table>");

    out.print("<table");
    
    if (border > 0)
      out.print(new StringBuffer(" border=").append(border).toString());

    out.println(">");

    inTable = true;
  }

  public void table()
  {
    if (inTable)
      out.println("</table>");

    inTable = false;
  }

  /**
   * Only opening tags are written, and nothing is written outside a table.
   */
  public void row()
  {
    if (inTable)
      out.println("<tr>");
  }

  public void col()
  {
    if (inTable)
      out.println("<td>");
  }

  private boolean inForm = false;
  
  /**
   * Once set, these are added to every later input, including submit, hidden and button, until
   * replaced.
   */
  private Vector eventScripts;

  public void form( String action)
  {
    form(action, THIS_FORM, null);
  }

  public void form( String action, String formName)
  {
    form(action, formName, null);
  }

  public void form( String action, String formName, String options)
  {
    if (inForm)
      out.println("</form>");

    if (options == null)
      options = "";
    out.println(new StringBuffer("<form method=post action=\"").append(action).append("\" name=\"").append(formName).append("\" ").append(options).append(">").toString());
    inForm = true;
  }
    
  public void form()
  {
    if (inForm)
      out.println("</form>");
    
    inForm = false;
  }
  
  public Vector getEvents()
  {
	  return eventScripts;
  }
  
  public void setEvents(Vector v)
  {
	  eventScripts = v;
  }
  
  /**
   * appendEvent("onChange", "forceUp(this)") stores onChange={forceUp(this)}.
   */
  public void appendEvent(String event, String script)  // ex: OnSubmit=return thisForm.mode.value=='lense'
  {
	  if (eventScripts == null)
		  eventScripts = new Vector();
	  
	  eventScripts.addElement(event+"={"+script+"}");
  }
    
  public void input( String type, String name, String value, String args)
  {
    // Outside a form the call does nothing, and a null argument omits its attribute.
    if (inForm == false)  // must be in form to use
      return;
    
    out.print("<input");
    if (type != null)
      out.print(new StringBuffer(" type=\"").append(type).append("\"").toString());
    if (name != null)
      out.print(new StringBuffer(" name=\"").append(name).append("\"").toString());
    if (value != null)
      out.print(new StringBuffer(" value=\"").append(attributeText(value)).append("\"").toString());
    if (args != null)
      out.print(new StringBuffer(" ").append(args).toString());
    if (eventScripts != null)
    {
    	Enumeration e = eventScripts.elements();
    	while (e.hasMoreElements())
    	{
    	    out.print(new StringBuffer(" ").append((String)e.nextElement()).toString());
    	}
    }
    out.println(">");
  }

  /**
   * The caller must pass a non-null string; a"b<c becomes a&quot;b&lt;c.
   */
  private static String attributeText(String str)
  {
    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++)
    {
      char ch = str.charAt(i);
      switch (ch)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  public void submit( String name, String value)
  {
   input("submit", name, value, null);
  }

  public void hidden( String name, String value)
  {
   input("hidden", name, value, null);
  }

  public void field( String name, String value, int size, int maxLength)
  {
    // A maxLength below 1 falls back to size, so field("zip", "", 5, 0) gives size=5 maxlength=5.
    if (maxLength < 1)
      maxLength = size;
    
    input("text", name, value, new StringBuffer("size=").append( size ).append(" maxlength=").append(maxLength).toString());
  }

  public void tField ( String name, String fieldName, String value, int size, int maxLength)
  {
      row();
      col();
      // The label prints even outside a table, since only row and col check inTable.
      out.print(name);
      col();
      field(fieldName, value, size, maxLength);
  }

  public void tPassword ( String fieldName)
  {
      row();
      col();
      out.print("Password:");
      col();
      input("password", fieldName, null, null);
  }


  public void button( String text, String name, String script)
  {
    boolean tempInForm = false;
    // Without an open form, a temporary one wraps the button and inForm is restored afterwards,
    // because input writes nothing outside a form.
    if (inForm == false)
    {
      out.println("<form>");
      tempInForm = true;
      inForm = true;
    }
    
    input("button", name, text, new StringBuffer("OnClick={").append(script).append("}").toString());
    
    if (tempInForm)
    {
      out.println("</form>");
      inForm = false;
    }
  }

  /**
   * Only an open table is closed here. An open form or script block must be ended before this
   * call.
   */
  public void close()
  {
    if (inTable)
      out.println("</table>");
    
    out.println("</body></html>");
  }
}
