package com.cyvotia.app245315.script;

import android.content.Context;

import com.cyvotia.app245315.errors.AppException;
import com.cyvotia.app245315.errors.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Executes a series of scripts against a database under the following conditions:
 * 1.	The scripts are contained in an XML file
 * 2.	The XML file is needed as arguments for the entry points (i.e. the XML file is specified by the caller)
 * 3.	Each statement must conform to the following rules:
 * 	a.	The statements must either return a single row with two columns:
 *		i.	A label (the first column is ignored)
 *		ii.	A value (the return value)  
 *	b.	The statements must specify a condition with the following types and valid operators:
 *		i.	String
 *		ii.	Integer
 *		iii.	Boolean
 */
public abstract class AssetScriptLoader extends ScriptRunner {

	/**
	 * The path of the assets
	 */
	private String assetPath;
	
	/**
	 * Constructor 
	 * @param assetPath the path of the assets holding the XML configuration
	 */
	public AssetScriptLoader(final String assetPath) {
		this.assetPath = assetPath;
	}
	
	/**
	 * Runs the scripts in the specified configuration using a shared database connection
	 * @param context the current context
	 * @return the number of scripts executed, or -1 if no configuration was read
	 */
	public final int runAssetScripts(final Context context) throws AppException {
		
		// Stream the file and run the scripts that match the designation
		InputStream in = null;
		ScriptConfig config;
		
		try {
			in = context.getAssets().open(this.assetPath);
			// Missing asset and malformed XML both surface as AppException; the stream is closed
			// in every case.
			config = ScriptConfig.parse(in);
		} 
		
		catch (Exception e) {
			throw new AppException(e);
		}
		
		finally {
			try {
				if (in != null) in.close();
			} 
			
			catch (IOException e) {
				// A failure to close is reported but not thrown, so it never hides the parse
				// result or the parse error.
				ErrorReporter.report(e);
			}
		}
		
		return config != null ? super.runScripts(config.getStatements()) : -1;
	}
}
