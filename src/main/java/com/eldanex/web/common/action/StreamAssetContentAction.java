package com.eldanex.web.common.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.content.services.AssetContentLoadRequest;
import com.eldanex.asset.content.services.AssetContentServices;
import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentInfo;
import com.eldanex.content.ContentInfoUtil;
import com.eldanex.content.RenditionContentInfo;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.helper.StreamResponseHelper;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * StreamAssetContentAction is a general asset bytes streamer. Its rather
 * generic in that it does not care if its called directly or forwarded
 * from another Struts action. This Action is a sub-action of StreamExportAction.
 * That Action redirects to this one.
 *
 * The stream_id_type request variable constitutes how to interpret the stream_id .
 * Valid values:
 *
 * file
 * asset
 *
 * mimetype string should be full mime type string (like text/plain) of the
 * file content when streaming a file. Its standard mime types so ALL files have them.
 *
 * disposition is optional; if set it must be "attachment".
 * </p>
 */
public class StreamAssetContentAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(StreamAssetContentAction.class);

    /*
     * Struts Action URL Parameter variables
     * These are parameters coming in through request.getParameter().
     */
    private static final String PARAM__DISPOSITION = "disposition";
    private static final String PARAM__STREAM_ID = "stream_id";
    private static final String PARAM__ID_TYPE = "stream_id_type";
    private static final String PARAM__CONTENT_KIND = "content_kind";
    private static final String PARAM__CACHE = "cache";
    private static final String PARAM__MIME_TYPE = "mimetype";

    /*
     * Parameter Values
     */
    private static final String CONTENT_REQUEST_TYPE__MASTER = "master";
    private static final String CONTENT_REQUEST_TYPE__PREVIEW = "screen_res";
    private static final String CONTENT_REQUEST_TYPE__THUMBNAIL = "thumbnail";
    private static final String ID_TYPE__ASSET = "asset";
    private static final String ID_TYPE__FILE = "file";
    private static final String CACHE_VALUE__NONE = "none";
    private static final String DISPOSITION_VALUE__ATTACHMENT = "attachment";

    /*
     * Other Constants.
     */
    private static final String UTF_8 = "UTF-8";

    /*
     * Throws Exceptions and Log messaging.
     */
    private static final String STREAM_ID = "Stream Id";
    private static final String STREAM_ID_TYPE = "Stream Id Type";
    private static final String CONTENT_KIND = "Content Kind";
    private static final String MIME_TYPE = "Mime Type";
    private static final String DISPOSITION = "Disposition";
    private static final String CACHE = "Cache";


    @Override
    public String execute (
            SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.debug(">>>Execute");

        StopWatch stopWatch = null;
        if (log.isDebugEnabled())
        {
            stopWatch = new StopWatch();
            stopWatch.start();
        }

        // This Struts Action is used for both assets and files so all parameters are optional.
        String streamId = request.getParameter(PARAM__STREAM_ID);
        String streamIdType = request.getParameter(PARAM__ID_TYPE);
        String contentKind = request.getParameter(PARAM__CONTENT_KIND);
        String disposition = request.getParameter(PARAM__DISPOSITION);
        String cache = request.getParameter(PARAM__CACHE);
        String mimeTypeParam = request.getParameter(PARAM__MIME_TYPE);

        validateParamters(streamId, streamIdType, contentKind, disposition, cache, mimeTypeParam);

        if(log.isDebugEnabled()) logInputParamters(streamIdType, streamId, contentKind, mimeTypeParam, disposition, cache);

        String filename;
        String mimeType;
        InputStream inputStream;

        // Note, log statements being output the FileArrayAction will
        // show two(2) calls to this.

        if(streamIdType.equals(ID_TYPE__ASSET))
        {
            AssetIdentifier assetId = new AssetIdentifier(streamId);

            ContentInfo info = this.getAssetContent(assetId, contentKind, securitySession);

            ContentInfoUtil.validateContentDownloadable(info);

            boolean use_Asset_Name_For_Streaming = "Y".equalsIgnoreCase(Preferences.getPreference("WEB", "CONFIG", "USE_ASSET_NAME_FOR_STREAMING", "N"));

            if(use_Asset_Name_For_Streaming)
            {
            	Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), securitySession);
            	filename = asset.getName();
            }
            else
            {
	            filename = info.getName();
            }
            mimeType = info.getMimeType();
            inputStream = info.getContentData().getInputStream();
        }
        else if(streamIdType.equals(ID_TYPE__FILE))
        {
            String fullPath = URLDecoder.decode(streamId, UTF_8);
            mimeType = URLDecoder.decode(mimeTypeParam, UTF_8);

            File file = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(fullPath));

            inputStream = new FileInputStream(file);

            filename = FilenameUtils.getName(file.getName());
        }
        else
        {
            throw new BaseTeamsException("message.error.file.streaming.bad.parameter", "Invalid stream id type: " + streamIdType);
        }

        if (log.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder();
            builder.append("FileName [").append(filename).append("] Mime Type [").append(mimeType).append("].");
            log.debug(builder.toString());
        }

        try
        {
            ContentInfoUtil.validateFilenameAndMimeType(filename, mimeType);
        }
        catch (Exception e)
        {
            IOUtils.closeQuietly(inputStream);
            throw e;
        }

        boolean cacheFlag = true;
        if (cache != null && cache.equals(CACHE_VALUE__NONE))
        {
            cacheFlag = false;
        }

        // If the MimeType indicates that the file is really an attachment response type go ahead and force it.
        if(isReallyAttachmentDesposition(mimeType))
        {
        	disposition = DISPOSITION_VALUE__ATTACHMENT;
        	log.debug("Content is forcing automatic setting of attachment content disposition.");
        }

        log.debug("Calling streamer...");
        /* stream the bytes out and setup response parameters */
        String agent = request.getHeader("USER-AGENT");
        StreamResponseHelper.writeStream(inputStream, filename, mimeType, disposition, cacheFlag, response, securitySession, agent);
        log.debug("Streamer done.");

        if (log.isDebugEnabled())
        {
            stopWatch.stop();
            log.debug("StreamAssetContent duration is [" + stopWatch.toString() + "].");
        }

        log.debug("<<<Execute");

        return null;
    }

    private void validateParamters(String streamId,
            String streamIdType,
            String contentKind,
            String disposition,
            String cache,
            String mimeTypeParam) throws BaseTeamsException
    {
        if (streamIdType == null)
        {
            throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was not supplied.");
        }

        if(streamIdType.equals(ID_TYPE__ASSET))
        {
            if (streamId == null)
            {
                throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");
            }

            if (contentKind == null)
            {
                throwBadParameterException(CONTENT_KIND,"Parameter content kind was not supplied.");
            }
            else if(!contentKind.equals(CONTENT_REQUEST_TYPE__MASTER) &&
                    !contentKind.equals(CONTENT_REQUEST_TYPE__PREVIEW) &&
                    !contentKind.equals(CONTENT_REQUEST_TYPE__THUMBNAIL))
            {
                throwBadParameterException(CONTENT_KIND, "Parameter content kind was an invalid value.");
            }
        }
        else if(streamIdType.equals(ID_TYPE__FILE) )
        {
            if (streamId == null)
            {
                throwBadParameterException(STREAM_ID, "Parameter stream id was not supplied.");
            }

            if (mimeTypeParam == null)
            {
                throwBadParameterException(MIME_TYPE, "Parameter mime type was not supplied.");
            }
        }
        else
        {
            throwBadParameterException(STREAM_ID_TYPE, "Parameter stream id type was an invalid value.");
        }

        if (disposition != null)
        {
            if(!disposition.equals(DISPOSITION_VALUE__ATTACHMENT))
            {
                throwBadParameterException(DISPOSITION, "Parameter disposition was an invalid value.");
            }
        }

        if (cache != null && !cache.equals(CACHE_VALUE__NONE))
        {
            throwBadParameterException(CACHE, "Parameter cache was an invalid value.");
        }
    }


    /**
     * Retrieves the content for an Asset.
     *
     * @param assetId The Asset Id
     * @param contentRequestType The type of content to retrieve. (master, screen_res, thumbnail)
     * @param securitySession The security session.
     * @return ContentInfo The content info for the requested Asset content.
     * @throws BaseTeamsException
     */
    private ContentInfo getAssetContent(
            AssetIdentifier assetId,
            String contentRequestType,
            SecuritySession securitySession)
            throws BaseTeamsException
    {
        log.trace(">>getAssetContent()");
        if (log.isDebugEnabled())
        {
            log.debug("Getting content for asset " + assetId + " of type " + contentRequestType);
        }

        ContentInfo contentInfo = null;
        // Get thumb or preview content
        if(CONTENT_REQUEST_TYPE__THUMBNAIL.equals(contentRequestType))
        {
            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadThumbnail(true);
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getThumbnailContent();
        }
        else if(CONTENT_REQUEST_TYPE__PREVIEW.equals(contentRequestType))
        {
            RenditionLoadRequest req = new RenditionLoadRequest();
            req.setLoadPreview(true);
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            RenditionContentInfo rendInfo = AssetContentServices.getInstance().retrieveRenditionContent(assetId, req, null, securitySession);
            contentInfo = rendInfo.getPreviewContent();
        }
        // Get the master data
        else if(CONTENT_REQUEST_TYPE__MASTER.equals(contentRequestType))
        {
            AssetContentLoadRequest req = new AssetContentLoadRequest();
            req.setLoadMasterContent(true);
            req.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

            AssetContentInfo info = AssetContentServices.getInstance().retrieveAssetContent(assetId, req, null, securitySession);
            contentInfo = info.getMasterContent();
        }
        if (contentInfo == null)
        {
            throw new BaseTeamsException("message.error.common.invalid-request",
                "Invalid request - no content of type " + contentRequestType +
                    " could not be found for asset " + assetId, assetId);
        }

        log.trace("<<getAssetContent()");
        return contentInfo;
    }

    private void logInputParamters(String streamIdType, String streamId, String contentKind, String mimeTypeParam, String disposition, String cache)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Disposition [").append(disposition).append("], Cache [").append(cache).append("].");
        log.debug(builder.toString());

        builder = new StringBuilder();

        if(streamIdType.equals(ID_TYPE__ASSET))
        {
            builder.append("Asset Streaming: Content Kind [").append(contentKind).append(
            "], Asset Id [").append(streamId).append("], Stream Id Type [").append(streamIdType).append("].");
        }
        else if(streamIdType.equals(ID_TYPE__FILE))
        {
            builder.append("File Streaming: FileName [").append(streamId).append(
            "], Mime Type [").append(mimeTypeParam).append("], Stream Id Type [").append(streamIdType).append("].");
        }

        log.debug(builder.toString());
    }

    /**
     * <p>
     * This method will attempt to do a simple
     * String.indexof() on the mime type string to determine
     * if one of the mime types passed in the array of
     * mime type Strings is located anywhere in the passed
     * in mime type.
     * </p><p>
     * The current array contains the following:
     * smil, indesign, and quark.
     * <p>
     *
     * @param mimeType The asset mime type to be checked.
     * @return boolean True if the File mime-type is a file type that really needs
     * Attachment based Content-Disposition.
     */
    private boolean isReallyAttachmentDesposition(String mimeType)
    {
        boolean returnValue = false;

        if(mimeType == null)
            return false;

        String[] mimeTypesToCheck = new String[]{"smil", "indesign", "quark"};
        for (int i = 0; i < mimeTypesToCheck.length; i++)
        {
            String mime = mimeTypesToCheck[i];

            int idx = mimeType.indexOf(mime);
            if(idx != -1)
            {
                if(log.isDebugEnabled()) log.debug("Mime type indicates [" + mime + "] file. Forcing Attachment Desposition (download).");
                returnValue = true;
                break;
            }
        }


        return returnValue;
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
