/*
 * Accumulates either the value list of an SQL insert or the name=value list of an update in one
 * buffer, then wraps it with the table name and, for updates, the given where clause. Strings are
 * quoted through requote, while numbers go in verbatim. The boolean on each append only decides
 * whether a comma follows, so the last item needs false or the statement ends in a comma.
 */
package us.oh.state.common.sql;

/*****************************************************************

Class:    SQLStringBuffer

      Builds the values portion of an SQL insert or update statement.
      This is used in place of StringBuffer to incorporate
      null handling as well as adding commas where required.
******************************************************************/

public class SQLStringBuffer
{
  private StringBuffer values;

  public SQLStringBuffer()
  {
    values = new StringBuffer();
  }

  public void appendString( String str, boolean nullable)
  {
    // A null string becomes an empty quoted literal, because requote turns null into nothing.
    values.append(new StringBuffer("'").append( requote(str) ).append("'").toString());
    if (nullable) appendComma();
  }

  /**
   * The text is inserted as given, with no quoting or null handling.
   */
  public void appendNumber( String str, boolean nullable)
  {
    values.append(str);
    if (nullable) appendComma();
  }

  public void appendSetString( String name, String str, boolean nullable)
  {
    values.append(
	new StringBuffer(" ").append( name ).
	append("='").append( requote(str) ).
	append("'").toString());

    if (nullable) appendComma();
  }

  public void appendSetNumber( String name, String str, boolean nullable)
  {
    values.append(
	new StringBuffer(" ").append( name ).
	append("=").append( str ).toString());

    if (nullable) appendComma();
  }

  public void appendComma()
  {
    values.append(",");
  }

  public String getInsertStatement(String tableName)
  {
    // No column list is written, so values must be appended in the table's column order.
    return new StringBuffer("insert into ").append( tableName ).
	append(" values (").append(values.toString()).append(")").toString();
  }

  public String getUpdateStatement(String tableName, String where)
  {
    return new StringBuffer("update ").append( tableName ).append(" set ").
	append( values.toString() ).append(" where ").append(where).toString();
  }

  /**
   * Doubles each single quote and trims surrounding blanks, so " it's " becomes it''s.
   */
  public static String requote( String str)
  {
    if (str == null)
      return "";

    StringBuffer nstr = new StringBuffer();
    char ch;
    int len;

    len = str.length();
    for (int i=0; i<len; i++)
    {
	ch = str.charAt(i);
	if (ch == '\'')
		nstr.append(ch);
	nstr.append(ch);
    }

    return nstr.toString().trim();
  }

}
