/*
 * Persists a MapSerializable as text, one key:value line per field, with each side encoded by
 * StringCodec. The stream comes from the subclass's openInput or openOutput. save writes the
 * result of toMap, and load reads the lines back into a map and passes it to fromMap.
 */
package com.cyvotia.app245315.cache.store;

import android.content.Context;

import com.cyvotia.app245315.util.StreamUtils;
import com.cyvotia.app245315.util.StringCodec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FilePersistable extends AbstractPersistable {
	
	
	public boolean load(Context context) throws IOException {
		
		
		
		boolean success = false;
		InputStream input = null;
		
		try {
			input = openInput(context);
			
			// A null stream means there is nothing to read, so load returns false without calling
			// fromMap.
			if(input == null){
				return success;
			}
									
			Map map = new HashMap();
			
			String[] lines = StreamUtils.readLines(input, "UTF-8");
			for (String line : lines) {
				// Only the first two parts are used, so each line must be one encoded key, a
				// colon, then one encoded value.
				String[] pair = line.split(":");
				map.put(StringCodec.decodeString(pair[0]), StringCodec.decodeString(pair[1]));
			}
			
			fromMap(map);
			success = true;
			
			
		} finally {
			if(input != null) input.close();
		}
		
		return success;
		
	}
	
	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
	protected abstract InputStream openInput(Context context) throws FileNotFoundException;
	
	public boolean save(Context context) throws IOException {
		OutputStream output = null;
		try {
			output = openOutput(context);			
			
			Map map = toMap();
			Iterator i = map.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				String value = (String)map.get(key);
				
				// Null values are skipped, so after a load that field is missing from the map
				// rather than present as null.
				if(value != null){
					output.write(StringCodec.encodeToBytes(key.getBytes()));
					output.write(":".getBytes());
					output.write(StringCodec.encodeToBytes(value.getBytes()));
					output.write("\n".getBytes());
					
				}
			}
			
			output.flush();			
			
		} finally {
			if(output != null) output.close();
		}

		return true;
		
	}
}
