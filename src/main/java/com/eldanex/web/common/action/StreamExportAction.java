package com.eldanex.web.common.action;

import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.FileExtensionToMime;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * StreamExportAction is a general asset byte streamer. Its really just
 * a simple facade for StreamAssetContentAction.
 * This Action interprets the provided URL Parameters and simply forwards them
 * on to StreamAssetContentAction.
 * </p><p>
 * The file paramter must be a path to a file under teams/data/product, either
 * absolute or relative to that directory. Example:
 * </p><p>
 * /subs/IMG_1228.jpg
 * </p><p>
 * mimetype should be full mime type string (like text/plain) of the
 * file content. Its standard mime types so ALL files have them. If not
 * provided this action will use the file extension and guess the mime type.
 * </p>
 * <p>
 * disposition is an optional parameter and if passed should be set to
 * attachment. If not set in the parameters, the StreamExportAction does
 * not provide a default value forceing the (StreamAssetContentAction to use
 * its default). If set to "attachment", then the files Content Disposition
 * is explicity sent to the browser with an "attachment;" option which
 * normally causes the browser to use an application to handle the downloaded
 * file (except for a few file types notably images). So even if disposition
 * is not set, the file MAY still be downloaded to the hard drive.
 * </p>
 */
public class StreamExportAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(StreamExportAction.class);

    /*
     * Struts Action URL Parameter variables
     * These are parameters coming in through request.getParameter().
     */
    private static final String PARAM__STREAM_ID = "stream_id";
    private static final String PARAM__MIME_TYPE = "mimetype";
    private static final String PARAM__ID_TYPE = "stream_id_type";
    private static final String PARAM__CACHE = "cache";
    private static final String PARAM__FILE = "file";
    private static final String PARAM__DISPOSITION = "disposition";

    /*
     * Parameter Values
     */
    private static final String ID_TYPE__FILE = "file";
    private static final String CACHE_VALUE__NONE = "none";

    /*
     * Other Constants.
     */
    private static final String UTF_8 = "UTF-8";
    private static final String DATA_PRODUCT_SUB_DIRECTORY = "/data/product";

    private static final String FORWARD_SLASH = "/";

    @Override
    public String execute (
            SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.debug(">>>Execute");

        String file = request.getParameter(PARAM__FILE);
        String mimetype = request.getParameter(PARAM__MIME_TYPE);
        String disposition = request.getParameter(PARAM__DISPOSITION);

        if(log.isDebugEnabled()) log.debug("Url params - file [" + file + "], mime type [" + mimetype + "].");

        if(file == null)
        {
            StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__FILE).append("] is required.");
            throwBadParameterException(PARAM__FILE, builder.toString());
        }

        if(file != null)
            file = URLDecoder.decode(file, UTF_8);

        if(mimetype != null)
            mimetype = URLDecoder.decode(mimetype, UTF_8);

        String rootDirectory = SystemProperty.getTeamsHome() + DATA_PRODUCT_SUB_DIRECTORY;
        String fullyQualifiedFile = null;

        if(file.startsWith(rootDirectory))
        {
            fullyQualifiedFile = file;
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            if(file.startsWith(FORWARD_SLASH))
            {
                builder.append(rootDirectory).append(file);
            }
            else
            {
                builder.append(rootDirectory).append(FORWARD_SLASH).append(file);
            }

            fullyQualifiedFile = builder.toString();
        }

        if(mimetype == null)
        {
            mimetype = getMimetype(file, securitySession);
        }

        if (log.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder("Found filename [").append(fullyQualifiedFile).append("] and Mime Type [").append(mimetype).append("].");
            log.debug(builder.toString());
        }

        String pathEncoded = URLEncoder.encode(fullyQualifiedFile, UTF_8);
        String mimetypeEncoded = URLEncoder.encode(mimetype, UTF_8);

        StringBuilder builder = new StringBuilder("Forwarding to StreamAssetContent. Stream Id [ ").append(pathEncoded).append(
            "], Id Type [").append(ID_TYPE__FILE).append("], Mime Type [").append(mimetypeEncoded).append("], Cache [none].");
        log.debug(builder.toString());

        ParameterActionForward forward = new ParameterActionForward();
        forward.addParameter(PARAM__STREAM_ID, pathEncoded);
        forward.addParameter(PARAM__ID_TYPE, ID_TYPE__FILE);
        forward.addParameter(PARAM__MIME_TYPE, mimetypeEncoded);
        forward.addParameter(PARAM__CACHE, CACHE_VALUE__NONE);

        // If NULL let the code be the default process this is
        // if the parameter disposition is completely absent.
        if(disposition != null)
        {
            forward.addParameter(PARAM__DISPOSITION, disposition);
        }

        if(log.isDebugEnabled())
        {
            log.debug("Forwarding using ActionForward [" + forward.toString() + "].");
        }

        log.debug("<<<Execute");

        setActionUrl(forward.getActionUrl());

        return "success";
    }

    private String getMimetype(String filename, SecuritySession securitySession) throws BaseTeamsException
    {
        String ext = "";
        if (filename != null)
        {
            int n = filename.lastIndexOf('.');
            if (n != -1)
            {
                ext = filename.substring(n+1);
            }
        }

        String mtype = FileExtensionToMime.getMimeType(ext, securitySession);
        return mtype;
    }

    /**
     * Throws a BaseTeamsException indicating an error occured streaming a file.
     * @param parameterName The parameter name that was not provided.
     * @param debug The detail message.
     * @throws BaseTeamsException
     */
    private void throwBadParameterException(String parameterName, String debug) throws BaseTeamsException
    {
        Map data = new HashMap();
        data.put("ParameterName", parameterName);
        BaseTeamsException bte = new BaseTeamsException("message.error.file.streaming.bad.parameter", debug, data);
        throw bte;
    }

    // Because model is unused in these actions.
    @Override
    public Object getModel()
    {
        return null;
    }
}
