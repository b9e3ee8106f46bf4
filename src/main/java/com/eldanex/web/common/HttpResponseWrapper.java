/*
 * Wraps an HttpServletResponse so streaming code can set download headers and write output through
 * one object. Every IOException from the output stream becomes a BaseTeamsException keyed by the
 * file streaming error message. Header setters write straight through to the wrapped response,
 * while setContentLength falls back to a raw header when the length does not fit an int. The
 * static helpers build Content-disposition values for attachment or inline delivery, using URL
 * encoding for user agents containing MSIE and MIME base64 encoded-word text for all others.
 */
package com.eldanex.web.common;

import com.eldanex.common.exception.BaseTeamsException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class wraps streaming and caching attributes for different types of media. 
 * Different media (e.g. different renditions of an asset) require different 
 * headers/disposition. 
 * 
 * Simple form for handling safe, statically configurable streaming headers. 
 */
public class HttpResponseWrapper 
{
    
    public static final String EXPIRES_KEY = "Expires";

    public static final String PRAGMA_KEY = "Pragma";

    public static final String CACHE_CONTROL_KEY = "Cache-Control";

    public static final String CONTENT_DISPOSITION_KEY = "Content-disposition";

    public static final String CONTENT_LENGTH_KEY = "Content-Length";
    
    public static final String PUBLIC_VALUE = "public";
    
    public static final String NONE_VALUE = "none";
    
    public static final String HTTP_1_1_PROTOCOL = "HTTP/1.1";
    
    
    /** logger handle **/
    private final static Log log = LogFactory.getLog(HttpResponseWrapper.class);
    
    /** http response wrapped by this class **/
    private HttpServletResponse _response = null;
    
    
    /** constructor **/
    public HttpResponseWrapper(HttpServletResponse response) 
    {
        // Not checked for null; every method dereferences it, so a null response fails on first
        // use.
        _response = response;
    }
    
    
    /** returns the wrapped response **/
    public HttpServletResponse getResponse() 
    {
        return _response;
    }
    
    
    /** forwarding to the response output stream **/
    public OutputStream getOutputStream() throws BaseTeamsException 
    {
        try 
        {
            return _response.getOutputStream();
        } 
        catch (IOException e) 
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                    "IOException accessing response output stream", e);
        }
    }
    
    
    /** lengths beyond the int range are sent as a raw header **/
    public void setContentLength(long contentLength) 
    {
        // Only lengths below Integer.MAX_VALUE use the int setter; e.g. 3000000000 bytes goes
        // through setHeader as the string "3000000000".
        if (contentLength < Integer.MAX_VALUE) 
        {
            _response.setContentLength((int) contentLength);
        } 
        else 
        {
            if (log.isInfoEnabled()) 
            {
               log.info("File is larger that 2 GB. Setting size to " + contentLength);
            }    
            _response.setHeader(CONTENT_LENGTH_KEY, Long.toString(contentLength));
        }
    }
    
    public void setPragma(String value) 
    {
        _response.setHeader(PRAGMA_KEY, value);
    }
    
    public void setExpiration(long value) 
    {
        // The value is milliseconds since the epoch; the container formats it as an HTTP date.
        _response.setDateHeader(EXPIRES_KEY, value);
    }

    public void setCacheControl(String value) 
    {
        _response.setHeader(CACHE_CONTROL_KEY, value);
    }
    
    public void setContentType(String value) 
    {
        _response.setContentType(value);
    }
    
    public void setContentDisposition(String value) 
    {
        _response.setHeader(CONTENT_DISPOSITION_KEY, value);
    }
    
    
    /** write the string using the response character encoding **/
    public void writeOutputStreamString(String s) throws BaseTeamsException 
    {
        try 
        {
            OutputStream outStream = _response.getOutputStream();
            String charsetName = _response.getCharacterEncoding(); 
            // The bytes use the response's character encoding, so set the content type or encoding
            // before calling this; an unknown charset name raises UnsupportedEncodingException,
            // which this catch also handles as an IOException.
            outStream.write(s.getBytes(charsetName));
        } 
        catch (IOException e) 
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                    "IOException accessing response output stream", e);
        }    
    }
    
    
    /** flush output stream for error/success **/
    public void flushOutputStream() throws BaseTeamsException 
    {
        try 
        {
            OutputStream outStream = _response.getOutputStream();
            // Flushes without closing, so more output may still be written afterwards.
            outStream.flush();
        } 
        catch (IOException e) 
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                    "IOException accessing response output stream", e);
        }
        
    }
    
    public static String makeAttachmentString(String filename, String agent) throws BaseTeamsException 
    {
        StringBuilder accumulate = null;
        try 
        {
            // If it is IE then do it the old way.
            if  ((null != agent) && (-1 != agent.indexOf("MSIE"))) 
            {
                // URLEncoder turns spaces into '+', so "my file.pdf" is sent as
                // filename="my+file.pdf".
                accumulate = new StringBuilder("attachment; filename=\"").append(URLEncoder.encode(filename, "UTF8")).append("\"");
            }                  
            else 
            {
                // MimeUtility returns all-ASCII names unchanged and wraps any other name in a
                // base64 encoded word.
                accumulate = new StringBuilder("attachment; filename=\"").append(MimeUtility.encodeText(filename, "UTF8", "B")).append("\"");
            }
        } 
        catch (UnsupportedEncodingException uee) 
        {
            throw new BaseTeamsException(
                    MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                    "IOException accessing response output stream", uee);
        }
        // Both branches assign accumulate, so it is never null when this line is reached.
        return accumulate.toString();
    }

    /**
     * Same encoding rules as makeAttachmentString, but with the inline disposition type, which
     * asks the browser to display the file rather than save it.
     */
    public static String makeInlineString(String filename, String agent) throws BaseTeamsException 
    {
        StringBuilder accumulate = null;
        try 
        {
            // If it is IE then do it the old way.
            if  ((null != agent) && (-1 != agent.indexOf("MSIE"))) 
            {
                accumulate = new StringBuilder("inline; filename=\"").append(URLEncoder.encode(filename, "UTF8")).append("\"");
            } 
            else 
            {
                accumulate = new StringBuilder("inline; filename=\"").append(MimeUtility.encodeText(filename, "UTF8", "B")).append("\"");
            }
        } 
        catch (UnsupportedEncodingException uee) 
        {
            throw new BaseTeamsException(MessageKeyCatalog.MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY,
                    "IOException accessing response output stream", uee);
        }
        return accumulate.toString();
    }

}
