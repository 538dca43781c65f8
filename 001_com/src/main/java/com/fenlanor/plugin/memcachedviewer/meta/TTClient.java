package com.fenlanor.plugin.memcachedviewer.meta;

import com.danga.MemCached.MemCachedClient;
import com.schooner.MemCached.ObjectTransCoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Client of a Tokyo Tyrant service, which speaks the memcached text protocol but does not keep
 * the flags that tell the client a value's type: every value comes back with flags 0. So values
 * are stored as their text, and a value that comes back without a type flag is read as UTF-8
 * text instead of as a serialized Java object.
 */
public class TTClient extends MemCachedClient {

	public TTClient(String poolName) {
		super(poolName);
		setPrimitiveAsString(true);
		setTransCoder(new TextTransCoder());
	}
	
	/**
	 * Reads the raw bytes of a value as UTF-8 text.
	 */
	static class TextTransCoder extends ObjectTransCoder {
		
		@Override
		public Object decode(InputStream input) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int count = 0;
			while((count = input.read(b)) != -1){
				bytes.write(b, 0, count);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		}
		
		@Override
		public Object decode(InputStream input, ClassLoader classLoader) throws IOException {
			return decode(input);
		}
	}
}
