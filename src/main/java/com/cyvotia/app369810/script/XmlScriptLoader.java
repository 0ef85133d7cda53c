/*
 * Loads script statements from an XML asset and runs them through ScriptRunner.executeAll, leaving
 * the SQL methods to subclasses. The whole asset must parse before any statement runs.
 */
package com.cyvotia.app369810.script;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.error.ReportedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class XmlScriptLoader extends ScriptRunner {
	
	private String assetPath;
	
	public XmlScriptLoader(String assetPath) {
		this.assetPath = assetPath;
	}
	
	/**
	 * Returns how many root statements ran without error. Any failure opening or parsing the asset
	 * is rethrown wrapped in ReportedException, and then nothing is executed.
	 */
	public final int loadFromAssets(final Context context) throws ReportedException {
		
		InputStream is = null;
		ScriptSet scriptSet; 
		
		try {
			is = context.getAssets().open(assetPath);
			
			StatementXmlHandler scriptXmlHandler = new StatementXmlHandler();
			
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// The handler matches local names, which only a namespace-aware parser reports.
			parserFactory.setNamespaceAware(true);
			XMLReader xr = parserFactory.newSAXParser().getXMLReader();
			
			xr.setContentHandler(scriptXmlHandler);
			xr.parse(new InputSource(is));
			
			scriptSet = new ScriptSet();
			scriptSet.setStatements(scriptXmlHandler.getStatements());
			
		} catch (Exception e) {
			throw new ReportedException(e);
		} finally {
			// A failed close is only reported, so it never replaces the parse outcome.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		}
		
		return executeAll(scriptSet.getStatements());
	}
	
}
