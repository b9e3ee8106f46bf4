package com.eldanex.web.common.action;

import com.eldanex.common.TeamsConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.FileArray;
import com.privoza.servlet.common.FileExtensionToMime;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * StreamFileArrayAction is a general asset byte streamer. Its really just
 * a small wrapper/facade around StreamAssetContentAction.
 * </p><p>
 * This action really doesn't deal with the bytes of the file itself
 * it just determines (based on the UrlParameters) the file's path and
 * mime type, and forwards them on.
 * </p><p>
 * The index and tableSection parameters select a file from a FileArray stored
 * in the file paths Hashtable of the session. The optional base parameter is
 * prefixed to the file path; if absent the repository home is used.
 * </p><p>
 * The mime type is taken from the FileArray. If not
 * provided this action will use the file extension and guess the mime type.
 * </p>
 * <p>
 * There is no facilitation of URL parameter or use of ParameterActionForward
 * for the disposition optional parameter at this time.
 * </p>
 */
public class StreamFileArrayAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(StreamFileArrayAction.class);

    /*
     * Struts Action URL Parameter variables
     * These are parameters coming in through request.getParameter().
     */
    private static final String PARAM__STREAM_ID = "stream_id";
    private static final String PARAM__MIME_TYPE = "mimetype";
    private static final String PARAM__ID_TYPE = "stream_id_type";
    private static final String PARAM__CACHE = "cache";
    private static final String PARAM__ARRAY_INDEX = "index";
    private static final String PARAM__BASE_PATH = "base";
    private static final String PARAM__MAP_KEY = "tableSection";



    /*
     * Parameter Values
     */
    private static final String ID_TYPE__FILE = "file";
    private static final String CACHE_VALUE__NONE = "none";

    /*
     * Other Constants.
     */
    private static final String UTF_8 = "UTF-8";

    // Session attribute holding the Hashtable of FileArrays.
    private static final String FILE_PATHS_TABLE = "filePathsTable";

    @Override
    public String execute (
            SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.debug(">>>Execute");

        String path = null;
        String mimetype = null;
        String index = request.getParameter(PARAM__ARRAY_INDEX);
        String base = request.getParameter(PARAM__BASE_PATH);
        String key = request.getParameter(PARAM__MAP_KEY);

        if(log.isDebugEnabled()) log.debug("Url params - key [" + key + "], index [" + index + "], base [" + base + "].");

        if(index == null)
        {
            StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__ARRAY_INDEX).append("] is required.");
            throwBadParameterException(PARAM__ARRAY_INDEX, builder.toString());
        }

        if(key == null)
        {
            StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__MAP_KEY).append("] is required.");
            throwBadParameterException(PARAM__MAP_KEY, builder.toString());
        }

        int i = -1;

        try
        {
            i = Integer.parseInt(index);
        }
        catch(NumberFormatException nfe)
        {
            throw new BaseTeamsException("message.error.file.streaming.exception", "Could not parse index value.", nfe);
        }

        Hashtable filePathTable = (Hashtable) request.getSession().getAttribute(FILE_PATHS_TABLE);
        if(filePathTable != null)
        {
            FileArray filePaths = (FileArray)filePathTable.get(key);

            if(filePaths != null)
            {
                if(base == null)
                {
                    base = TeamsConstants.getTeamsRepositoryHomeString();
                }
                else if(!base.equals(""))
                {
                    base = base + "/";
                }

                if(!base.endsWith(File.separator))
                    base += File.separator;

                path = base + filePaths.getFilePath(i);

                String home = new File(TeamsConstants.getTeamsRepositoryHomeString()).getCanonicalPath();
                if(!home.endsWith(File.separator))
                    home += File.separator;
                if(!new File(path).getCanonicalPath().startsWith(home))
                {
                    StringBuilder builder = new StringBuilder("Url parameter [").append(PARAM__BASE_PATH).append("] resolves outside the repository.");
                    throwBadParameterException(PARAM__BASE_PATH, builder.toString());
                }

                mimetype = filePaths.getMimeType(i);
            }
            else
            {
                StringBuilder builder = new StringBuilder("Cannot find FileArray in [").append(
                        FILE_PATHS_TABLE).
                        append("] hashtable for key [").append(key).append("].");
                throwBadParameterException(PARAM__MAP_KEY, builder.toString());
            }
        }
        else
        {
            StringBuilder builder = new StringBuilder("Cannot find file paths hashtable [").append(
                FILE_PATHS_TABLE).
                append("] in Eldanex Session.");
            throwBadParameterException(FILE_PATHS_TABLE, builder.toString());
        }

        if(mimetype == null)
        {
            mimetype = getMimetype(path, securitySession);
        }

        if (log.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder("Found filename [").append(path).append("] and Mime Type [").append(mimetype).append("].");
            log.debug(builder.toString());
        }

        String pathEncoded = URLEncoder.encode(path, UTF_8);
        String mimetypeEncoded = URLEncoder.encode(mimetype, UTF_8);


        StringBuilder builder = new StringBuilder("Forwarding to StreamAssetContent. Stream Id [ ").append(pathEncoded).append(
            "], Id Type [").append(ID_TYPE__FILE).append("], Mime Type [").append(mimetypeEncoded).append("], Cache [none].");
        log.debug(builder.toString());

        ParameterActionForward forward = new ParameterActionForward();
        forward.addParameter(PARAM__STREAM_ID, pathEncoded);
        forward.addParameter(PARAM__ID_TYPE, ID_TYPE__FILE);
        forward.addParameter(PARAM__MIME_TYPE, mimetypeEncoded);
        forward.addParameter(PARAM__CACHE, CACHE_VALUE__NONE);

        if(log.isDebugEnabled())
        {
            log.debug("Forwarding using ActionForward [" + forward.toString() + "].");
        }

        log.debug("<<<Execute");

        setActionUrl(forward.getActionUrl());

        return "success";
    }

    private String getMimetype(String filename, SecuritySession session) throws BaseTeamsException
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

        String mtype = FileExtensionToMime.getMimeType(ext, session);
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
