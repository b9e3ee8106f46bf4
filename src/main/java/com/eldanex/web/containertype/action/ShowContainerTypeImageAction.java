/*
 * Streams a folder type's thumbnail or preview image directly into the HTTP response. After the
 * permission check, `execute` reads the `id`, `imageType` and `cache` parameters and loads the
 * matching rendition as an input stream through the admin service. It then passes the rendition to
 * `writeStream`, which sets the caching headers and content type and copies the bytes out.
 * Returning null means no page is forwarded to, and an `imageType` matching neither size writes no
 * body.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.HttpResponseWrapper;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowContainerTypeImageAction extends BaseAbstractAction {

	private static final long serialVersionUID = 9005342740903862738L;

    private static final Log log = LogFactory.getLog(ShowContainerTypeImageAction.class);

    /**
     * One hour in milliseconds, added to the current time to build the Expires value when caching
     * is allowed.
     */
    private static final long EXPIRATION_TIME	= 3600000L;

    /**
    * Implementation method for showing container type image - thumbnail and preview images
    * @param securitySession security session object.
    * @param request request object.
    * @param response response object.
    * @return null as the thumbnail is displayed directly on the page.
    * @throws Exception exception.
    */
    @Override
    public String execute(SecuritySession securitySession , HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>ShowContainerTypeImageAction");

        /**
		 * check access permissions of the logged in user for folder type
		 */
		if(!(securitySession.isSystemAdministrator()) && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
        String containerTypeId = request.getParameter("id");
      // Re-decode the id's default-charset bytes as UTF-8
        containerTypeId = new String(containerTypeId.getBytes(), "UTF-8");
        String imageType = request.getParameter("imageType");
        String cache = request.getParameter("cache");
        // Caching is the default; only the exact value "none" turns it off.
        boolean cacheFlag = true;

        if ((cache != null) && (cache.equals("none"))){
          cacheFlag = false;
        }

        // retrieve thumbnail image object of the selected container type...
        RenditionLoadRequest loadRequest = new RenditionLoadRequest();
        loadRequest.setLoadThumbnail(true);
        loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
        ContentInfo thumbNailInfo = new ContentInfo();
        ContentDataRequest dataRequest = new ContentDataRequest();
        dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

        // Matches the enum names case-insensitively, so "thumbnail" and "PREVIEW" both select a
        // size.
        if( imageType.equalsIgnoreCase(ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL.name()) )
        	thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest, securitySession);
        else if( imageType.equalsIgnoreCase(ContainerTypeAdminConstants.ThumbnailSize.PREVIEW.name()) )
        	thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest, securitySession);
        else
        	thumbNailInfo = null;

        // write the image to response object
        if (thumbNailInfo != null) {
          // The image name is used only in the streaming error message, and the MIME type becomes
          // the response content type.
          writeStream(	thumbNailInfo.getContentData().getInputStream(),
        				thumbNailInfo.getName(),
        				thumbNailInfo.getMimeType(),
        				"", cacheFlag,
        				response,
        				securitySession);

        }
        log.trace("<<ShowContainerTypeImageAction");
        return null;
    }

	private void writeStream(InputStream inputStream, String filename, String mimeType, String disposition, boolean cacheFlag, HttpServletResponse response, SecuritySession securitySession) throws BaseTeamsException {
		HttpResponseWrapper responseWrapper = new HttpResponseWrapper(response);
		if (cacheFlag){
			log.debug("Set response headers to allow caching.");
			// For example, a current time of T gives an expiration of T + 3600000, one hour ahead.
			long expirationTime = System.currentTimeMillis() + EXPIRATION_TIME;
			responseWrapper.setExpiration(expirationTime);
			responseWrapper.setPragma("public");
			responseWrapper.setCacheControl("public");
		} else {
			log.debug("Set response headers to disable caching.");
			responseWrapper.setCacheControl("no-store, no-cache");
		}

		OutputStream out = responseWrapper.getOutputStream();

		responseWrapper.setContentType(mimeType);
		log.debug("Streaming file...");
		try {
			FileUtils.copy(inputStream, out, 0);
			out.flush();
			log.debug("Streaming complete");
		} catch (IOException e) {
			// An IOException during the copy is rethrown as BaseTeamsException naming the file;
			// the finally block closes both streams whether the copy succeeds or fails.
			throw new BaseTeamsException("message.error.file.streaming.exception", "Unable to stream " + filename, e);
		} finally {
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(out);
		}

		log.debug("<<<writeStream");
	}

    @Override
    public Object getModel() {
        // No form model backs this action.
        return null;
    }

}
