package com.eldanex.web.common.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.HttpResponseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes a stream as the response: its type, the cache headers (none or public), an attachment or
 * inline Content-disposition with the file name, then the bytes. The stream is closed at the end.
 */
public class StreamResponseHelper {

	public static void writeStream(InputStream in, String filename, String mimeType, String disposition, boolean cache,
			HttpServletResponse response, SecuritySession securitySession, String agent) throws BaseTeamsException {
		HttpResponseWrapper wrapper = new HttpResponseWrapper(response);
		try {
			wrapper.setContentType(mimeType);
			if (cache) {
				wrapper.setCacheControl(HttpResponseWrapper.PUBLIC_VALUE);
			} else {
				wrapper.setCacheControl("no-cache");
				wrapper.setPragma("no-cache");
				wrapper.setExpiration(0);
			}
			wrapper.setContentDisposition(disposition != null ? HttpResponseWrapper.makeAttachmentString(filename, agent)
					: HttpResponseWrapper.makeInlineString(filename, agent));
			OutputStream out = wrapper.getOutputStream();
			FileUtils.copy(in, out, 65536);
			wrapper.flushOutputStream();
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.file.streaming.exception", "Can't stream " + filename, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// already sent or failed above
			}
		}
	}
}
