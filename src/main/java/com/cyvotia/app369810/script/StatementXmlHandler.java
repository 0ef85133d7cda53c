/*
 * SAX handler that turns each statement element into a Statement, copying its attributes and
 * collecting its text content as the SQL. The statements go into an insertion-ordered map keyed by
 * id, which getStatements returns once parsing is done.
 */
package com.cyvotia.app369810.script;

import com.cyvotia.app369810.text.Strings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlHandler extends DefaultHandler {
	
	private final Map statements = new LinkedHashMap();
	private Statement statement = null;
	
	@Override
	public final void startElement(String uri, String name, String qName, Attributes attributes) {
		// Compares the local name while ignoring case, so STATEMENT also matches.
		if(name.equalsIgnoreCase("statement")) {
			statement = new Statement();
			statement.setId(attributes.getValue("id"));
			statement.setDependsOn(attributes.getValue("depends"));
			statement.setResult(attributes.getValue("result"));
			statement.setType(attributes.getValue("type"));
			statement.setCondition(attributes.getValue("condition"));
			statement.setMode(attributes.getValue("mode"));
			statement.setRunAt(attributes.getValue("runat"));
			
			if (!Strings.isBlank(attributes.getValue("column_name"))) {
				statement.setColumnName(attributes.getValue("column_name"));
			}
			
			if (!Strings.isBlank(attributes.getValue("dependent"))) {
				statement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			
			// A repeated id replaces the earlier statement but keeps the earlier entry's position
			// in the map.
			statements.put(statement.getId(), statement);
		}
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		
		// Text attaches to the most recently started statement. Each chunk is trimmed before
		// joining, so spaces at chunk edges drop out.
		if (statement != null) {
		
			String chunk = new String(ch, start, length).trim();
			
			if (chunk.length() > 0) {
				if (statement.getScript() == null) {
					statement.setScript(chunk);
				} else {
					statement.setScript(statement.getScript() + chunk);
				}
			}
		}
	}
	
	public final Map getStatements() {
		return statements;
	}
}
