package com.cyvotia.app245315.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Represents an XML configuration holding a list of scripts 
 *
 */
public final class ScriptConfig {  
	
	/**
	 * The list of statements
	 */
	private Map statements;
	
	/**
	 * Gets the list of statements
	 */
	public final Map getStatements() {
		return statements;
	}
	
	/**
	 * Creates a new instance of a {@link ScriptConfig} based on the specified XML 
	 * @param xml the XML stream
	 */
	public static ScriptConfig parse(final InputStream xml) 
		throws IOException, ParserConfigurationException, SAXException {
				
		// Set up to parse the file
		ScriptConfigHandler handler = new ScriptConfigHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser saxParser = factory.newSAXParser();
		// The features are set on the reader before parse so they apply to the whole document; an
		// unsupported feature throws a SAXException to the caller.
		XMLReader reader = saxParser.getXMLReader();

		// Keep external entities out of the parse
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
		// Set the handler
        reader.setContentHandler(handler);

        // Parse the file
        reader.parse(new InputSource(xml));			
         
        // Construct and return an instance of ScriptConfig
        ScriptConfig config = new ScriptConfig();
        // The map is the handler's own, keyed by id in document order; this method leaves the
        // input stream open for the caller to close.
        config.statements = handler.getStatements();

        return config;
	}
}
