/*
 * Checks the statements SQLStringBuffer builds. A string value is trimmed and its single quotes
 * doubled, and null becomes ''. An append's true adds the comma after its value, while false
 * leaves appendComma to add one.
 */
package us.oh.state.common.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SQLStringBufferTest {
	@Test
	void buildsAnInsertStatement() {
		SQLStringBuffer sql = new SQLStringBuffer();
		sql.appendString(" O'Brien ", true);
		sql.appendNumber("42", true);
		sql.appendString(null, false);
		sql.appendComma();
		sql.appendNumber("7", false);

		assertEquals("insert into people values ('O''Brien',42,'',7)", sql.getInsertStatement("people"));
	} // buildsAnInsertStatement

	@Test
	void buildsAnUpdateStatement() {
		SQLStringBuffer sql = new SQLStringBuffer();
		sql.appendSetString("name", "Ada's", true);
		sql.appendSetNumber("age", "36", false);

		assertEquals("update people set  name='Ada''s', age=36 where id=1", sql.getUpdateStatement("people", "id=1"));
	} // buildsAnUpdateStatement
} // SQLStringBufferTest
